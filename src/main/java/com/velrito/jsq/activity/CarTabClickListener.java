/*
 * Sends clicks from the back button and three tabs to the car activity: back finishes it, and the
 * expense, income and transfer tabs each open their panel.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class CarTabClickListener implements View.OnClickListener {

    final JiyibiV2CarActivity activity;

    CarTabClickListener(JiyibiV2CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.IB_BACK:
                activity.finish();
                break;
            case R.id.tab_zc:
                activity.showExpensePanel(null, null, null, null);
                break;
            case R.id.tab_sr:
                activity.showIncomePanel(null, null, null, null);
                break;
            case R.id.tab_zz:
                activity.showTransferPanel();
                break;
        }
    }
}
