/*
 * Keeps one row's name view and the CategorySelectAdapter given at creation.
 */
package com.velrito.jsq.adapter;

import android.widget.TextView;

class CategorySelectHolder {
	final CategorySelectAdapter adapter;
	CategorySelectHolder(CategorySelectAdapter a) {adapter = a;}
	
	TextView nameView;
}
