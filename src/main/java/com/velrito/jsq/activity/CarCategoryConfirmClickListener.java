/*
 * Confirms the new-main-category dialog of MoreCarCategoryActivity. It refuses an empty name or
 * one equal to any name already in mainCategories. Otherwise it closes the dialog, inserts the new
 * category just before the trailing entry and selects it, and gives it a sub-category list holding
 * only the "添加" placeholder. Only in-memory lists change; no database call is made here.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.velrito.jsq.model.CarCategory;
import com.velrito.jsq.model.MainCategory;

import java.util.ArrayList;
import java.util.List;

class CarCategoryConfirmClickListener implements View.OnClickListener {
	final MoreCarCategoryActivity activity;
	final Dialog dialog;
	CarCategoryConfirmClickListener(MoreCarCategoryActivity activity1,Dialog dialog1){
	this.activity=activity1;
	this.dialog=dialog1;		
	}
	@Override
	public void onClick(View v) {
		String editContent = this.activity.inputEditText.getText().toString();
		if (editContent.length() == 0) {
			Toast toast = Toast.makeText(this.activity.appContext, "分类名不能为空", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// The loop compares against every entry, including the trailing "新增", so that name is
		// refused too.
		for (int i = 0; i < this.activity.mainCategories.size(); i++) {
			if (editContent.equals(this.activity.mainCategories.get(i).getName())) {
				Toast toast = Toast.makeText(this.activity.appContext, "该分类名已经存在", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		}
		// mainCategories must not be empty here, or size() - 1 is -1 and the add below throws.
		dialog.dismiss();
		
		// The new category is inserted just before "新增", which stays last.
		this.activity.mainCategories.add(this.activity.mainCategories.size() - 1, new MainCategory(editContent, 0,this.activity.kind));
		// Example: [X, 新增] becomes [X, B, 新增], so size is 3 and position 1 (B) is selected.
		this.activity.mainCategoryAdapter.setItems(this.activity.mainCategories);
		// size - 2 is the entry just before "新增", which is the category just added.
		this.activity.mainCategoryAdapter.setSelectedPosition(this.activity.mainCategories.size() - 2);
		this.activity.mainCategoryAdapter.setListener(this.activity);

		this.activity.mainCategoryAdapter.notifyDataSetChanged();
		// A new main category starts with only the "添加" placeholder tile.
		List<CarCategory> finRecordClasses = new ArrayList<CarCategory>();
		finRecordClasses.add(new CarCategory(this.activity.kind, 1, "添加", "添加", "add_red_bg",
				"add_red_bg"));
		// Appended at the end, so it matches the new category's position only while
		// subCategoryLists holds one list per entry before "新增".
		this.activity.subCategoryLists.add(finRecordClasses);

		this.activity.subCategoryAdapter.setItems(finRecordClasses);
		this.activity.subCategoryAdapter.setMode(this.activity.mode);
		this.activity.subCategoryAdapter.notifyDataSetChanged();
	}
}
