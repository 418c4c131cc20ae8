/*
 * Handler for the welcome screen. A message whose what is 1 opens MainActivity and finishes the
 * welcome activity, so back does not return to it. It ignores all other messages.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity ;
	WelcomeHandler( WelcomeActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1 ){
			
			activity.startActivity(new Intent(activity, MainActivity.class));
			
			activity.finish();
		}
	}
}
