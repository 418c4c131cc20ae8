package com.velrito.jsq.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Sizes the cover view from the wheel holder's measured height.
 */
class BillMineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BillMineActivity activity;
	
	BillMineLayoutListener(BillMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// 覆盖View的高度设为容器View高度的五分之一。
		ViewGroup.LayoutParams params = activity.valueCoverView.getLayoutParams();
		// Setting an unchanged height would ask for another layout pass, forever.
		if (params.height == activity.wheelHolderView.getHeight() / 5) {
			return;
		}
		int height = activity.wheelHolderView.getHeight();
		// Integer division, so a 503 px holder gives 100 px.
		params.height = height / 5; 
		activity.valueCoverView.setLayoutParams(params);
	}
}
