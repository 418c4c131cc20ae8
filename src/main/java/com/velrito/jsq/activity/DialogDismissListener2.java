/*
 * Closes the given dialog of MoreExchangeRateActivity on click, without changing any activity
 * state.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
	final Dialog dialog;

	final MoreExchangeRateActivity activity;

	DialogDismissListener2(MoreExchangeRateActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
