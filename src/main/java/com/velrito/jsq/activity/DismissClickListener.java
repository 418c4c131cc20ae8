/*
 * Closes the dialog given at construction on any click, whatever the clicked view, so one instance
 * can serve several views of the same dialog.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

/**
 * @description Click listener that dismisses a dialog
 */
class DismissClickListener implements View.OnClickListener {

    final JiyibiV2BusinessActivity activity;
    final Dialog dialog;

    DismissClickListener(JiyibiV2BusinessActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
