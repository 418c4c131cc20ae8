/*
 * Routes clicks from the back icon and the three tabs of JiyibiActivity: back finishes the
 * activity, and each tab calls its matching show method, the expense and income ones with all four
 * arguments null.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

/**
 * 切换收入/支出/转账窗口或是退出页面的点击事件监听器
 */
class JiyibiTabClickListener implements View.OnClickListener {

	final JiyibiActivity activity;
	
	JiyibiTabClickListener(JiyibiActivity jiyibiActivity) {
		this.activity = jiyibiActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IB_BACK:// 点击页面左上角的返回图标退出记一笔页面
			activity.finish();
			break;
		case R.id.tab_zc:
			activity.showExpense(null, null, null, null);
			break;
		case R.id.tab_sr:
			activity.showIncome(null, null, null, null);
			break;
		case R.id.tab_zz:
			activity.showTransfer();
			break;
		}
	}

}
