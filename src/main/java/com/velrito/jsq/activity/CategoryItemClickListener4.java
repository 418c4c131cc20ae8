/*
 * Handles a tap in the main-category list popup opened by PullDownClickListener, copying the
 * chosen category's name into the activity's selected-category field and closing the popup.
 */
package com.velrito.jsq.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velrito.jsq.adapter.CategorySelectAdapter;

class CategoryItemClickListener4 implements AdapterView.OnItemClickListener {
	final CategorySelectAdapter adapter;
	final PullDownClickListener outer;

	CategoryItemClickListener4(PullDownClickListener outer, CategorySelectAdapter adapter) {
		this.adapter = adapter;
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.v("more", "arg2:" + position);
		outer.activity.selectedCategory.setText(adapter.getItems().get(position).getName());
		// Dismissing also fires the activity, which was set as this popup's dismiss listener.
		outer.activity.categoryPopup.dismiss();
	}
}
