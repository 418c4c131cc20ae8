/*
 * Caches the label, icon and background views of one category cell for CategoryPageAdapterD.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryHolderD {
	final CategoryPageAdapterD adapter;
	
	TextView label;
	ImageView icon;
	View background;
	CategoryHolderD(CategoryPageAdapterD adapter) {
		this.adapter = adapter;
	}
}
