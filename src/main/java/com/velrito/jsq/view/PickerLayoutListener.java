package com.velrito.jsq.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

//选择器的布局监听器
class PickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final TimePickerDialog owner;

	PickerLayoutListener(TimePickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		// The cover is kept at a fifth of the picker height, for example 500 px gives 100.
		ViewGroup.LayoutParams params = owner.cover.getLayoutParams();
		// Setting an unchanged height would ask for another layout pass, forever.
		if (params.height == owner.pickerView.getHeight() / 5) {
			return;
		}
		//调整空白view的高度
		params.height = owner.pickerView.getHeight() / 5;
		//设置空白view的布局参数
		owner.cover.setLayoutParams(params);
	}
}
