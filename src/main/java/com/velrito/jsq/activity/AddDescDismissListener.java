/*
 * Click handler that closes only the dialog passed in at construction; the click does nothing else
 * to the dialog's contents or to the activity.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

class AddDescDismissListener implements View.OnClickListener {

    final AddDescActivity activity;
    final Dialog dialog;

    AddDescDismissListener(AddDescActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
