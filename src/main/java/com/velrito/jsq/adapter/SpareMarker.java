/*
 * Empty package-private class with no fields, methods or explicit constructors.
 */
package com.velrito.jsq.adapter;

class SpareMarker {
	
}
