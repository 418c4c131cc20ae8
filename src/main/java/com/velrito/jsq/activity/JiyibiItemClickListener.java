/*
 * Picking a list row shows the account type at the same index of JiyibiActivity.accountTypes in
 * loanAccountValue and closes the dialog, so the list has to follow that array's order.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class JiyibiItemClickListener implements AdapterView.OnItemClickListener {

    final JiyibiActivity activity;
    final Dialog dialog;

    JiyibiItemClickListener(JiyibiActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.loanAccountValue.setText(JiyibiActivity.accountTypes[position]);
        dialog.dismiss();
    }
}
