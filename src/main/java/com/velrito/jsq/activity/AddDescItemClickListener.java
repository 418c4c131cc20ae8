/*
 * Handles a tap in an image source chooser: row 0 calls takePhoto on the activity, and every other
 * row calls pickImageFromGallery.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class AddDescItemClickListener implements AdapterView.OnItemClickListener {
	final AddDescActivity activity;
	final Dialog dialog;
	
	AddDescItemClickListener(AddDescActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView arg0, View v, int p, long arg3) {
		if (p==0) {
			activity.takePhoto();
		} else {
			activity.pickImageFromGallery();
		}
		
		// Runs after either branch, so the chooser closes whichever row was tapped.
		dialog.dismiss();
	}
}
