/*
 * Confirms the dialog that adds a main category in MoreTravelCategoryActivity. It rejects an empty
 * or already listed name with a centred short toast, leaving the dialog open. Otherwise it inserts
 * the new main category, selects it, and gives it a sub-category list holding only a synthetic add
 * entry.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.model.TravelCategory;

import java.util.ArrayList;
import java.util.List;

class TravelCategoryAddListener implements View.OnClickListener {
    TravelCategoryAddListener(MoreTravelCategoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String s = activity.inputEditText.getText().toString();
        if (s.length() == 0) {
            Toast toast = Toast.makeText(activity.appContext, "\u5206\u7C7B\u540D\u4E0D\u80FD\u4E3A\u7A7A", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
            return;
        }
        // Exact string match against every listed name, the trailing entry included.
        for (int i = 0; i < activity.mainCategories.size(); i++){
            if (s.equals(((MainCategory) activity.mainCategories.get(i)).getName())){
                Toast toast = Toast.makeText(activity.appContext, "\u8BE5\u5206\u7C7B\u540D\u5DF2\u7ECF\u5B58\u5728", 0);
                toast.setGravity(17, 0, 0);
                toast.show();
                return;
            }
        }
        // Dismissal happens only after both checks have passed.
        dialog.dismiss();
        // The new main category is inserted just before the trailing add entry.
        activity.mainCategories.add(activity.mainCategories.size() - 1, new MainCategory(s, 0, activity.kind));
        activity.mainCategoryAdapter.setItems(activity.mainCategories);
        // size() - 2 is the newly inserted entry, so it is selected.
        activity.mainCategoryAdapter.setSelectedPosition(activity.mainCategories.size() - 2);
        activity.mainCategoryAdapter.setListener(activity);
        activity.mainCategoryAdapter.notifyDataSetChanged();
        // The new main category starts with only the add_red_bg entry; that list is appended to
        // subCategoryLists and shown at once.
        List subCategories = new ArrayList();
        subCategories.add(new TravelCategory(activity.kind, 1, "\u6DFB\u52A0", "\u6DFB\u52A0", "add_red_bg", "add_red_bg"));
        activity.subCategoryLists.add(subCategories);
        activity.subCategoryAdapter.setItems(subCategories);
        activity.subCategoryAdapter.setMode(activity.mode);
        activity.subCategoryAdapter.notifyDataSetChanged();
    }

    final MoreTravelCategoryActivity activity;
    final Dialog dialog;
}
