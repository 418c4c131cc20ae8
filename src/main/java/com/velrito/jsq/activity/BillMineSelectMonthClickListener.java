/*
 * Forwards a click to BillMineActivity.onClickSelectDateMonth, passing the clicked view unchanged
 * and adding nothing else.
 */
package com.velrito.jsq.activity;

import android.view.View;

class BillMineSelectMonthClickListener implements View.OnClickListener {
	final BillMineActivity activity;
	
	BillMineSelectMonthClickListener(BillMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickSelectDateMonth(v);
	}
}
