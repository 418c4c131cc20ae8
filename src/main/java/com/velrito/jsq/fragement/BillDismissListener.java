/*
 * Click listener that dismisses the dialog it was built with and does nothing else.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;

class BillDismissListener implements View.OnClickListener {

    final BillFragment fragment;
    final Dialog dialog;

    BillDismissListener(BillFragment billFragment, Dialog dialog1) {
        fragment = billFragment;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
