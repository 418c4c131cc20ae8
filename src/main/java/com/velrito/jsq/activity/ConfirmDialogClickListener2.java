/*
 * Handles the transfer-way dialog's buttons: cancel closes it, and save copies the picker's chosen
 * accounts into the activity's two transfer-way views before closing.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class ConfirmDialogClickListener2 implements View.OnClickListener {
    private final JiyibiV2FavourActivity activity;

    ConfirmDialogClickListener2(JiyibiV2FavourActivity jiyibiV2FlowActivity) {
        activity = jiyibiV2FlowActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                activity.transferWayDialog.dismiss();
                break;
            // The picker's from-account goes to transferBankView and its to-account to
            // transferWayValue; clicks on other view ids do nothing.
            case R.id.btn_save:
                // 选择转账方式
                activity.transferBankView.setText(activity.transferWayPicker.getFromAccount());
                activity.transferWayValue.setText(activity.transferWayPicker.getToAccount());
                activity.transferWayDialog.dismiss();
                break;
        }
    }
}
