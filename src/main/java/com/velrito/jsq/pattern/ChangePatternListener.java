/*
 * Passes each drawn pattern to the change activity. Whenever drawing starts or is cleared, it
 * cancels the pending hint reset.
 */
package com.velrito.jsq.pattern;

import com.velrito.jsq.view.GestureLockListener;

import java.util.List;

class ChangePatternListener implements GestureLockListener {
	final ChangeGesturePasswordActivity activity;

	ChangePatternListener(ChangeGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPatternEntered(List pattern) {
		// A null pattern is dropped without any call to the activity.
		if (pattern != null) {
			activity.onPatternEntered(pattern);
		}
	}

	@Override
	public void onDrawStart() {
		// Removes a queued resetHintRunnable so a delayed hint reset cannot run while the user is
		// drawing.
		activity.patternView.removeCallbacks(activity.resetHintRunnable);
	}

	@Override
	public void onPatternVerified(List pattern) {
	}

	@Override
	public void onDrawCleared() {
		activity.patternView.removeCallbacks(activity.resetHintRunnable);
	}
}
