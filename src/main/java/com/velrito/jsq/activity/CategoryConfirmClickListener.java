/*
 * Confirms the new-main-category dialog of MoreCategoryActivity. It refuses an empty name or one
 * equal to any current main-category name, then stores the category through categoryDao. It
 * rebuilds mainCategories from the database with "常用" in front and "新增" at the end, and selects
 * the entry just before "新增". The new category gets a sub-category list holding only the "添加"
 * placeholder.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.velrito.jsq.model.BillCategory;
import com.velrito.jsq.model.MainCategory;

import java.util.ArrayList;
import java.util.List;

class CategoryConfirmClickListener implements View.OnClickListener {
	final MoreCategoryActivity activity;
	final Dialog dialog;
	CategoryConfirmClickListener(MoreCategoryActivity activity1,Dialog arg0){
		this.activity=activity1;
		this.dialog=arg0;
	}
	@Override
	public void onClick(View v) {
		String editContent = activity.inputContent.getText().toString();
		if (editContent.length() == 0) {
			Toast toast = Toast.makeText(activity.appContext, "分类名不能为空", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// Compares against the displayed list, so the fixed "常用" and "新增" names are refused too.
		for (int i = 0; i < activity.mainCategories.size(); i++) {
			if (editContent.equals(activity.mainCategories.get(i).getName())) {
				Toast toast = Toast.makeText(activity.appContext, "该分类名已经存在", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		}
		this.dialog.dismiss();
		MainCategory newCategory = new MainCategory(editContent, 1,activity.kind);
		// Saved before the list is rebuilt, so the reload below includes it.
		activity.categoryDao.insertMainCategory(newCategory);
		activity.mainCategories.clear();
		activity.mainCategories.addAll(activity.categoryDao.getMainCategories(activity.kind));
		// Example: a database list [A, B, N] becomes [常用, A, B, N, 新增]; size 5 minus 2 selects N
		// at position 3. This selects the new category only if getMainCategories returns it last.
		activity.mainCategories.add(0, new MainCategory("常用", 0,activity.kind));
		activity.mainCategories.add(new MainCategory("新增", 0,activity.kind));
		activity.mainCategoryAdapter.setItems(activity.mainCategories);
		activity.mainCategoryAdapter.setSelectedPosition(activity.mainCategories.size() - 2);
		activity.mainCategoryAdapter.setListener(activity);

		activity.mainCategoryAdapter.notifyDataSetChanged();
		List<BillCategory> finRecordClasses = new ArrayList<BillCategory>();
		finRecordClasses.add(new BillCategory(activity.kind, 1, "添加", "添加", "add_red_bg",
				"add_red_bg","add_red_bg"));
		// Appended at the end, in step with the new entry only while subCategoryLists holds one
		// list per category before "新增".
		activity.subCategoryLists.add(finRecordClasses);
		activity.subCategoryAdapter.setItems(finRecordClasses);
		activity.subCategoryAdapter.setMode(activity.mode);
		activity.subCategoryAdapter.notifyDataSetChanged();
	}

}
