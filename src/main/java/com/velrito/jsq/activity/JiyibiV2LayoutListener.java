package com.velrito.jsq.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 页面布局完成监听器，布局完成后将遮罩高度设为选择器高度的五分之一
 */
class JiyibiV2LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final JiyibiV2Activity activity;
	
	JiyibiV2LayoutListener(JiyibiV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		ViewGroup.LayoutParams layoutParams = activity.transferWayCover.getLayoutParams();
		// Setting an unchanged height would ask for another layout pass, forever.
		if (layoutParams.height == activity.transferWayPickerView.getHeight() / 5) {
			return;
		}
		// Integer division gives the height, e.g. a 503px picker gets a 100px cover.
		layoutParams.height = activity.transferWayPickerView.getHeight() / 5;
		activity.transferWayCover.setLayoutParams(layoutParams);
	}
}
