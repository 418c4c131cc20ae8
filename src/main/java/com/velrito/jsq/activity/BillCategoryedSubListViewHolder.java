/*
 * Stores the views of one BillCategoryedSubListAdapter row, so that a recycled row is refilled
 * without new lookups.
 */
package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

class BillCategoryedSubListViewHolder {

	final BillCategoryedSubListAdapter adapter;

	TextView category;

	TextView categoryType;

	TextView value;

	TextView dateDesc;

	ImageView icon;

	BillCategoryedSubListViewHolder(BillCategoryedSubListAdapter adapter) {
		this.adapter = adapter;
	}

}
