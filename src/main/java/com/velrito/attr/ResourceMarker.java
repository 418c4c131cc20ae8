/*
 * Declares an empty final class with no fields or methods.
 */
package com.velrito.attr;

public final class ResourceMarker {
}
