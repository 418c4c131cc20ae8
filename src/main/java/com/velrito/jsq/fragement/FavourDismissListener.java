/*
 * Closes the dialog passed in at construction when the bound view is clicked; it has no other
 * effect.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;

class FavourDismissListener implements View.OnClickListener {

    final BillFavourFragment fragment;
    final Dialog dialog;

    FavourDismissListener(BillFavourFragment billFavourFragment, Dialog dialog1) {
        fragment = billFavourFragment;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
