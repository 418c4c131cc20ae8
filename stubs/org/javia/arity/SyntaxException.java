// Stand-in for the arity library's syntax error.
package org.javia.arity;

public class SyntaxException extends Exception {
}
