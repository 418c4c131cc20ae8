/*
 * Dialog button listener that closes the dialog whose button was pressed, whichever button it was.
 */
package com.velrito.jsq.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final SettingSaveDbActivity activity ;
	DismissDialogListener( SettingSaveDbActivity activity  ) {
		this.activity  = activity ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss() ;
	}
	
}
