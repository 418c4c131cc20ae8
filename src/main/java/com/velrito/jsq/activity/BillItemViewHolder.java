/*
 * Holds a row's category, type, value and date text views and its icon, tied to one
 * BillCategoryListAdapterAlt.
 */
package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

class BillItemViewHolder {

	final BillCategoryListAdapterAlt adapter;

	TextView category;

	TextView categoryType;

	TextView value;

	TextView dateDesc;

	ImageView icon;

	BillItemViewHolder(BillCategoryListAdapterAlt adapter) {
		this.adapter = adapter;
	}

}
