/*
 * Keeps the five views of one bill row so getView can refill them without new lookups, plus the
 * adapter passed in.
 */
package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView 列表绑定实体数据需要的实体
 *
 */
class BillCategoryViewHolder3 {
	
	ImageView icon;
	TextView name;
	TextView type;
	TextView value;
	TextView dateDesc;
	final BillCategoryListAdapter adapter;
	BillCategoryViewHolder3(final BillCategoryListAdapter adapter) {this.adapter = adapter;}
}
