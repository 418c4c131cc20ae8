/*
 * Delete icon handler for one row of ChildAdapter; it opens the owning dialog's confirmation
 * through DecorationChildDialog.openDeleteDialog, because showDeleteDialog is private.
 */
package com.velrito.jsq.wiget;

import android.view.View;

import com.velrito.jsq.model.CategoryItem;

// Referenced classes of package com.velrito.jsq.wiget:
//            ChildAdapter

class DeleteItemClickListener
    implements android.view.View.OnClickListener {

    final ChildAdapter adapter;
    final CategoryItem category;

    DeleteItemClickListener(ChildAdapter a, CategoryItem item) {
        adapter = a;
        category = item;
    }

    @Override
    public void onClick(View view) {
        DecorationChildDialog.openDeleteDialog(adapter.owner, category);
    }
}
