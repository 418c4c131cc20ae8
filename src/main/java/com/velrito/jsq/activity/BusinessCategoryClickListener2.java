/*
 * Handles the clicks in the add-or-edit sub-category dialog of MoreBusinessCategoryActivity by
 * reading and writing that activity's fields directly. Two pull-down buttons each open a
 * PopupWindow just below their text field. One shows a main-category list whose item listener
 * fills t1; the other shows a three-column icon grid whose item listener fills t2 and shows the
 * icon in t5. The confirm button checks the name, main category and icon text, writes the category
 * through categoryLoader, then reloads and redisplays that main category's sub-categories; cancel
 * only closes the dialog. The item listeners dismiss popupWindowFirst and popupWindowSecond, which
 * are only assigned here, so a pull-down click must come before any item click.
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
import com.velrito.jsq.model.BusinessCategory;
import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.util.ActivityUtil;
import com.velrito.jsq.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

class BusinessCategoryClickListener2 implements View.OnClickListener {
	/**
	 * Owning screen; every branch reads and writes its views, adapters, popups, mode and loader
	 * fields.
	 */
	final MoreBusinessCategoryActivity activity;
	BusinessCategoryClickListener2(MoreBusinessCategoryActivity activity0) {
	this.activity=activity0;
		
}
	
	
	@Override
	public void onClick(View v) {
		// Branches on the clicked view's id; a click on any other id does nothing.
		if ((v.getId()) == (R.id.ib_pull_down_category)) {
			// Closes the keyboard first so it does not cover the popup opened below the field.
			ActivityUtil.hideSoftInput(this.activity.activity);
			View contentView = View.inflate(this.activity.getApplicationContext(),
					R.layout.popup_window_for_add_category_select_category, null);
			ListView listView = (ListView) contentView.findViewById(R.id.lv_category);
			CategorySelectAdapter adapter = new CategorySelectAdapter(this.activity.appContext);
			List<MainCategory> mainCategories = new ArrayList<MainCategory>();
			if (this.activity.kind == 1) {
			}
			// The list holds one fixed entry, so this popup can only set t1 to "常用".
			mainCategories.add(new MainCategory("常用", 0, 1));
			adapter.setItems(mainCategories);
			listView.setAdapter(adapter);
			// The item listener gets this adapter so it can map the tapped position back to a
			// MainCategory.
			listView.setOnItemClickListener(new BusinessCategoryPopupItemClickListener(this,adapter));

			// getLocationInWindow fills the field's window x into [0] and y into [1].
			int[] location = new int[2];
			this.activity.t1.getLocationInWindow(location);// 获取分类输入框左上角在屏幕中的坐标
			Log.v("more", "location 0:" + location[0] + " location 1:" + location[1]);

			int popWidth = this.activity.t1.getWidth() - 0;
			// Height left below the field, less twice the status bar height, capped at 200dp.
			// Example: screen height 1920, field top 600, field height 100, status bar 75 gives
			// 1920 - 600 - 100 - 150 = 1070; if dpToPx(200) returns 600 on that screen, the popup
			// is 600 pixels tall.
			int popHeight = DisplayUtils.getScreenHeight(this.activity.appContext) - location[1]
					- this.activity.t1.getHeight() - 2 * DisplayUtils.getStatusBarHeight(this.activity.activity);
			if (popHeight > DisplayUtils.dpToPx(this.activity.appContext, 200)) {
				popHeight = DisplayUtils.dpToPx(this.activity.appContext, 200);
			}
			// Stored on the activity because the item listener dismisses it through this field,
			// and the activity, as dismiss listener, is told when it closes.
			this.activity.popupWindowFirst = new PopupWindow(contentView, popWidth, popHeight);
			this.activity.popupWindowFirst.setOnDismissListener(this.activity);
			this.activity.popupWindowFirst.setBackgroundDrawable(new ColorDrawable(0x00000000));// make the window-dismissed
																				// when clicking
																				// outside
			this.activity.popupWindowFirst.setOutsideTouchable(true);
			// Focusable lets the popup take key input such as Back while it is open.
			this.activity.popupWindowFirst.setFocusable(true);
			// The pull-down button is disabled while the popup shows, so a second one is not
			// stacked on top; nothing in this listener turns it back on.
			this.activity.pullDownButton.setClickable(false);
			// Puts the popup's top-left corner at the field's left edge, just under its bottom
			// edge.
			this.activity.popupWindowFirst.showAtLocation(this.activity.t1, Gravity.TOP | Gravity.LEFT, location[0],
					location[1] + this.activity.t1.getHeight());

			View dimContainer = contentView.findViewById(R.id.fl_popup_container);
			// X stays at full scale while Y grows from 0 to 1 about the default top-left pivot, so
			// the list unrolls downward over 300 ms.
			ScaleAnimation scaleAnim = new ScaleAnimation(1, 1, 0, 1);// 设置放大  
            scaleAnim.setDuration(300);  
            dimContainer.startAnimation(scaleAnim);
		} else if ((v.getId()) == (R.id.ib_pull_down_category_icon)) {
			ActivityUtil.hideSoftInput(this.activity.activity);
			View contentView = View.inflate(this.activity.getApplicationContext(),
					R.layout.popup_window_for_add_category_select_category_icon, null);
			GridView iconView = (GridView) contentView.findViewById(R.id.gv_category_icon);
			// Items come from activity.buildIconNames(), each a ",,"-separated entry that the
			// confirm branch later splits.
			iconView.setNumColumns(3);
			IconGridAdapter adapter = new IconGridAdapter(this.activity.appContext);
			adapter.setItems(this.activity.buildIconNames());
			iconView.setAdapter(adapter);
			iconView.setOnItemClickListener(new BusinessCategoryIconItemClickListener(this,adapter));

			int[] location = new int[2];
			// Same placement and sizing as the category popup, measured against the icon field t2
			// instead of t1.
			this.activity.t2.getLocationInWindow(location);
			Log.v("more", "location 0:" + location[0] + " location 1:" + location[1]);

			int popWidth = this.activity.t2.getWidth() - 0;
			int popHeight = DisplayUtils.getScreenHeight(this.activity.appContext) - location[1]
					- this.activity.t2.getHeight() - 2 * DisplayUtils.getStatusBarHeight(this.activity.activity);
			if (popHeight > DisplayUtils.dpToPx(this.activity.appContext, 200)) {
				popHeight = DisplayUtils.dpToPx(this.activity.appContext, 200);
			}
			// Kept apart from popupWindowFirst so each item listener dismisses only its own popup.
			this.activity.popupWindowSecond = new PopupWindow(contentView, popWidth, popHeight);
			this.activity.popupWindowSecond.setOnDismissListener(this.activity);
			this.activity.popupWindowSecond.setBackgroundDrawable(new ColorDrawable(0x00000000));// make the window-dismissed
																				// when clicking
																				// outside
			this.activity.popupWindowSecond.setOutsideTouchable(true);
			this.activity.popupWindowSecond.setFocusable(true);
			this.activity.pullDownIconButton.setClickable(false);
			this.activity.popupWindowSecond.showAtLocation(this.activity.t2, Gravity.TOP | Gravity.LEFT, location[0],
					location[1] + this.activity.t2.getHeight());

			View dimContainer = contentView.findViewById(R.id.fl_popup_container);
			ScaleAnimation scaleAnim = new ScaleAnimation(1, 1, 0, 1);// 设置放大  
            scaleAnim.setDuration(300);  
            dimContainer.startAnimation(scaleAnim);
		} else if ((v.getId()) == (R.id.btn_adctgr_sure)) {
			//新建二级分类
			//编辑二级分类
			BusinessCategory currentCategory = null;
			// Mode 5 edits an existing category, which was stored as the tag of the name field; in
			// other modes currentCategory stays null and is not read.
			if (this.activity.currentMode == 5) {
				currentCategory = (BusinessCategory) activity.categoryContentEdit.getTag();
			}
			String categoryContent = this.activity.categoryContentEdit.getText().toString();
			// Checks run in order: empty name, name too long, duplicate name, empty main category,
			// empty icon. The first failure shows a centred toast and returns with the dialog
			// still open.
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
			} else {
				// When editing, keeping the old name is allowed; only a changed name is checked
				// against existing ones.
				if (this.activity.currentMode == 5) {
					if (!categoryContent.equals(currentCategory.getName())// 如果和以前的内容不一样
							&& this.activity.categoryLoader.categoryNameExists(categoryContent)) {
						Toast toast = Toast.makeText(this.activity.appContext, "此分类名已经存在", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				} else {
					if (this.activity.categoryLoader.categoryNameExists(categoryContent)) {
						Toast toast = Toast.makeText(this.activity.appContext, "此分类名已经存在", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
				String mainCategoryContent = this.activity.t1.getText().toString();
				// An empty main category shows the field's hint text as the error.
				if (mainCategoryContent.length() == 0) {
					Toast toast = Toast.makeText(this.activity.appContext, this.activity.t1.getHint().toString(),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				} else {
					if (this.activity.kind == 1) {
					}
					String categoryMode = "";
					// t2 holds the whole icon entry set by the icon item listener, not a display
					// label.
					String iconInfo = this.activity.t2.getText().toString();
					if (iconInfo.length() == 0) {
						Toast toast = Toast.makeText(this.activity.appContext, this.activity.t2.getHint().toString(),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					} else {
						// icon entries are made of three parts separated by ",,"
						categoryMode = iconInfo.split(",,")[0];
						// The entry must have at least three parts, or indexing [2] throws
						// ArrayIndexOutOfBoundsException. Part [0] becomes the category mode and
						// part [1] the drawable name stored as resId.
						String resId = iconInfo.split(",,")[1];
						String imageLocation = iconInfo.split(",,")[2];
						// The dialog closes before the write, so a failed insert is only logged,
						// never shown to the user.
						this.activity.addCategoryDialog.dismiss();
						if (this.activity.currentMode == 5) {
							// The replacement keeps the edited category's kind, type and sort
							// order and takes main category, name and icon from the form;
							// updateCategory gets both the old and the new object.
							BusinessCategory e = new BusinessCategory(currentCategory.getKind(),
									currentCategory.getType(), mainCategoryContent,
									categoryContent, resId, categoryMode);
							e.setSortOrder(currentCategory.getSortOrder());
							this.activity.categoryLoader.updateCategory(currentCategory, e);
						} else {
							if (this.activity.kind == 1) {
								if (mainCategoryContent.equals("常用")) {
								}
							}
							BusinessCategory e = new BusinessCategory(this.activity.kind, 1,
									mainCategoryContent, categoryContent, resId,
									categoryMode);
							// New categories get type 1 and sort after all others: a current
							// maximum of 7 gives 8.
							e.setSortOrder(this.activity.categoryLoader.getMaxSortOrder() + 1);
							if (this.activity.categoryLoader.insertCategory(e)) {
								Log.v("db", "insert sucess");
							} else {
								Log.v("db", "insert fail");
							}
						}
						// Re-reads the sub-categories for this kind and main category so the grid
						// shows the write.
						List<BusinessCategory> finRecordClasses = this.activity.categoryLoader.findCategoriesByKindAndCategory(
								this.activity.kind, mainCategoryContent);
						// In mode 3 the grid ends with an "添加" placeholder tile using the
						// add_red_bg drawable.
						if (this.activity.currentMode == 3) {
							finRecordClasses.add(new BusinessCategory(this.activity.kind, 1, "添加", "添加",
									"add_red_bg", "add_red_bg"));
						}
						// Selects the main category with the matching name, e.g. items [常用, A, B]
						// with "B" select position 2. With no match the old selection stays, and
						// the next steps replace the list at that position.
						for (int i = 0; i < this.activity.mainCategoryAdapter.getItems().size(); i++) {
							if (mainCategoryContent.equals(this.activity.mainCategoryAdapter
									.getItems().get(i).getName())) {
								this.activity.mainCategoryAdapter.setSelectedPosition(i);
								break;
							}
						}
						this.activity.mainCategoryAdapter.notifyDataSetChanged();
						// subCategoryLists is indexed in step with the main-category adapter, so
						// the cached list at the selected position is replaced and then shown.
						this.activity.subCategoryLists.set(this.activity.mainCategoryAdapter.getSelectedPosition(),
								finRecordClasses);
						this.activity.subCategoryAdapter.setItems(this.activity.subCategoryLists
								.get(this.activity.mainCategoryAdapter.getSelectedPosition()));
						this.activity.subCategoryAdapter.notifyDataSetChanged();

					}
				}
			}
		} else if ((v.getId()) == (R.id.btn_adctgr_cancel)) {
			// Cancel only closes the dialog; the form fields keep their text.
			this.activity.addCategoryDialog.dismiss();
		}
	}

	
}
