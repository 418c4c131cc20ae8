/*
 * Row tap handler for the child-category list: reports the tapped item's label to the dialog's
 * OnNameSelectedListener, then closes the dialog.
 */
package com.velrito.jsq.wiget;

import android.view.View;
import android.widget.AdapterView;

import com.velrito.jsq.model.CategoryItem;

// Referenced classes of package com.velrito.jsq.wiget:
//            DecorationChildDialog

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DecorationChildDialog owner;

    ItemClickListener(DecorationChildDialog d) {
        owner = d;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        // Reads owner.adapter at tap time, so it sees whichever adapter the latest reload
        // installed.
        CategoryItem item = (CategoryItem) owner.adapter.getItem(position);
        owner.listener.onNameSelected(item.getLabel());
        owner.dismiss();
    }
}
