/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velrito.jsq.adapter;

class ThirdCategoryPlaceholder
{
}
