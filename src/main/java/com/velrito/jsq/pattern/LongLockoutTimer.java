/*
 * Shows the long lockout countdown on the unlock hint and re-enables input when it ends.
 */
package com.velrito.jsq.pattern;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.velrito.jsq.util.CommonUtils;

class LongLockoutTimer extends CountDownTimer{
	final LongLockoutTask task;

	LongLockoutTimer(LongLockoutTask task, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.task = task;
	}

	@Override
	public void onTick(long millisUntilFinished) {

		// The -1 offsets the extra second in the 301000 ms length: at 300500 ms left the hint
		// shows formatDuration(299). Below 2000 ms the default prompt returns while input stays
		// off until onFinish.
		int seconds = (int) (millisUntilFinished / 1000) - 1;
		if (seconds > 0) {
			task.activity.hintText.setText(CommonUtils.formatDuration(seconds) + "\u540e\u91cd\u8bd5");
		} else {
			task.activity.hintText.setText("\u8bf7\u7ed8\u5236\u624b\u52bf\u5bc6\u7801");
			task.activity.hintText.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onFinish() {

		task.activity.patternView.setEnabled(true);
	}
}
