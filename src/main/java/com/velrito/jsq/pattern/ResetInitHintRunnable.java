/*
 * Returns the init screen to its starting look when run: the hint shows its prompt text in white
 * again and the drawn pattern is cleared.
 */
package com.velrito.jsq.pattern;

import android.graphics.Color;

class ResetInitHintRunnable implements Runnable {
	final InitGesturePasswordActivity activity;

	ResetInitHintRunnable(InitGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hintText.setText("\u8bf7\u7ed8\u5236\u624b\u52bf\u5bc6\u7801");
		activity.hintText.setTextColor(Color.WHITE);
		activity.patternView.clearPattern();
	}
}
