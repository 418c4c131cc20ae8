/*
 * Caches the label, icon and background views of one category cell for CategoryPageAdapterA.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryHolderA {
	final CategoryPageAdapterA adapter;
	
	TextView label;
	ImageView icon;
	View background;
	CategoryHolderA(CategoryPageAdapterA adapter) {
		this.adapter = adapter;
	}
}
