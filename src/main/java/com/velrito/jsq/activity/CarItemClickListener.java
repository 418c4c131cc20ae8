/*
 * Fills the car activity's loan account field with the list entry the user taps in a dialog, then
 * closes that dialog.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class CarItemClickListener implements AdapterView.OnItemClickListener {

    final JiyibiV2CarActivity activity;

    final String[] items;

    final Dialog dialog;

    CarItemClickListener(JiyibiV2CarActivity activity, String[] items,
                         Dialog dialog) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int n, long id) {
        // Position n indexes items directly, so items must hold the dialog list's entries in the
        // same order and length.
        activity.loanAccountValue.setText(items[n]);
        dialog.dismiss();
    }

}
