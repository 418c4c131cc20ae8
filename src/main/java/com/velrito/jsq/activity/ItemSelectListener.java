/*
 * Applies a list choice in JiyibiV2DecorationActivity: the tapped row's text, looked up by
 * position in the items array, becomes the account value, and then the dialog closes.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {

    final JiyibiV2DecorationActivity activity;
    final String[] items;
    final Dialog dialog;

    ItemSelectListener(JiyibiV2DecorationActivity activity,
                       String[] items, Dialog dialog) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position indexes items directly, so the adapter must show the items in the same
        // order and count.
        activity.accountValue.setText(items[position]);
        dialog.dismiss();
    }
}
