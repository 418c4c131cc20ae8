/*
 * Validates and adds a new main category from the add-category dialog of
 * MoreBusinessCategoryActivity. It reads the typed name from the activity's input field and
 * rejects an empty or duplicate name with a centred toast. Otherwise it closes the dialog, inserts
 * a MainCategory and gives the new category its own sub-category list, refreshing both adapters.
 * It writes straight into the activity's shared fields mainCategories, subCategoryLists and the
 * two adapters.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.velrito.jsq.model.BusinessCategory;
import com.velrito.jsq.model.MainCategory;

import java.util.ArrayList;
import java.util.List;

class AddCategoryClickListener implements View.OnClickListener {
	final MoreBusinessCategoryActivity activity;
	final Dialog dialog;

	@Override
	public void onClick(View v) {
		String input = activity.inputEdit.getText().toString();
		// Empty means zero characters; a name made only of spaces passes this check.
		if (input.length() == 0) {
			Toast toast = Toast.makeText(activity.appContext, "分类名不能为空", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// Matching is exact with equals, so names that differ in case or spacing count as new.
			// The first match shows a toast and returns with the dialog still open.
			for (int i = 0; i < activity.mainCategories.size(); i++) {
				if (input.equals(((MainCategory) activity.mainCategories.get(i)).getName())) {
					Toast toast = Toast.makeText(activity.appContext, "该分类名已经存在", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
			}

			// Closed only after both checks pass, so a rejected name leaves the dialog up for the
			// user to edit.
			dialog.dismiss();
			// The typed name is inserted into the main list just before the trailing "新增" entry.
			activity.mainCategories.add(activity.mainCategories.size() - 1, new MainCategory(input, 0, activity.kind));
			activity.mainCategoryAdapter.setItems(activity.mainCategories);
			// size() - 2 selects the entry just before "新增", which is the name just added.
			activity.mainCategoryAdapter.setSelectedPosition(activity.mainCategories.size() - 2);
			// The activity is set again as the item listener after the list is replaced.
			activity.mainCategoryAdapter.setListener(activity);
			activity.mainCategoryAdapter.notifyDataSetChanged();

			List<BusinessCategory> subCategories = new ArrayList<BusinessCategory>();
			// Each new category starts with one "添加" (add) item drawn with add_red_bg, and this
			// list is shown at once because the new main entry is now the selected one.
			BusinessCategory bc = new BusinessCategory(activity.kind, 1, "添加", "添加", "add_red_bg", "add_red_bg");
			subCategories.add(bc);
			activity.subCategoryLists.add(subCategories);
			activity.subCategoryAdapter.setItems(subCategories);
			// The grid follows the activity's currentMode, so a category added in the middle of
			// another mode shows in that mode.
			activity.subCategoryAdapter.setMode(activity.currentMode);
			activity.subCategoryAdapter.notifyDataSetChanged();
		}
	}

	AddCategoryClickListener(MoreBusinessCategoryActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
