/*
 * Forwards cancellation of the security question dialog, such as a back press, to its callback's
 * onCancel.
 */
package com.velrito.jsq.view;

import android.content.DialogInterface;

class SafeCancelListener implements DialogInterface.OnCancelListener {
	
	final SafeQuestionDialog owner;

	SafeCancelListener(SafeQuestionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.callback.onCancel();
	}

}
