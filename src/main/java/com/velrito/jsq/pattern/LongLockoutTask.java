/*
 * Starts the long lockout: clears the pattern, keeps input off and runs a LongLockoutTimer for 301
 * seconds, ticking every second.
 */
package com.velrito.jsq.pattern;

class LongLockoutTask implements Runnable {
	final BlockGesturePasswordActivity activity;

	LongLockoutTask(BlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.patternView.clearPattern();
		activity.patternView.setEnabled(false);
		activity.countDownTimer = new LongLockoutTimer(this, 301 * 1000 + 0, 1000);
		activity.countDownTimer.start();
	}
}
