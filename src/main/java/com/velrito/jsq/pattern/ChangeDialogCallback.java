/*
 * Queues the activity's change task when the safety question is answered correctly.
 */
package com.velrito.jsq.pattern;

import com.velrito.jsq.view.CorrectAnswerListener;

class ChangeDialogCallback implements CorrectAnswerListener {
	final ChangeGesturePasswordActivity activity;

	ChangeDialogCallback(ChangeGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCorrect() {
		// post puts changeTask on the handler's queue, so it runs later on that handler's looper
		// and not inside this callback.
		activity.handler.post(activity.changeTask);
	}
}
