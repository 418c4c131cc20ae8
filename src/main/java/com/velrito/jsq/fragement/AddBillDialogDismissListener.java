/*
 * Click listener that dismisses the dialog given at construction when the bound view is tapped;
 * nothing else is changed.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;

class AddBillDialogDismissListener implements View.OnClickListener {

	final AddBillFragment fragment;
	final Dialog mDialog;
				
				AddBillDialogDismissListener(AddBillFragment addbillfragment, Dialog dialog) {
		super();
		fragment = addbillfragment;
					mDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		mDialog.dismiss();		
	}

}
