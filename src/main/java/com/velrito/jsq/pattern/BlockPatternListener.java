/*
 * Receives finished patterns from the unlock screen's LockPatternView. A match clears the stored
 * lockout state and closes the screen, and a mismatch of 4 or more cells is counted as a miss
 * through the activity's onWrongAttempt.
 */
package com.velrito.jsq.pattern;

import android.content.Intent;

import com.velrito.jsq.base.APP;
import com.velrito.jsq.util.PatternManager;
import com.velrito.jsq.view.GestureLockListener;
import com.velrito.jsq.view.GestureLockStatus;

import java.util.List;

class BlockPatternListener implements GestureLockListener {
	final BlockGesturePasswordActivity activity;

	BlockPatternListener(BlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPatternEntered(List pattern) {

		if (pattern != null) {
			boolean matched = new PatternManager(activity)
					.isSamePattern(pattern);
			if (matched) {
				APP.getInstance().ready = false;
				activity.failedAttempts = 0;
				activity.lockStore.setFailedAttempts(activity.failedAttempts);
				// Resetting the count to 0 and the deadline to now means the next initListener
				// finds no lockout to resume.
				activity.lockStore.setCountdownDeadline(System
						.currentTimeMillis());
				if (activity.fromSource == 16) {
					Intent data = new Intent();
					activity.setResult(16, data);
				}
				activity.finish();
			} else {
				activity.patternView.setDisplayMode(GestureLockStatus.Wrong);
				// Patterns under 4 cells are not counted as attempts; they only get a toast and a
				// hint reset after 1300 ms.
				if (pattern.size() >= 4) {
					activity.onWrongAttempt();
				} else {
					activity.showToast("\u5fc5\u987b\u8fde\u63a54\u4e2a\u70b9\u624d\u6709\u6548");
					activity.patternView.postDelayed(activity.resetHintRunnable,
							1300);
				}
			}
		}
	}

	@Override
	public void onDrawStart() {
		// Drop any pending hint reset so it cannot clear the pattern now being drawn.
		activity.patternView.removeCallbacks(activity.resetHintRunnable);
		resetAfterClear();
	}

	@Override
	public void onPatternVerified(List pattern) {

	}

	@Override
	public void onDrawCleared() {
		activity.patternView.removeCallbacks(activity.resetHintRunnable);
	}

	private void resetAfterClear() {

	}
}
