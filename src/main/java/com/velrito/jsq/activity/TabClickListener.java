/*
 * Routes tab bar clicks to JiyibiV2Activity: back finishes the activity, and the expense, income
 * and transfer tabs call showExpense, showIncome or showTransfer.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

/**
 * @description Click listener for tab bar
 */
class TabClickListener implements View.OnClickListener {

    final JiyibiV2Activity activity;

    TabClickListener(JiyibiV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.IB_BACK:
                activity.finish();
                break;
            case R.id.tab_zc:
                // All four arguments are null here, so the expense view opens without any values
                // passed in.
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
