/*
 * Cancel button handler for the delete prompt; it just closes that dialog, so the category and its
 * bills are left untouched.
 */
package com.velrito.jsq.wiget;

import android.app.Dialog;
import android.view.View;

// Referenced classes of package com.velrito.jsq.wiget:
//            DecorationChildDialog

class DismissClickListener implements android.view.View.OnClickListener {

    final DecorationChildDialog owner;
    final Dialog dialog;

    DismissClickListener(DecorationChildDialog d, Dialog dialog1) {
        owner = d;
        dialog = dialog1;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }
}
