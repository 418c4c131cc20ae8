/*
 * Handles a tap in the icon grid popup opened by PullDownClickListener. It stores the chosen icon
 * entry in the activity's icon text field, shows that icon's image and closes the popup.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velrito.jsq.adapter.IconGridAdapter;
import com.velrito.jsq.base.APP;

class CategoryIconClickListener implements AdapterView.OnItemClickListener {
	final IconGridAdapter adapter;
	final PullDownClickListener outer;

	CategoryIconClickListener(PullDownClickListener outer, IconGridAdapter adapter) {
		this.adapter = adapter;
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The whole ",,"-joined entry is kept as hidden text because the sure button later splits
		// it into three parts.
		outer.activity.selectedCategoryIcon.setText(adapter.getItems().get(position));
		outer.activity.selectedCategoryIcon.setVisibility(View.INVISIBLE);
		// Part 1 of the entry names the image resource shown here.
		outer.activity.selectedCategoryIconView.setImageResource(APP.getInstance().getIconResId(adapter.getItems().get(position).split(",,")[1]));
		outer.activity.selectedCategoryIconView.setVisibility(View.VISIBLE);
		outer.activity.iconPopup.dismiss();
	}
}
