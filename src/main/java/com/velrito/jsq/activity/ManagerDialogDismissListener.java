/*
 * Closes the given dialog on click without touching the bill list or the database; the activity is
 * only stored.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

class ManagerDialogDismissListener implements View.OnClickListener {
	final BillListManagerActivity activity;
	final Dialog dialog;
	
	ManagerDialogDismissListener(BillListManagerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
