/*
 * Caches the label, icon and background views of one category cell for CategoryPageAdapterE.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryHolderE {
	final CategoryPageAdapterE adapter;
	
	TextView label;
	ImageView icon;
	View background;
	CategoryHolderE(CategoryPageAdapterE adapter) {
		this.adapter = adapter;
	}
}
