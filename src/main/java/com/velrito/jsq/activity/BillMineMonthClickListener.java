/*
 * Forwards a click to BillMineActivity.onClickMonth with the clicked view and adds no logic of its
 * own.
 */
package com.velrito.jsq.activity;

import android.view.View;

class BillMineMonthClickListener implements View.OnClickListener {
	final BillMineActivity activity;
	
	BillMineMonthClickListener(BillMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickMonth(v);
	}
}
