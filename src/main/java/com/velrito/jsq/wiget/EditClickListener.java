/*
 * Edit icon handler for one row of ChildAdapter; it keeps the row's CategoryItem from bind time
 * and opens the owning dialog's rename prompt for it.
 */
package com.velrito.jsq.wiget;

import android.view.View;

import com.velrito.jsq.model.CategoryItem;

// Referenced classes of package com.velrito.jsq.wiget:
//            ChildAdapter

class EditClickListener
    implements android.view.View.OnClickListener {

    final ChildAdapter adapter;
    final CategoryItem category;

    EditClickListener(ChildAdapter adapter, CategoryItem category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View arg0) {
        adapter.owner.showRenameDialog(category);
    }
}
