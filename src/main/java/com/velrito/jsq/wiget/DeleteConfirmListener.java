/*
 * Confirm button of the delete prompt: asks categoryDao to delete the child category and, only
 * when that succeeds, deletes its bills, reloads the list through a new LoadChildrenTask and
 * closes the prompt.
 */
package com.velrito.jsq.wiget;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.velrito.jsq.model.CategoryItem;

// Referenced classes of package com.velrito.jsq.wiget:
//            DecorationChildDialog

class DeleteConfirmListener implements android.view.View.OnClickListener {

    final DecorationChildDialog owner;
    final CategoryItem category;
    final Dialog dialog;

    DeleteConfirmListener(DecorationChildDialog d, CategoryItem item, Dialog dialog1) {
        owner = d;
        category = item;
        dialog = dialog1;
    }

    @Override
    public void onClick(View arg0) {
        boolean isDeleted = owner.categoryDao.deleteCategoryChild(category);
        if (isDeleted) {
            Toast.makeText(owner.context, "删除成功", 0).show();
            owner.deleteBills(category);
            LoadChildrenTask task = new LoadChildrenTask(owner);
            task.execute(new Void[0]);
            dialog.dismiss();
        } else {
            Toast.makeText(owner.context, "删除失败", 0).show();
        }
    }
}
