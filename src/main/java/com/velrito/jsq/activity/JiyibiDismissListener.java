/*
 * Click handler that closes only the dialog passed in at construction; the click does nothing else
 * to the dialog's contents or to the activity.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

class JiyibiDismissListener implements View.OnClickListener {

    final JiyibiActivity activity;
    final Dialog dialog;

    JiyibiDismissListener(JiyibiActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
