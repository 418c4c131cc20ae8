/*
 * Handles the transfer-way dialog's buttons: cancel closes it, and save copies the picker's from
 * and to accounts into the activity's transfer account fields before closing it.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

/**
 * @description Click listener for the transfer way dialog
 */
class ConfirmDialogClickListener implements View.OnClickListener {

    final JiyibiV2Activity activity;

    ConfirmDialogClickListener(JiyibiV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id match no case and leave the dialog open.
        switch (view.getId()) {
            case R.id.iv_cancel:
                activity.transferWayDialog.dismiss();
                break;
            case R.id.btn_save:
                activity.transferAccountName.setText(activity.transferWayPicker.getFromAccount());
                activity.transferAccountValue.setText(activity.transferWayPicker.getToAccount());
                activity.transferWayDialog.dismiss();
                break;
        }
    }
}
