/*
 * Handles the cancel and save buttons of the transfer-way dialog in JiyibiV2CarActivity.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class WayClickListener implements View.OnClickListener {

    final JiyibiV2CarActivity activity;

    WayClickListener(JiyibiV2CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                // 关闭转账方式
                activity.wayDialog.dismiss();
                break;
            case R.id.btn_save:
                // 更换转账方式
                activity.transferWayName.setText(activity.wayPicker.getFromAccount());
                activity.transferWayValue.setText(activity.wayPicker.getToAccount());

                activity.wayDialog.dismiss();
                break;
        }
    }
}
