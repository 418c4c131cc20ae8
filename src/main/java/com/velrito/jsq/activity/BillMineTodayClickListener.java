/*
 * Forwards a click to BillMineActivity.onClickToday with the clicked view and adds no logic of its
 * own.
 */
package com.velrito.jsq.activity;

import android.view.View;

class BillMineTodayClickListener implements View.OnClickListener {
	final BillMineActivity activity;
	
	BillMineTodayClickListener(BillMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickToday(v);
	}
}
