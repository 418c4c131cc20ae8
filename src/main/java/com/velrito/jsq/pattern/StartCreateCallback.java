/*
 * When the security question is answered correctly, starts CreateGesturePasswordActivity on top of
 * the unlock screen so a new pattern can be recorded.
 */
package com.velrito.jsq.pattern;

import android.content.Intent;

import com.velrito.jsq.view.CorrectAnswerListener;

class StartCreateCallback implements CorrectAnswerListener {
	final ForgetPwdClickListener clickListener;

	StartCreateCallback(ForgetPwdClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onCorrect() {

		clickListener.activity.startActivity(new Intent(clickListener.activity,
				CreateGesturePasswordActivity.class));
	}
}
