/*
 * Resumes a lockout that was still running when the unlock screen was created, using the remaining
 * time computed in initListener.
 */
package com.velrito.jsq.pattern;

class ResumeLockoutTask implements Runnable {
	final BlockGesturePasswordActivity activity;

	ResumeLockoutTask(BlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.patternView.clearPattern();
		activity.patternView.setEnabled(false);
		// One second is added to match the tick offset: 45000 ms remaining gives a 46000 ms timer.
		activity.countDownTimer = new ResumeLockoutTimer(this, activity.remainingLockMillis + 1 * 1000, 1000);
		activity.countDownTimer.start();
	}
}
