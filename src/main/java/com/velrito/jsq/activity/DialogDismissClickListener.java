/*
 * Closes the one dialog it was built with when the view it is attached to is clicked, and does
 * nothing else.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final JiyibiV2FavourActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(JiyibiV2FavourActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
