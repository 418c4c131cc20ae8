/*
 * Opens the security-question dialog from the unlock screen, installing a fresh
 * StartCreateCallback on each click before showing it.
 */
package com.velrito.jsq.pattern;

import android.view.View;

class ForgetPwdClickListener implements View.OnClickListener {
	final BlockGesturePasswordActivity activity;

	ForgetPwdClickListener(BlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// 核对密保问题
		activity.forgetDialog.setListener(new StartCreateCallback(this));
		activity.forgetDialog.show();
	}
}
