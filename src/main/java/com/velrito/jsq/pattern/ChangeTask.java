package com.velrito.jsq.pattern;

import android.content.Intent;

class ChangeTask implements Runnable {
	final ChangeGesturePasswordActivity activity;

	ChangeTask(ChangeGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// After a correct safe answer the new pattern is set on the create screen.
		activity.startActivity(new Intent(activity, CreateGesturePasswordActivity.class));
		activity.finish();
	}
}
