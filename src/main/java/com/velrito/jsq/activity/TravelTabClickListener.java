/*
 * Maps six tab buttons of MoreTravelCategoryActivity to the mode number passed to setMode:
 * btn_more 0, btn_sel 1, btn_order 2, btn_add 3, btn_del 4, btn_modify 5. Any other view id is
 * ignored.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class TravelTabClickListener implements View.OnClickListener {

    TravelTabClickListener(MoreTravelCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_sel) {
            activity.setMode(1);
        } else if (view.getId() == R.id.btn_more) {
            activity.setMode(0);
        } else if (view.getId() == R.id.btn_order) {
            activity.setMode(2);
        } else if (view.getId() == R.id.btn_add) {
            activity.setMode(3);
        } else if (view.getId() == R.id.btn_del) {
            activity.setMode(4);
        } else if (view.getId() == R.id.btn_modify) {
            activity.setMode(5);
        }
    }

    final MoreTravelCategoryActivity activity;
}
