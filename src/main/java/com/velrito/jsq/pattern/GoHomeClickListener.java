/*
 * Sends the unlock screen's cancel button to the activity's goHome, which opens the launcher.
 */
package com.velrito.jsq.pattern;

import android.view.View;

class GoHomeClickListener implements View.OnClickListener {
	final BlockGesturePasswordActivity activity;

	GoHomeClickListener(BlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.goHome();
	}
}
