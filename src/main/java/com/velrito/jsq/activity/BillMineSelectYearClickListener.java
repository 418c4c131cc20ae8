/*
 * Forwards a click to BillMineActivity.onClickSelectDateYear, passing the clicked view unchanged
 * and adding nothing else.
 */
package com.velrito.jsq.activity;

import android.view.View;

class BillMineSelectYearClickListener implements View.OnClickListener {
	final BillMineActivity activity;
	
	BillMineSelectYearClickListener(BillMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickSelectDateYear(v);
	}
}
