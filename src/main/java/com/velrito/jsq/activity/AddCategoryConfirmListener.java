/*
 * Confirms MoreFavourCategoryActivity's add-category dialog. It checks the typed name against the
 * activity's main category list, then inserts a new MainCategory and selects it in the main
 * adapter. It then gives the new category a fresh sub-category list that holds only an add entry,
 * which the sub adapter shows at once.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.velrito.jsq.model.CategoryEntryC;
import com.velrito.jsq.model.MainCategory;

import java.util.ArrayList;
import java.util.List;

class AddCategoryConfirmListener implements View.OnClickListener {
	final Dialog dialog;
	final MoreFavourCategoryActivity activity;

	AddCategoryConfirmListener(MoreFavourCategoryActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	};

	@Override
	public void onClick(View v2) {
		String name = activity.inputEdit.getText().toString();
		// An empty name changes no list and shows a centred toast, and the dialog stays open.
		if (name.length() != 0) {
			for (int i = 0; i < activity.mainCategories.size(); i++) {
				// The match is exact, so names that differ only in case or spacing are accepted. A
				// duplicate returns before the dialog is dismissed, so the user can correct the
				// text.
				if (name.equals(activity.mainCategories.get(i).getName())) {
					Toast toast = Toast.makeText(activity.appContext, "该分类名已经存在", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
			}

			// The dialog is closed only after the name passed both checks.
			dialog.dismiss();
			// The new category is inserted just before the trailing "新增" entry.
			activity.mainCategories.add(activity.mainCategories.size() - 1, new MainCategory(name, 0, activity.kind));

			activity.mainAdapter.setItems(activity.mainCategories);
			// size - 2 is the newly inserted category, just before "新增".
			activity.mainAdapter.setSelectedPosition(activity.mainCategories.size() - 2);
			activity.mainAdapter.setListener(activity);
			activity.mainAdapter.notifyDataSetChanged();

			// The new sub list is appended to subCategoryLists and also shown at once in the sub
			// adapter, in the activity's current mode.
			List<CategoryEntryC> ss = new ArrayList<CategoryEntryC>();

			ss.add(new CategoryEntryC(activity.kind, 1, "添加", "添加", "add_red_bg", "add_red_bg"));
			activity.subCategoryLists.add(ss);
			activity.subAdapter.setItems(ss);
			activity.subAdapter.setMode(activity.mode);
			activity.subAdapter.notifyDataSetChanged();
		} else {
			Toast toast = Toast.makeText(activity.appContext, "分类名不能为空", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}
}
