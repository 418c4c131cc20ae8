/*
 * Routes clicks on the favour activity's back button and three tab headers: back finishes the
 * activity, and each tab calls the activity method that shows that tab.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class TabClickListener5 implements View.OnClickListener {
    private final JiyibiV2FavourActivity activity;

    TabClickListener5(JiyibiV2FavourActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.IB_BACK:
                activity.finish();
                break;
            case R.id.tab_sr:
                // The income and expense tab methods both receive four nulls, while the transfer
                // tab method takes no arguments.
                activity.showIncomeTab(null, null, null, null);
                break;
            case R.id.tab_zc:
                activity.showExpenseTab(null, null, null, null);
                break;
            case R.id.tab_zz:
                activity.showTransferTab();
                break;
        }
    }
}
