/*
 * Starts the first lockout: clears the pattern, keeps input off and runs a ShortLockoutTimer for
 * 61 seconds at one-second ticks.
 */
package com.velrito.jsq.pattern;

class ShortLockoutTask implements Runnable {
	final BlockGesturePasswordActivity activity;

	ShortLockoutTask(BlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.patternView.clearPattern();
		activity.patternView.setEnabled(false);
		activity.countDownTimer = new ShortLockoutTimer(this, 61 * 1000 + 0, 1000);
		activity.countDownTimer.start();
	}
}
