/*
 * A click listener that closes the given AddDescActivity by calling its finish, whichever view was
 * clicked.
 */
package com.velrito.jsq.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final AddDescActivity activity;

	FinishClickListener(AddDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
