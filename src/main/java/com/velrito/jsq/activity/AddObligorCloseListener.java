/*
 * Click listener that closes the AddObligorActivity it was built with by calling finish on it,
 * whichever view was clicked.
 */
package com.velrito.jsq.activity;

import android.view.View;

class AddObligorCloseListener implements View.OnClickListener {
	final AddObligorActivity activity ;
	
	AddObligorCloseListener( AddObligorActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public void onClick( View v) {
		activity.finish();
	}

	
}
