/*
 * Maps clicks on MoreFavourCategoryActivity's buttons to setMode values with the same id table as
 * CategoryButtonListener: btn_more 0, btn_sel 1, btn_order 2, btn_add 3, btn_del 4 and btn_modify
 * 5. Other ids are ignored.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class FavourCategoryButtonListener implements View.OnClickListener {
	final MoreFavourCategoryActivity activity;

	FavourCategoryButtonListener(MoreFavourCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_sel) {
			activity.setMode(1);

		} else if (v.getId() == R.id.btn_more) {
			activity.setMode(0);
		} else if (v.getId() == R.id.btn_order) {
			activity.setMode(2);
		} else if (v.getId() == R.id.btn_add) {
			activity.setMode(3);

		} else if (v.getId() == R.id.btn_del) {
			activity.setMode(4);

		} else if (v.getId() == R.id.btn_modify) {
			activity.setMode(5);

		}
	}

}
