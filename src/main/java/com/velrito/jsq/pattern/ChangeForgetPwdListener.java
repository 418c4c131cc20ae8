/*
 * Opens the activity's safety-question dialog when the forgot-password control is clicked.
 */
package com.velrito.jsq.pattern;

import android.view.View;

class ChangeForgetPwdListener implements View.OnClickListener {
	final ChangeGesturePasswordActivity activity;

	ChangeForgetPwdListener(ChangeGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 核对密保问题; a correct answer runs ChangeDialogCallback.
		activity.dialog.show();
	}
}
