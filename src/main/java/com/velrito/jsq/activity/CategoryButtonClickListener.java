/*
 * Maps each toolbar button of MoreBusinessCategoryActivity to a numeric mode for selectMode.
 * btn_more gives 0, btn_sel 1, btn_order 2, btn_add 3, btn_del 4 and btn_modify 5; any other view
 * id does nothing.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class CategoryButtonClickListener implements View.OnClickListener {

	final MoreBusinessCategoryActivity activity;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_sel) {
			activity.selectMode(1);
		} else if (v.getId() == R.id.btn_more) {
			activity.selectMode(0);
		} else if (v.getId() == R.id.btn_order) {
			activity.selectMode(2);
		} else if (v.getId() == R.id.btn_add) {
			activity.selectMode(3);
		} else if (v.getId() == R.id.btn_del) {
			activity.selectMode(4);
		} else if (v.getId() == R.id.btn_modify) {
			activity.selectMode(5);
		}
	}

	CategoryButtonClickListener(MoreBusinessCategoryActivity activity) {
		this.activity = activity;
	}
}
