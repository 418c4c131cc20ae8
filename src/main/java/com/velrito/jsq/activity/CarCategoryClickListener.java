/*
 * Handles the clicks in the add-or-edit sub-category dialog of MoreCarCategoryActivity by working
 * directly on that activity's fields. The category pull-down opens a list popup below
 * selectedCategoryText, and the icon pull-down opens a three-column icon grid below
 * selectedCategoryIconText. Their item listeners fill those fields and dismiss categoryPopup or
 * categoryPopupAlt, which are only assigned here. The confirm button checks the form, writes a
 * CarCategory through categoryDao and refreshes the sub-category grid for the chosen main
 * category; cancel only closes the dialog.
 */
package com.velrito.jsq.activity;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.adapter.CategorySelectAdapter;
import com.velrito.jsq.adapter.IconGridAdapter;
import com.velrito.jsq.model.CarCategory;
import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.util.ActivityUtil;
import com.velrito.jsq.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

class CarCategoryClickListener implements View.OnClickListener {
	
    /**
     * Owning screen; every branch reads and writes its views, popups, adapters, mode and
     * categoryDao.
     */
    final MoreCarCategoryActivity activity;
    CarCategoryClickListener(MoreCarCategoryActivity arg0){
	activity = arg0;
    }

    @Override
    public void onClick(View v) {

    	// Dispatches on the clicked view's id; any other id is ignored.
    	if ((v.getId()) == (R.id.ib_pull_down_category)) {
			// Hides the keyboard so it does not cover the popup opened below the field.
			ActivityUtil.hideSoftInput(this.activity.activity);
			View contentView = View.inflate(this.activity.getApplicationContext(),
					R.layout.popup_window_for_add_category_select_category, null);
			ListView listView = (ListView) contentView.findViewById(R.id.lv_category);
			CategorySelectAdapter adapter = new CategorySelectAdapter(this.activity.appContext);
			List<MainCategory> mainCategories = new ArrayList<MainCategory>();
			if (this.activity.kind == 1) {
			}
			// Only one fixed entry is offered, so this popup can only set the main category to
			// "常用".
			mainCategories.add(new MainCategory("常用", 0, 1));
			adapter.setItems(mainCategories);
			listView.setAdapter(adapter);
			// The adapter is handed over so the item listener can turn a tapped position back into
			// a MainCategory.
			listView.setOnItemClickListener(new CarCategoryPopupItemClickListener(this,adapter));

			// getLocationInWindow writes the field's window x into [0] and y into [1].
			int[] location = new int[2];
			this.activity.selectedCategoryText.getLocationInWindow(location);// 获取分类输入框左上角在屏幕中的坐标
			Log.v("more", "location 0:" + location[0] + " location 1:" + location[1]);

			int popWidth = this.activity.selectedCategoryText.getWidth() - 0;
			// Space below the field, less twice the status bar height, capped at 200dp. Example:
			// screen 1280, field top 400, field height 80, status bar 50 gives 1280 - 400 - 80 -
			// 100 = 700; if dpToPx(200) gives 400 there, the popup is 400 pixels tall.
			int popHeight = DisplayUtils.getScreenHeight(this.activity.appContext) - location[1]
					- this.activity.selectedCategoryText.getHeight() - 2 * DisplayUtils.getStatusBarHeight(this.activity.activity);
			if (popHeight > DisplayUtils.dpToPx(this.activity.appContext, 200)) {
				popHeight = DisplayUtils.dpToPx(this.activity.appContext, 200);
			}
			// Kept on the activity so the item listener can dismiss it, and the activity, set as
			// dismiss listener, is told when it closes.
			this.activity.categoryPopup = new PopupWindow(contentView, popWidth, popHeight);
			this.activity.categoryPopup.setOnDismissListener(this.activity);
			this.activity.categoryPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));// make the window-dismissed
																				// when clicking
																				// outside
			this.activity.categoryPopup.setOutsideTouchable(true);
			// Focusable lets the popup take key input such as Back while it shows.
			this.activity.categoryPopup.setFocusable(true);
			// Disabled while the popup is open so it cannot be opened twice; this listener never
			// re-enables it.
			this.activity.pullDownCategoryButton.setClickable(false);
			// The popup's top-left corner sits at the field's left edge, directly under the field.
			this.activity.categoryPopup.showAtLocation(this.activity.selectedCategoryText, Gravity.TOP | Gravity.LEFT, location[0],
					location[1] + this.activity.selectedCategoryText.getHeight());

