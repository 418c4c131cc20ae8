/*
 * Click handler that finishes the held InitGesturePasswordActivity, keeping a reference to that
 * activity for its lifetime.
 */
package com.velrito.jsq.pattern;

import android.view.View;

class InitCancelListener implements View.OnClickListener {
	final InitGesturePasswordActivity activity;

	InitCancelListener(InitGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Leaves without saving a pattern.
		activity.finish();
	}
}
