/*
 * Keeps a row's label and detail text views and the HistoryAdapter given at creation.
 */
package com.velrito.jsq.adapter;

import android.widget.TextView;

/**
 * ListView 列表绑定实体数据需要的实体
 *
 */
class CategoryTextHolder {
	
	TextView label;
	TextView detail;
	final HistoryAdapter adapter;
	CategoryTextHolder(final HistoryAdapter adapter) {this.adapter = adapter;}
}
