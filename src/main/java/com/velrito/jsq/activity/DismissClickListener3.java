/*
 * Closes the dialog it was built with whenever the view it is attached to is clicked, whatever
 * that view's id.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener3 implements View.OnClickListener {

    final JiyibiV2DecorationActivity activity;
    final Dialog dialog;

    DismissClickListener3(JiyibiV2DecorationActivity activity,
                          Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
