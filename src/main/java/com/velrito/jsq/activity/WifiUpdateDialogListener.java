/*
 * Positive-button action for the no-Wi-Fi prompt. It turns off the Wi-Fi-only restriction, forces
 * the update, and shows the progress dialog again while that runs.
 */
package com.velrito.jsq.activity;

import android.content.DialogInterface;

import com.umeng.update.UmengUpdateAgent;

class WifiUpdateDialogListener  implements DialogInterface.OnClickListener {
	final CheckVersionHandler handler ;
	 WifiUpdateDialogListener ( CheckVersionHandler handler ) {
		this.handler = handler ;
	}
	 
	public void onClick(DialogInterface dialog, int which) {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.forceUpdate(handler.activity);
		handler.activity.progressDialog.show();
	}
}
