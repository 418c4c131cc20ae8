/*
 * Package-private class with no fields or methods.
 */
package com.velrito.jsq.view;

class EmptyMarker {
}
