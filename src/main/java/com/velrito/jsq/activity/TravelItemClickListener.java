/*
 * Fills the travel activity's loan account text with the tapped entry of the account list, then
 * closes the list dialog.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class TravelItemClickListener implements AdapterView.OnItemClickListener {
    private final JiyibiV2TravelActivity activity;
    private final String[] items;
    private final Dialog dialog;

    TravelItemClickListener(JiyibiV2TravelActivity jiyibiV2TravelActivity, String[] accounts, Dialog loadAccountDlg) {
        activity = jiyibiV2TravelActivity;
        items = accounts;
        dialog = loadAccountDlg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the accounts array given at construction, so the list rows must
        // follow that array's order.
        activity.loanAccountText.setText(items[position]);
        dialog.dismiss();
    }
}
