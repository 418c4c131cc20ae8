/*
 * Turns a tap on a bill row into activity.selectBill for that row's bill.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velrito.jsq.model.BillListEntity;

class BillManagerItemClickListener implements AdapterView.OnItemClickListener {
	final BillListManagerActivity activity;
	
	BillManagerItemClickListener(BillListManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adv, View v, int pos, long id) {
		Object obj = activity.adapter.getItem(pos);
		// Items that are not BillListEntity are ignored, so tapping them does nothing.
		if (obj instanceof BillListEntity) {
			activity.selectBill((BillListEntity) obj);
		}
	}
}
