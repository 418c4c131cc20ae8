/*
 * Handles a row tap in the main-category popup opened by FavourCategoryClickListener2: the tapped
 * row's name goes into the activity's selectedCategory view and categoryPopupWindow is closed.
 */
package com.velrito.jsq.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velrito.jsq.adapter.CategorySelectAdapter;
import com.velrito.jsq.model.MainCategory;

class FavourCategoryItemClickListener implements AdapterView.OnItemClickListener {
    FavourCategoryItemClickListener(FavourCategoryClickListener2 listener2, CategorySelectAdapter adapter) {
        this.outer = listener2;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        Log.v("more", (new StringBuilder("arg2:")).append(arg2).toString());
        // arg2 is the tapped position, indexing the same adapter list the popup displays.
        outer.activity.selectedCategory.setText(((MainCategory) adapter.getItems().get(arg2)).getName());
        outer.activity.categoryPopupWindow.dismiss();
    }

    final FavourCategoryClickListener2 outer;
    final CategorySelectAdapter adapter;
}
