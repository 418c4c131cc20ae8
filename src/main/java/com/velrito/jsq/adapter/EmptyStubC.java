/*
 * Declares an empty package-private class with no members.
 */
package com.velrito.jsq.adapter;

class EmptyStubC {
}
