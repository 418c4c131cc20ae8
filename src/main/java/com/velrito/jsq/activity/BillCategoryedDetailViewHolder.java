/*
 * Caches one row's text views and icon, found once in BillCategoryedDetailAdapter.getView, so that
 * recycled rows skip the findViewById lookups.
 */
package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

class BillCategoryedDetailViewHolder {

	final BillCategoryedDetailAdapter adapter;

	TextView category;

	TextView categoryType;

	TextView value;

	TextView dateDesc;

	ImageView icon;

	BillCategoryedDetailViewHolder(BillCategoryedDetailAdapter adapter) {
		this.adapter = adapter;
	}

}
