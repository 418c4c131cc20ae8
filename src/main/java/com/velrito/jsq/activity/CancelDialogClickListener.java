/*
 * Cancel handler for a dialog of MoreBusinessCategoryActivity. It only dismisses the dialog it was
 * built with and leaves the activity's lists unchanged.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final MoreBusinessCategoryActivity activity;
	final Dialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	CancelDialogClickListener(MoreBusinessCategoryActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
