/*
 * Ends MainActivity's startup wait. If showSplash is set, it hides splashView and runs showSplash;
 * otherwise it dismisses a loading dialog that is showing. In both cases showSplash is set to true
 * afterwards.
 */
package com.velrito.jsq.activity;

import android.view.View;

class StartupRunnable implements Runnable {
	final MainActivity activity;

	StartupRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.showSplash) {
			activity.splashView.setVisibility(View.GONE);
			activity.showSplash();
		} else if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		activity.showSplash = true;
	}

}
