/*
 * Click handler that dismisses the dialog it was given at construction, so each instance is bound
 * to exactly one dialog.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;

class BusinessDismissListener implements View.OnClickListener {
    final BillBusinessFragment fragment;
    final Dialog dialog;

    BusinessDismissListener(BillBusinessFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
