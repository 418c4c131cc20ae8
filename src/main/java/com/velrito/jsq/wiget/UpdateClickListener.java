/*
 * Confirm button of the rename prompt. It strips all whitespace from the typed name, writes it
 * into the category temporarily and asks categoryDao to update the row stored under originalName;
 * on success the bills are moved to the new name and the list reloads. Afterwards the label is set
 * back to originalName in either case, and the prompt closes.
 */
package com.velrito.jsq.wiget;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velrito.jsq.model.CategoryItem;

// Referenced classes of package com.velrito.jsq.wiget:
//            DecorationChildDialog

class UpdateClickListener implements android.view.View.OnClickListener {

    final DecorationChildDialog owner;
    final EditText nameEdit;
    final CategoryItem category;
    final String originalName;
    final Dialog dialog;

    UpdateClickListener(DecorationChildDialog d, EditText editText, CategoryItem item, String s, Dialog dialog1) {
        owner = d;
        nameEdit = editText;
        category = item;
        originalName = s;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        String text = nameEdit.getText().toString();
        text = text.replaceAll("\\s*", "");
        // renameBills reads item.getLabel(), so the new label has to be set before it runs and
        // restored only afterwards.
        category.setLabel(text);
        boolean isUpdated = owner.categoryDao.updateCategoryChild(category, originalName);
        if (isUpdated) {
            Toast.makeText(owner.context, "更新成功", 0).show();
            owner.renameBills(category, originalName);
            LoadChildrenTask task = new LoadChildrenTask(owner);
            task.execute(new Void[0]);
        } else {
            Toast.makeText(owner.context, "更新失败", 0).show();
        }
        category.setLabel(originalName);
        dialog.dismiss();
    }
}
