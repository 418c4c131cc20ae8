/*
 * Forwards a click to BillMineActivity.onClickYear with the clicked view and adds no logic of its
 * own.
 */
package com.velrito.jsq.activity;

import android.view.View;

class BillMineYearClickListener implements View.OnClickListener {
	final BillMineActivity activity;
	
	BillMineYearClickListener(BillMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickYear(v);
	}
}
