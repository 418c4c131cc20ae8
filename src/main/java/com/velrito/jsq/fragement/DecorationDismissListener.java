/*
 * Click handler whose only action is to dismiss the dialog it was built with, so one instance
 * serves one dialog.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;

class DecorationDismissListener implements View.OnClickListener {
    final BillDecorationFragment fragment;
    final Dialog dialog;

    DecorationDismissListener(BillDecorationFragment billDecorationFragment, Dialog dialog) {
        fragment = billDecorationFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
