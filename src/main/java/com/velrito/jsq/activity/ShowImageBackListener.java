/*
 * Click listener that routes a tap on its view to ShowImageActivity's onBackPressed, so the tap
 * acts like the back key.
 */
package com.velrito.jsq.activity;

import android.view.View;

class ShowImageBackListener implements View.OnClickListener {
	final ShowImageActivity activity ;
	ShowImageBackListener( ShowImageActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
