/*
 * Chooses a loan account from a list dialog. The tapped row's position indexes the items array,
 * and that string goes into loanAccountValue before the dialog closes.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

    final JiyibiV2FavourActivity activity;
    final String[] items;
    final Dialog dialog;

    DialogItemClickListener(JiyibiV2FavourActivity activity, String[] items, Dialog dialog) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The index is used directly, so items must line up with the list's rows.
        activity.loanAccountValue.setText(items[index]);
        dialog.dismiss();
    }
}
