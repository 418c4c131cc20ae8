/*
 * Click handler for the rename dialog's cancel button; it only closes the dialog it was given, so
 * the category and its bills stay unchanged.
 */
package com.velrito.jsq.wiget;

import android.app.Dialog;
import android.view.View;

// Referenced classes of package com.velrito.jsq.wiget:
//            DecorationChildDialog

class CancelClickListener
    implements android.view.View.OnClickListener {

    final DecorationChildDialog owner;
    final Dialog dialog;

    CancelClickListener(DecorationChildDialog d, Dialog dialog) {
        owner = d;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
