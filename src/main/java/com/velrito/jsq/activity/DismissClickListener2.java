/*
 * Closes the given dialog whenever the view it is attached to is clicked, without changing any
 * activity state.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    final JiyibiV2CarActivity activity;

    final Dialog dialog;

    DismissClickListener2(JiyibiV2CarActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
