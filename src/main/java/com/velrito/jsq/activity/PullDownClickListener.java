/*
 * Drives MoreCategoryActivity's add/modify sub-category dialog. Two pull-down buttons open popups
 * anchored below their fields: a list of main categories and a grid of icons, whose item listeners
 * write the choice back into those fields. The sure button validates the name, main category and
 * icon, then updates or inserts a BillCategory through categoryDao and reloads the sub list of the
 * chosen main category. The activity's mode decides between editing (5) and adding, and mode 3
 * also appends the add entry to the reloaded list; cancel only dismisses the dialog.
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
import com.velrito.jsq.model.BillCategory;
import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.util.ActivityUtil;
import com.velrito.jsq.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

class PullDownClickListener implements View.OnClickListener {
	final MoreCategoryActivity activity;

	PullDownClickListener(MoreCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_pull_down_category) {
			// The keyboard is hidden before the anchor is measured and the popup is shown.
			ActivityUtil.hideKeyboard(activity.activity);

			View v2 = View.inflate(activity.getApplicationContext(), R.layout.popup_window_for_add_category_select_category, null);
			ListView lv = (ListView) v2.findViewById(R.id.lv_category);
			CategorySelectAdapter adapter = new CategorySelectAdapter(activity.appContext);
			List<MainCategory> categoryNames = new ArrayList<MainCategory>();
			// For kind 1 a literal "常用" entry leads the list and is not read from categoryDao.
			// Picking it later makes a new category get isDetail 1.
			if (activity.kind == 1) {
				categoryNames.add(new MainCategory("常用", 0, 1));
			}
			categoryNames.addAll(activity.categoryDao.getMainCategories(activity.kind));
			adapter.setItems(categoryNames);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new CategoryItemClickListener4(this, adapter));
			// The popup fills the space below the field, less twice the status bar height, capped
			// at 200dp. For example, a 1920px screen, field top 600, field height 120 and status
			// bar 75 give 1920 - 600 - 120 - 150 = 1050, which is cut to 200dp (600px at density
			// 3).
			int[] location = new int[2];
			activity.selectedCategory.getLocationInWindow(location);
			Log.v("more", "location 0:" + location[0] + " location 1:" + location[1]);
			int popWidth = activity.selectedCategory.getWidth();
			int popHeight = DisplayUtils.getScreenHeight(activity.appContext) - location[1] - activity.selectedCategory.getHeight()
					- DisplayUtils.getStatusBarHeight(activity.activity) * 2;
			if (popHeight > DisplayUtils.dpToPx(activity.appContext, 200.0)) {
				popHeight = DisplayUtils.dpToPx(activity.appContext, 200.0);
			}
			activity.categoryPopup = new PopupWindow(v2, popWidth, popHeight);
			activity.categoryPopup.setOnDismissListener(activity);
			// A background drawable together with outside-touchable and focusable lets a tap
			// outside the popup or the back key close it.
			activity.categoryPopup.setBackgroundDrawable(new ColorDrawable(0));
			activity.categoryPopup.setOutsideTouchable(true);
			activity.categoryPopup.setFocusable(true);
			// The button is disabled while the popup is up, so a second tap cannot stack another
			// popup.
			activity.pullDownCategoryButton.setClickable(false);
			// Window coordinates of the field are used with its height added, so the popup's top
			// edge sits on the field's bottom edge.
			activity.categoryPopup.showAtLocation(activity.selectedCategory, Gravity.LEFT | Gravity.TOP, location[0],
					location[1] + activity.selectedCategory.getHeight());

			View v2Root = v2.findViewById(R.id.fl_popup_container);
			// Y scales from 0 to 1 about the default top-left pivot over 300 ms, so the content
			// unrolls downward.
			ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
			animation.setDuration(300);
			v2Root.startAnimation(animation);
		} else if (v.getId() == R.id.ib_pull_down_category_icon) {
			ActivityUtil.hideKeyboard(activity.activity);
			View v2 = View.inflate(activity.getApplicationContext(), R.layout.popup_window_for_add_category_select_category_icon, null);
			GridView gridView = (GridView) v2.findViewById(R.id.gv_category_icon);
			// Icon entries from buildIconNames are ",,"-joined strings, which
			// CategoryIconClickListener and the sure button split.
			gridView.setNumColumns(3);
			IconGridAdapter adapter = new IconGridAdapter(activity.appContext);
			List<String> iconNames = activity.buildIconNames();
			adapter.setItems(iconNames);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new CategoryIconClickListener(this, adapter));
			int[] location = new int[2];
			activity.selectedCategoryIcon.getLocationInWindow(location);
			Log.v("more", "location 0:" + location[0] + " location 1:" + location[1]);
			// Sized and placed by the same rule as the category popup, but anchored to the icon
			// field.
			int popWidth = activity.selectedCategoryIcon.getWidth();
			int popHeight = DisplayUtils.getScreenHeight(activity.appContext) - location[1] - activity.selectedCategoryIcon.getHeight()
					- DisplayUtils.getStatusBarHeight(activity.activity) * 2;
			if (popHeight > DisplayUtils.dpToPx(activity.appContext, 200.0)) {
				popHeight = DisplayUtils.dpToPx(activity.appContext, 200.0);
			}
			activity.iconPopup = new PopupWindow(v2, popWidth, popHeight);
			activity.iconPopup.setOnDismissListener(activity);
			activity.iconPopup.setBackgroundDrawable(new ColorDrawable(0));
			activity.iconPopup.setOutsideTouchable(true);
			activity.iconPopup.setFocusable(true);
			activity.pullDownIconButton.setClickable(false);
			activity.iconPopup.showAtLocation(activity.selectedCategoryIcon, Gravity.LEFT | Gravity.TOP, location[0],
					location[1] + activity.selectedCategoryIcon.getHeight());

			View v2Root = v2.findViewById(R.id.fl_popup_container);
			ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
			animation.setDuration(300);
			v2Root.startAnimation(animation);
		} else if (v.getId() == R.id.btn_adctgr_sure) {
			// oldC is read from the name field's tag only in mode 5 and stays null otherwise; each
			// later use of it sits behind another mode 5 check.
			BillCategory oldC = null;
			// mode 5: modifying an existing category
			if (activity.mode == 5) {
				oldC = (BillCategory) activity.categoryContent.getTag();
			}
			String name = activity.categoryContent.getText().toString();

			// Checks run in order: empty name, name over 6 chars, name taken, no main category, no
			// icon. Each failure shows a centred toast and leaves the dialog open.
			if (name.length() == 0) {
				Toast toast = Toast.makeText(activity.appContext, "分类名不能为空", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (name.length() > 6) {
				Toast toast = Toast.makeText(activity.appContext, "分类名长度不能超过6个", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {

				if (activity.mode == 5) {
					// When editing, an unchanged name skips the uniqueness check, so a category
					// can be saved under its own name.
					if (!name.equals(oldC.getName())) {

						// Only the name is passed, so this check is not limited by kind or main
						// category.
						boolean exi = activity.categoryDao.hasCategoryNamed(name);
						if (exi) {
							Toast toast = Toast.makeText(activity.appContext, "此分类名已经存在", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
					}

				} else {
					boolean exi = activity.categoryDao.hasCategoryNamed(name);
					if (exi) {
						Toast toast = Toast.makeText(activity.appContext, "此分类名已经存在", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}

				String mainCategoryName = activity.selectedCategory.getText().toString();
				if (mainCategoryName.length() == 0) {
					// The field's hint text doubles as the message when no main category was
					// chosen.
					Toast toast = Toast.makeText(activity.appContext, activity.selectedCategory.getHint().toString(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					if (activity.kind == 1) {

					}
					String iconName = activity.selectedCategoryIcon.getText().toString();
					if (iconName.length() == 0) {
						Toast toast = Toast.makeText(activity.appContext, activity.selectedCategoryIcon.getHint().toString(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// the selected icon entry holds three names joined by ",,"
						String ic = iconName.split(",,")[0];
						String ic2 = iconName.split(",,")[1];
						String ic3 = iconName.split(",,")[2];
						// The dialog is dismissed only after every check passed, and before the
						// database write.
						activity.addCategoryDialog.dismiss();
						if (activity.mode == 5) {
							// The edit keeps the old kind, default flag and sort order and
							// replaces the main category, name and icon parts. updateCategory
							// receives both the old and the new object.
							BillCategory nnv = new BillCategory(oldC.getKind(), oldC.getIsDefault(), mainCategoryName, name, ic2, ic3, ic);
							nnv.setSortOrder(oldC.getSortOrder());
							activity.categoryDao.updateCategory(oldC, nnv);

						} else {
							// New categories get sort order 0. isDetail is 1 only for kind 1 under
							// the "常用" main category, and 0 otherwise.
							int isDetail = 0;
							if (activity.kind == 1) {
								if (mainCategoryName.equals("常用")) {
									isDetail = 1;
								}
							}
							BillCategory nnv = new BillCategory(activity.kind, isDetail, mainCategoryName, name, ic2, ic3, ic);
							nnv.setSortOrder(0);
							// A failed insert is only logged; the list is still reloaded below.
							if (activity.categoryDao.insertCategory(nnv)) {
								Log.v("db", "insert sucess");
							} else {
								Log.v("db", "insert fail");

							}

						}

						// The sub list is re-read from the database, so it reflects the update or
						// insert just made.
						List<BillCategory> subs = activity.categoryDao.getCategoriesOfKindAndCategory(activity.kind, mainCategoryName);
						// mode 3: adding categories, keep the trailing "add" entry
						if (activity.mode == 3) {
							BillCategory cg = new BillCategory(activity.kind, 1, "添加", "添加", "add_red_bg", "add_red_bg", "add_red_bg");
							subs.add(cg);
						}
						// Selects the main category whose name matches. If none matches, the
						// adapter keeps its previous selection and the reloaded list is stored at
						// that slot.
						for (int i = 0; i < activity.mainCategoryAdapter.getItems().size(); i++) {
							if (mainCategoryName.equals(activity.mainCategoryAdapter.getItems().get(i).getName())) {
								activity.mainCategoryAdapter.setSelectedPosition(i);
								break;
							}
						}
						activity.mainCategoryAdapter.notifyDataSetChanged();
						// subCategoryLists is indexed by main-adapter position, so the reloaded
						// list replaces the selected main category's slot.
						activity.subCategoryLists.set(activity.mainCategoryAdapter.getSelectedPosition(), subs);
						activity.subCategoryAdapter.setItems(activity.subCategoryLists.get(activity.mainCategoryAdapter.getSelectedPosition()));
						activity.subCategoryAdapter.notifyDataSetChanged();
					}
				}
			}

		} else if (v.getId() == R.id.btn_adctgr_cancel) {
			activity.addCategoryDialog.dismiss();
		}
	}

}
