/*
 * Holds one bill manager row's views, stored on the row through setTag, so a recycled row can be
 * rebound without new lookups.
 */
package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

class BillManagerViewHolder {
	// 列表项背景View
	TextView firstText;
	// 列表项文本View
	TextView nameText;
	// 列表项文本标签（用于显示默认账本）
	TextView defaultLabel;
	// 编辑图标View
	ImageView editButton;
	// 删除图标View
	ImageView deleteButton;
	final BillManagerListAdapter adapter;
	
	BillManagerViewHolder(BillManagerListAdapter adapter) {
		this.adapter = adapter;
	}
}
