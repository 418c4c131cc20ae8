/*
 * Handles the two buttons of the transfer-way dialog on JiyibiActivity: the cancel icon only
 * closes the dialog, while save first copies the picker's from and to accounts into transferFrom
 * and transferTo and then closes it.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

/**
 * 转账窗口保存和取消的点击事件的监听器
 */
class JiyibiSaveCancelListener implements View.OnClickListener {

	final JiyibiActivity activity;
	
	JiyibiSaveCancelListener(JiyibiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			activity.transferWayDialog.dismiss();
			break;
		case R.id.btn_save:
			activity.transferFrom.setText(activity.transferWayPicker.getFromAccount());
			activity.transferTo.setText(activity.transferWayPicker.getToAccount());
			activity.transferWayDialog.dismiss();
			break;
		}
	}

}
