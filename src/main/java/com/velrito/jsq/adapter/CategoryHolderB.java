/*
 * Caches the label, icon and background views of one category cell for CategoryPageAdapterB.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryHolderB {
	final CategoryPageAdapterB adapter;
	
	TextView label;
	ImageView icon;
	View background;
	CategoryHolderB(CategoryPageAdapterB adapter) {
		this.adapter = adapter;
	}

}
