/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velrito.jsq.activity;

class EmptyPlaceholder {
}
