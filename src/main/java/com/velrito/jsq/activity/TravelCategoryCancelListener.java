/*
 * Dismisses the dialog passed in at construction whenever the view it is attached to is clicked,
 * with no other effect.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

class TravelCategoryCancelListener implements View.OnClickListener {

    TravelCategoryCancelListener(MoreTravelCategoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    final MoreTravelCategoryActivity activity;
    final Dialog dialog;
}
