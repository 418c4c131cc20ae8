/*
 * Handles the clicks of MoreTravelCategoryActivity's category edit dialog by reading and writing
 * that activity's fields. Each pull-down button opens a PopupWindow just under its anchor, listing
 * main categories or icon specs, and the matching item listener writes the pick back and closes
 * it. The confirm button checks name, main category and icon in turn. It then modifies or adds a
 * TravelCategory through categoryLoader and refreshes the sub-category list for the chosen main
 * category. Cancel only dismisses categoryEditDialog.
 */
package com.velrito.jsq.activity;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.adapter.CategorySelectAdapter;
import com.velrito.jsq.adapter.IconGridAdapter;
import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.model.TravelCategory;
import com.velrito.jsq.util.ActivityUtil;
import com.velrito.jsq.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

class TravelCategoryClickListener implements View.OnClickListener {
    TravelCategoryClickListener(MoreTravelCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_pull_down_category) {
            ActivityUtil.hideSoftInput(activity.activity);
            view = View.inflate(activity.getApplicationContext(), R.layout.popup_window_for_add_category_select_category, null);
            ListView listview = (ListView) view.findViewById(R.id.lv_category);
            CategorySelectAdapter adapter = new CategorySelectAdapter(activity.appContext);
            List items = new ArrayList();
            if (activity.kind == 1) {
            }
            // The selector list always holds just this one fixed main category entry, whatever the
            // activity's kind.
            items.add(new MainCategory("\u5E38\u7528", 0, 1));
            adapter.setItems(items);
            listview.setAdapter(adapter);
            // Picking a row writes its name into selectedCategoryText and dismisses pullDownPopup,
            // which is assigned below before any row can be tapped.
            listview.setOnItemClickListener(new TravelCategoryItemClickListener(this, adapter));
            int location[] = new int[2];
            activity.selectedCategoryText.getLocationInWindow(location);
            Log.v("more", (new StringBuilder("location 0:")).append(location[0]).append(" location 1:").append(location[1]).toString());
            int x = activity.selectedCategoryText.getWidth();
            // Height is the space below the anchor minus twice the status bar height, capped at
            // 200 dp; e.g. screen 1920 px, anchor top 400, anchor height 100 and status bar 50
            // give 1320, cut down to the dpToPx result for 200, say 600.
            int y = DisplayUtils.getScreenHeight(activity.appContext) - location[1] - activity.selectedCategoryText.getHeight() - DisplayUtils.getStatusBarHeight(activity.activity) * 2;
            if (y > DisplayUtils.dpToPx(activity.appContext, 200.0)) {
                y = DisplayUtils.dpToPx(activity.appContext, 200.0);
            }
            activity.pullDownPopup = new PopupWindow(view, x, y);
            activity.pullDownPopup.setOnDismissListener(activity);
            // The transparent background lets outside touches and the back key dismiss the popup
            // on older platform versions.
            activity.pullDownPopup.setBackgroundDrawable(new ColorDrawable(0));
            activity.pullDownPopup.setOutsideTouchable(true);
            activity.pullDownPopup.setFocusable(true);
            // Disabling the pull-down button while the popup is open keeps repeated taps from
            // opening another one; the activity listens for the dismissal.
            activity.pullDownCategoryButton.setClickable(false);
            // Gravity 51 is TOP | LEFT, placing the popup's top-left corner at the anchor's
            // bottom-left corner in window coordinates.
            activity.pullDownPopup.showAtLocation(activity.selectedCategoryText, 51, location[0], location[1] + activity.selectedCategoryText.getHeight());
            view = view.findViewById(R.id.fl_popup_container);
            // Scales only vertically from 0 to 1 about the default top-left pivot, so the popup
            // drops open over 300 ms.
            ScaleAnimation scaleanimation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F);
            scaleanimation.setDuration(300L);
            view.startAnimation(scaleanimation);
        } else if (view.getId() == R.id.ib_pull_down_category_icon) {
            ActivityUtil.hideSoftInput(activity.activity);
            view = View.inflate(activity.getApplicationContext(), R.layout.popup_window_for_add_category_select_category_icon, null);
            GridView gv = (GridView) view.findViewById(R.id.gv_category_icon);
            gv.setNumColumns(3);
            IconGridAdapter adapter = new IconGridAdapter(activity.appContext);
            // Grid items are ",,"-separated spec strings that TravelIconItemClickListener and the
            // confirm branch split.
            adapter.setItems(activity.getIconSpecs());
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new TravelIconItemClickListener(this, adapter));
            int location[] = new int[2];
            activity.selectedCategoryIconText.getLocationInWindow(location);
            Log.v("more", (new StringBuilder("location 0:")).append(location[0]).append(" location 1:").append(location[1]).toString());
            // Same sizing and placement rules as the category popup, anchored to
            // selectedCategoryIconText and stored in pullDownIconPopup.
            int x = activity.selectedCategoryIconText.getWidth();
            int y = DisplayUtils.getScreenHeight(activity.appContext) - location[1] - activity.selectedCategoryIconText.getHeight() - DisplayUtils.getStatusBarHeight(activity.activity) * 2;
            if (y > DisplayUtils.dpToPx(activity.appContext, 200.0)) {
                y = DisplayUtils.dpToPx(activity.appContext, 200.0);
            }
            activity.pullDownIconPopup = new PopupWindow(view, x, y);
            activity.pullDownIconPopup.setOnDismissListener(activity);
            activity.pullDownIconPopup.setBackgroundDrawable(new ColorDrawable(0));
            activity.pullDownIconPopup.setOutsideTouchable(true);
            activity.pullDownIconPopup.setFocusable(true);
            activity.pullDownCategoryIconButton.setClickable(false);
            activity.pullDownIconPopup.showAtLocation(activity.selectedCategoryIconText, 51, location[0], location[1] + activity.selectedCategoryIconText.getHeight());
            view = view.findViewById(R.id.fl_popup_container);
            ScaleAnimation scaleanimation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F);
            scaleanimation.setDuration(300L);
            view.startAnimation(scaleanimation);
        } else if (view.getId() == R.id.btn_adctgr_sure) {
            TravelCategory tempItem = null;
            // Mode 5 edits an existing entry carried in the input's tag; in other modes tempItem
            // stays null and is only dereferenced under the same check.
            if (activity.mode == 5) {
                tempItem = (TravelCategory) activity.categoryContentInput.getTag();
            }
            String newCategoryContent = activity.categoryContentInput.getText().toString();
            // Validation order: empty name, over 6 UTF-16 chars, duplicate name, no main category,
            // no icon; any failure shows a short toast centred by gravity 17 and keeps the dialog
            // open.
            if (newCategoryContent.length() == 0) {
                Toast toast = Toast.makeText(activity.appContext, "\u5206\u7C7B\u540D\u4E0D\u80FD\u4E3A\u7A7A", 0);
                toast.setGravity(17, 0, 0);
                toast.show();
            } else if (newCategoryContent.length() > 6) {
                Toast toast = Toast.makeText(activity.appContext, "\u5206\u7C7B\u540D\u957F\u5EA6\u4E0D\u80FD\u8D85\u8FC76\u4E2A", 0);
                toast.setGravity(17, 0, 0);
                toast.show();
            } else {
                if (activity.mode == 5) {
                    // An edit may keep its own name; only renaming to a name categoryLoader
                    // already knows is rejected.
                    if (!newCategoryContent.equals(tempItem.getName()) && activity.categoryLoader.isExistTheName(newCategoryContent)) {
                        Toast toast = Toast.makeText(activity.appContext, "\u6B64\u5206\u7C7B\u540D\u5DF2\u7ECF\u5B58\u5728", 0);
                        toast.setGravity(17, 0, 0);
                        toast.show();
                        return;
                    }
                } else if (activity.categoryLoader.isExistTheName(newCategoryContent)) {
                    Toast toast = Toast.makeText(activity.appContext, "\u6B64\u5206\u7C7B\u540D\u5DF2\u7ECF\u5B58\u5728", 0);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                    return;
                }
                String selectedCategory = activity.selectedCategoryText.getText().toString();
                if (selectedCategory.length() == 0) {
                    // The empty field's hint is reused as the toast prompt.
                    Toast toast = Toast.makeText(activity.appContext, activity.selectedCategoryText.getHint().toString(), 0);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                } else {
                    if (activity.kind == 1) {
                    }
                    String iconAndNameAndEngname = activity.selectedCategoryIconText.getText().toString();
                    if (iconAndNameAndEngname.length() == 0) {
                        Toast toast = Toast.makeText(activity.appContext, activity.selectedCategoryIconText.getHint().toString(), 0);
                        toast.setGravity(17, 0, 0);
                        toast.show();
                    } else {
                        // The icon spec holds its parts separated by ",,"
                        String iconName = iconAndNameAndEngname.split(",,")[0];
                        // A spec x,,y,,z gives name x and code y, y also being the drawable name
                        // the picker showed; the spec needs three parts or the split index throws
                        // ArrayIndexOutOfBoundsException.
                        String tempCode = iconAndNameAndEngname.split(",,")[1];
                        String imgUri = iconAndNameAndEngname.split(",,")[2];
                        // The dialog closes only once all checks pass.
                        activity.categoryEditDialog.dismiss();
                        if (activity.mode == 5) {
                            // The replacement copies kind, type and order from the old entry and
                            // takes the new main category, name, code and icon name.
                            TravelCategory toInsertItem = new TravelCategory(tempItem.getKind(), tempItem.getType(), selectedCategory, newCategoryContent, tempCode, iconName);
                            toInsertItem.setOrder(tempItem.getOrder());
                            activity.categoryLoader.MdyTravelCategory(tempItem, toInsertItem);
                        } else {
                            if (activity.kind == 1 && selectedCategory.equals("\u5E38\u7528")) {
                            }
                            TravelCategory toInsertItem = new TravelCategory(activity.kind, 1, selectedCategory, newCategoryContent, tempCode, iconName);
                            // New entries take the current maximum order plus one so they sort
                            // last; a failed add is only logged and the list is still reloaded.
                            toInsertItem.setOrder(activity.categoryLoader.getMaxOrder() + 1);
                            if (activity.categoryLoader.addTravelCategory(toInsertItem)) {
                                Log.v("db", "insert sucess");
                            } else {
                                Log.v("db", "insert fail");
                            }
                        }
                        // Reloads from categoryLoader so the shown list matches what is stored,
                        // including an entry edited into another main category.
                        List subCategories = activity.categoryLoader.findCategoryByKindAndCategory(activity.kind, selectedCategory);
                        if (activity.mode == 3) {
                            // Mode 3 appends a trailing synthetic entry using the add_red_bg icon
                            // after the stored entries.
                            subCategories.add(new TravelCategory(activity.kind, 1, "\u6DFB\u52A0", "\u6DFB\u52A0", "add_red_bg", "add_red_bg"));
                        }
                        int i = 0;
                        // Selects the first main category with the matching name; with no match
                        // the old selection stays and its slot gets the reloaded list.
                        for (i = 0; i < activity.mainCategoryAdapter.getItems().size(); i++) {
                            if (selectedCategory.equals(((MainCategory) activity.mainCategoryAdapter.getItems().get(i)).getName())) {
                                activity.mainCategoryAdapter.setSelectedPosition(i);
                                break;
                            }
                        }

                        activity.mainCategoryAdapter.notifyDataSetChanged();
                        // subCategoryLists is kept parallel to the main adapter's positions, so
                        // the selected slot is replaced and then shown.
                        activity.subCategoryLists.set(activity.mainCategoryAdapter.getSelectedPosition(), subCategories);
                        activity.subCategoryAdapter.setItems((List) activity.subCategoryLists.get(activity.mainCategoryAdapter.getSelectedPosition()));
                        activity.subCategoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (view.getId() == R.id.btn_adctgr_cancel) {
            activity.categoryEditDialog.dismiss();
        }
    }

    /**
     * Owning activity whose views, popups, adapters and loader all branches operate on.
     */
    final MoreTravelCategoryActivity activity;
}
