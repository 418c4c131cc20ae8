/*
 * Forwards a click to BillMineActivity.onClickSelectDateToday, passing the clicked view unchanged
 * and adding nothing else.
 */
package com.velrito.jsq.activity;

import android.view.View;

class BillMineSelectTodayClickListener implements View.OnClickListener {
	final BillMineActivity activity;
	
	BillMineSelectTodayClickListener(BillMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickSelectDateToday(v);
	}
}
