/*
 * Handles the two buttons of the transfer-way dialog: cancel just closes it, while save first
 * copies the picker's from and to accounts into the two transfer text fields and then closes it.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class ConfirmClickListener implements View.OnClickListener {

    final JiyibiV2BusinessActivity activity;

    ConfirmClickListener(JiyibiV2BusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id match neither case and do nothing, leaving the dialog
        // open.
        switch (v.getId()) {
            case R.id.iv_cancel:
                activity.transferWayDialog.dismiss();
                break;
            case R.id.btn_save:
                activity.transferBankText
                        .setText(activity.transferWayPicker.getFromAccount());
                activity.transferCurrencyText.setText(activity.transferWayPicker
                        .getToAccount());
                activity.transferWayDialog.dismiss();
                break;
        }
    }

}
