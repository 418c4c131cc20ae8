/*
 * Caches the label, icon and background views of one category cell for CategoryPageAdapterC.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryHolderC {
	final CategoryPageAdapterC adapter;
	TextView label;
	ImageView icon;
	View background;
	CategoryHolderC(CategoryPageAdapterC adapter) {
		this.adapter = adapter;
	}

}
