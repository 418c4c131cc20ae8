/*
 * Passes a click to the owning DayBillListAdapter's clickListener, along with the view and the
 * value and index captured when the listener was created.
 */
package com.velrito.jsq.adapter;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
	final DayBillListAdapter owner;
	final String value;
	final int index;

	CategoryClickListener(DayBillListAdapter owner, String value, int index) {
		this.owner = owner;
		this.value = value;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		owner.clickListener.onItemClick(view,value,index);

	}
}
