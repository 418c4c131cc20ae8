/*
 * Keeps one row's name view and action button, plus the MainCategoryAdapter given at creation.
 */
package com.velrito.jsq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MainCategoryHolder {
	final MainCategoryAdapter adapter;
	MainCategoryHolder(MainCategoryAdapter a) {
		adapter = a;
	}
	
	TextView nameView;
	ImageView deleteEditButton;
}