			View dimContainer = contentView.findViewById(R.id.fl_popup_container);
			// Height scales from 0 to full about the default top-left pivot while width stays
			// full, so the list unrolls downward in 300 ms.
			ScaleAnimation scaleAnim = new ScaleAnimation(1, 1, 0, 1);// 设置放大  
            scaleAnim.setDuration(300);  
            dimContainer.startAnimation(scaleAnim);
		} else if ((v.getId()) == (R.id.ib_pull_down_category_icon)) {
			ActivityUtil.hideSoftInput(this.activity.activity);
			View contentView = View.inflate(this.activity.getApplicationContext(),
					R.layout.popup_window_for_add_category_select_category_icon, null);
			GridView iconView = (GridView) contentView.findViewById(R.id.gv_category_icon);
			// Entries come from activity.getIconResources(); each is a ",,"-separated string split
			// later by the confirm branch.
			iconView.setNumColumns(3);
			IconGridAdapter adapter = new IconGridAdapter(this.activity.appContext);
			adapter.setItems(this.activity.getIconResources());
			iconView.setAdapter(adapter);
			iconView.setOnItemClickListener(new CarCategoryIconItemClickListener(this,adapter));

			int[] location = new int[2];
			// Sized and placed like the category popup, but against the icon field.
			this.activity.selectedCategoryIconText.getLocationInWindow(location);
			Log.v("more", "location 0:" + location[0] + " location 1:" + location[1]);

			int popWidth = this.activity.selectedCategoryIconText.getWidth() - 0;
			int popHeight = DisplayUtils.getScreenHeight(this.activity.appContext) - location[1]
					- this.activity.selectedCategoryIconText.getHeight() - 2 * DisplayUtils.getStatusBarHeight(this.activity.activity);
			if (popHeight > DisplayUtils.dpToPx(this.activity.appContext, 200)) {
				popHeight = DisplayUtils.dpToPx(this.activity.appContext, 200);
			}
			// A second popup field, so each item listener closes only the popup it belongs to.
			this.activity.categoryPopupAlt = new PopupWindow(contentView, popWidth, popHeight);
			this.activity.categoryPopupAlt.setOnDismissListener(this.activity);
			this.activity.categoryPopupAlt.setBackgroundDrawable(new ColorDrawable(0x00000000));// make the window-dismissed
																				// when clicking
																				// outside
			this.activity.categoryPopupAlt.setOutsideTouchable(true);
			this.activity.categoryPopupAlt.setFocusable(true);
			this.activity.pullDownCategoryIconButton.setClickable(false);
			this.activity.categoryPopupAlt.showAtLocation(this.activity.selectedCategoryIconText, Gravity.TOP | Gravity.LEFT, location[0],
					location[1] + this.activity.selectedCategoryIconText.getHeight());

			View dimContainer = contentView.findViewById(R.id.fl_popup_container);
			ScaleAnimation scaleAnim = new ScaleAnimation(1, 1, 0, 1);// 设置放大  
            scaleAnim.setDuration(300);  
            dimContainer.startAnimation(scaleAnim);
		} else if ((v.getId()) == (R.id.btn_adctgr_sure)) {
			//新建二级分类
			//编辑二级分类
			CarCategory currentCategory = null;
			// Mode 5 edits the category stored as the name field's tag; otherwise currentCategory
			// stays null and is not used.
			if (this.activity.mode == 5) {
				currentCategory = (CarCategory) this.activity.categoryContentInput.getTag();
			}
			String categoryContent = this.activity.categoryContentInput.getText().toString();
			// Checks run in order: empty name, name too long, duplicate name, empty main category,
			// empty icon. Each failure shows a centred toast and returns, leaving the dialog open.
			if (categoryContent.length() == 0) {
				Toast toast = Toast.makeText(this.activity.appContext, "分类名不能为空", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} else if (categoryContent.length() > 6) {
				Toast toast = Toast.makeText(this.activity.appContext, "分类名长度不能超过6个", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}  else {
				// An edit may keep its old name; only a changed name must not be taken by another
				// car category.
				if (this.activity.mode == 5) {	
					if (!categoryContent.equals(currentCategory.getName())// 如果和以前的内容不一样
							&& this.activity.categoryDao.haveCarCategoryNamed(categoryContent)) {
						Toast toast = Toast.makeText(this.activity.appContext, "此分类名已经存在", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				} else {
					if (this.activity.categoryDao.haveCarCategoryNamed(categoryContent)) {
						Toast toast = Toast.makeText(this.activity.appContext, "此分类名已经存在", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
				String mainCategoryContent = this.activity.selectedCategoryText.getText().toString();
				// An empty main category reports the field's own hint text.
				if (mainCategoryContent.length() == 0) {
					Toast toast = Toast.makeText(this.activity.appContext, this.activity.selectedCategoryText.getHint().toString(),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				} else {
					if (this.activity.kind == 1) {
					}
					String categoryMode = "";
					// The icon field holds the whole entry string written by the icon item
					// listener.
					String iconInfo = this.activity.selectedCategoryIconText.getText().toString();
					if (iconInfo.length() == 0) {
						Toast toast = Toast.makeText(this.activity.appContext, this.activity.selectedCategoryIconText.getHint().toString(),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					} else {
						// icon entries are made of three parts separated by ",,"
						categoryMode = iconInfo.split(",,")[0];
						// Needs at least three parts, or reading [2] throws
						// ArrayIndexOutOfBoundsException. Part [0] is kept as the category mode
						// and part [1], the drawable name, as resId.
						String resId = iconInfo.split(",,")[1];
						String imageLocation = iconInfo.split(",,")[2];
						// The dialog closes before the database write, so an insert failure is
						// only logged.
						this.activity.addCategoryDialog.dismiss();
						if (this.activity.mode == 5) {
							// The replacement keeps the old category's kind, type and sort order
							// and takes main category, name and icon from the form.
							CarCategory e = new CarCategory(currentCategory.getKind(),
									currentCategory.getType(), mainCategoryContent,
									categoryContent, resId, categoryMode);
							e.setSortOrder(currentCategory.getSortOrder());
							this.activity.categoryDao.carUpdateCategory(currentCategory, e);
						} else {
							if (this.activity.kind == 1) {
								if (mainCategoryContent.equals("常用")) {
								}
							}
							CarCategory e = new CarCategory(this.activity.kind, 1,
									mainCategoryContent, categoryContent, resId,
									categoryMode);
							// A new category gets type 1 and the next sort order after the
							// largest, e.g. 12 becomes 13.
							e.setSortOrder(this.activity.categoryDao.getMaxSortOrder() + 1);
							if (this.activity.categoryDao.insertCarCategory(e)) {
								Log.v("db", "insert sucess");
							} else {
								Log.v("db", "insert fail");
							}
						}
						// Reloads this kind's sub-categories under the chosen main category so the
						// grid shows the write.
						List<CarCategory> finRecordClasses = this.activity.categoryDao.getCarCategoriesUnder(
								this.activity.kind, mainCategoryContent);
						// In mode 3 the reloaded list ends with an "添加" placeholder tile drawn
						// with add_red_bg.
						if (this.activity.mode == 3) {
							finRecordClasses.add(new CarCategory(this.activity.kind, 1, "添加", "添加",
									"add_red_bg", "add_red_bg"));
						}
						// Selects the main category whose name matches, e.g. [常用, A, B] with "A"
						// selects 1; with no match the previous selection is kept.
						for (int i = 0; i < this.activity.mainCategoryAdapter.getItems().size(); i++) {
							if (mainCategoryContent.equals(this.activity.mainCategoryAdapter
									.getItems().get(i).getName())) {
								this.activity.mainCategoryAdapter.setSelectedPosition(i);
								break;
							}
						}
						this.activity.mainCategoryAdapter.notifyDataSetChanged();
						// subCategoryLists runs parallel to the main-category adapter, so the list
						// at the selected position is swapped for the reloaded one and then shown.
						this.activity.subCategoryLists.set(this.activity.mainCategoryAdapter.getSelectedPosition(),
								finRecordClasses);
						this.activity.subCategoryAdapter.setItems(this.activity.subCategoryLists
								.get(this.activity.mainCategoryAdapter.getSelectedPosition()));
						this.activity.subCategoryAdapter.notifyDataSetChanged();

					}
				}
			}
		} else if ((v.getId()) == (R.id.btn_adctgr_cancel)) {
			// Cancel only closes the dialog; nothing is written or cleared.
			this.activity.addCategoryDialog.dismiss();
		}
    }
    
}
