/*
 * Click handler that dismisses the dialog it was given at construction, so each instance is bound
 * to exactly one dialog.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;

class CarDismissListener implements View.OnClickListener {
    final BillCarFragment fragment;
    final Dialog dialog;

    CarDismissListener(BillCarFragment billCarFragment, Dialog dialog) {
        fragment = billCarFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
