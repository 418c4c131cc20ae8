package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one bill row's views so each is looked up only once.
 */
class BillItemViewHolder {

	final LoadBillListTask adapter;

	TextView category;

	TextView categoryType;

	TextView value;

	TextView dateDesc;

	ImageView icon;

	BillItemViewHolder(LoadBillListTask adapter) {
		this.adapter = adapter;
	}

}
