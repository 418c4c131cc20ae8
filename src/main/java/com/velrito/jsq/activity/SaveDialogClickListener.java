/*
 * Handles the transfer-way dialog of JiyibiV2TravelActivity. Cancel only closes it. Save copies
 * the picker's from and to accounts into transferWayText and transferWayValueText, then closes it.
 * Other view ids are ignored.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class SaveDialogClickListener implements View.OnClickListener {
	final JiyibiV2TravelActivity activity;

	SaveDialogClickListener(JiyibiV2TravelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			activity.transferWayDialog.dismiss();
			break;
		case R.id.btn_save:
			activity.transferWayText.setText(activity.transferWayPicker.getFromAccount());
			activity.transferWayValueText.setText(activity.transferWayPicker.getToAccount());
			activity.transferWayDialog.dismiss();
			break;
		}
	}

}
