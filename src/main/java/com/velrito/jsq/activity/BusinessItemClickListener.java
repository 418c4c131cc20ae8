/*
 * Puts the entry picked from a popup list into the business activity's account text and closes
 * that popup.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * @description Item click listener for business popup
 */
class BusinessItemClickListener implements AdapterView.OnItemClickListener {

    final JiyibiV2BusinessActivity activity;
    final String[] items;
    final Dialog dialog;

    BusinessItemClickListener(JiyibiV2BusinessActivity activity, String[] items, Dialog dialog) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, so items must hold the list's entries in the same order
        // as its adapter.
        activity.accountText.setText(items[position]);
        dialog.dismiss();
    }
}
