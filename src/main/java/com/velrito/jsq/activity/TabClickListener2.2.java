package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class TabClickListener2 implements View.OnClickListener {

    final JiyibiV2CarActivity activity;

    TabClickListener2(JiyibiV2CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.IB_BACK:
                activity.finish();
                break;
            case R.id.tab_zc:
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
