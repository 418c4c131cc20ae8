/*
 * Click handler for the picker's cancel button; it dismisses the owning TimePickerDialog without
 * saving.
 */
package com.velrito.jsq.view;

import android.view.View;

//选择器上的取消按钮，将对话框消失
class PickerDismissListener implements View.OnClickListener {

	final TimePickerDialog owner;

	PickerDismissListener(TimePickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
