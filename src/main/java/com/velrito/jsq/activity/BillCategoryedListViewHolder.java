/*
 * Holds the row views that BillCategoryedListAdapter.getView looks up once and then reuses through
 * the row's tag.
 */
package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

class BillCategoryedListViewHolder {

	final BillCategoryedListAdapter adapter;

	TextView category;

	TextView categoryType;

	TextView value;

	TextView dateDesc;

	ImageView icon;

	BillCategoryedListViewHolder(BillCategoryedListAdapter adapter) {
		this.adapter = adapter;
	}

}
