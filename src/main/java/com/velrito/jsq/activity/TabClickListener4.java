/*
 * Sends clicks on the decoration screen's back button and three tabs to the activity. Back
 * finishes the activity. The expense and income tabs call their show methods with null and 0
 * arguments, and the transfer tab calls showTransfer.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class TabClickListener4 implements View.OnClickListener {

    final JiyibiV2DecorationActivity activity;

    TabClickListener4(JiyibiV2DecorationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.IB_BACK:
                activity.finish();
                break;
            case R.id.tab_zc:
                activity.showExpense(null, 0, null, null, null);
                break;
            case R.id.tab_sr:
                activity.showIncome(null, 0, null, null, null);
                break;
            case R.id.tab_zz:
                activity.showTransfer();
                break;
        }
    }
}
