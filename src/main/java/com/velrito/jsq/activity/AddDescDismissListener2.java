/*
 * Closes the activity's delete dialog when the clicked view fires, and holds the activity only to
 * reach that dialog.
 */
package com.velrito.jsq.activity;

import android.view.View;

class AddDescDismissListener2 implements android.view.View.OnClickListener {

    AddDescDismissListener2(AddDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
    }

    final AddDescActivity activity;
}
