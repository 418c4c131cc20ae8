/*
 * Handles the transfer-way dialog. Cancel closes it with nothing changed, and save copies the
 * picker's from and to accounts into the activity's two account texts before closing it.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class DecorationSaveClickListener implements View.OnClickListener {

    final JiyibiV2DecorationActivity activity;

    DecorationSaveClickListener(JiyibiV2DecorationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                activity.transferWayDialog.dismiss();
                break;
            case R.id.btn_save:
                // This is the same from/to pair of texts that the kind dialog presets, so saving
                // overwrites those presets.
                activity.transferBankText.setText(activity.transferWayPicker.getFromAccount());
                activity.transferWayValue.setText(activity.transferWayPicker.getToAccount());
                activity.transferWayDialog.dismiss();
                break;
        }
    }
}
