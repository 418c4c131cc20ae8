/*
 * Closes the dialog passed in at construction when the view it is attached to is clicked.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    private final JiyibiV2TravelActivity activity;
    private final Dialog dialog;

    DialogDismissListener(JiyibiV2TravelActivity jiyibiV2TravelActivity, Dialog loadExpenseDlg) {
        activity = jiyibiV2TravelActivity;
        dialog = loadExpenseDlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
