/*
 * Handles the back key on the child-category dialog by reporting the first row's label, as if that
 * row had been tapped, then closing the dialog.
 */
package com.velrito.jsq.wiget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.velrito.jsq.model.CategoryItem;

// Referenced classes of package com.velrito.jsq.wiget:
//            DecorationChildDialog

class BackKeyListener implements android.content.DialogInterface.OnKeyListener {

    final DecorationChildDialog owner;

    BackKeyListener(DecorationChildDialog d) {
        owner = d;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; a repeat count of 0 ignores auto-repeated events,
        // and returning true consumes the key.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            // Needs the adapter loaded with at least one row and a listener set through
            // setListener.
            CategoryItem item = (CategoryItem) owner.adapter.getItem(0);
            owner.listener.onNameSelected(item.getLabel());
            owner.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
