/*
 * Opens the delete confirmation for the bill bound to one list row, reaching the activity through
 * the adapter that created this listener.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.jsq.model.BillListEntity;

class BillDeleteClickListener implements View.OnClickListener {
	final BillListEntity bill;
	final BillManagerListAdapter adapter;
	
	BillDeleteClickListener(BillManagerListAdapter adapter, BillListEntity bill) {
		this.adapter = adapter;
		this.bill = bill;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.showDeleteDialog(bill);
	}
}
