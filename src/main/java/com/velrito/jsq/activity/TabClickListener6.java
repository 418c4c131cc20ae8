/*
 * Routes taps in JiyibiV2TravelActivity. tab_zc opens the expense tab and tab_sr the income tab,
 * both called with all four arguments null. tab_zz opens the transfer tab, and IB_BACK finishes
 * the activity.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

/** 标签点击监听 */
class TabClickListener6 implements View.OnClickListener {
	final JiyibiV2TravelActivity activity;

	TabClickListener6(JiyibiV2TravelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_zc:
			activity.showExpenseTab(null, null, null, null);
			break;
		case R.id.tab_sr:
			activity.showIncomeTab(null, null, null, null);
			break;
		case R.id.tab_zz:
			activity.showTransferTab();
			break;
		case R.id.IB_BACK:
			activity.finish();
			break;
		}
	}

}
