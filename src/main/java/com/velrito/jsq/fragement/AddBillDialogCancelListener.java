/*
 * Click listener that only dismisses the dialog passed to its constructor; the fragment reference
 * is kept but never read here.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;

class AddBillDialogCancelListener implements View.OnClickListener {
		
    final AddBillFragment fragment;
    final Dialog mDialog;
	AddBillDialogCancelListener(AddBillFragment addbillfragment, Dialog dialog) {
		fragment = addbillfragment;
		mDialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		mDialog.dismiss();	
	}

}
