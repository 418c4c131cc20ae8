/*
 * Caches one report row's views, attached to the row with setTag, so getView can rebind a recycled
 * row without repeating the findViewById lookups.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.TextView;

class BillCategoryViewHolder {
	View colorView;
	
	View progressBg;
	
	TextView categoryText;
	
	TextView valueText;
	
	View progressView;
	
	TextView rateText;
	
	final BillCategoryReportAdapter adapter;
	
	BillCategoryViewHolder(BillCategoryReportAdapter adapter) {
		this.adapter = adapter;
	}
}
