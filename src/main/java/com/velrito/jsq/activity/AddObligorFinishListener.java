/*
 * Click listener that finishes the given AddObligorActivity on any click, whichever view was
 * clicked.
 */
package com.velrito.jsq.activity;

import android.view.View;

class AddObligorFinishListener implements View.OnClickListener {
	final AddObligorActivity activity ;
	AddObligorFinishListener( AddObligorActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public void onClick( View v ) {		
		activity.finish();
	}
	
}
