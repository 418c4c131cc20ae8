/*
 * Routes the business activity's header clicks: back finishes the activity, and each of the three
 * tab ids calls the matching show method on it.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class TabClickListener2 implements View.OnClickListener {

    final JiyibiV2BusinessActivity activity;

    TabClickListener2(JiyibiV2BusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.IB_BACK:
                activity.finish();
                break;
            case R.id.tab_zc:
                // The expense and income tabs both pass four null arguments as they stand; any id
                // not listed here is ignored.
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
