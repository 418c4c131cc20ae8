/*
 * Background job that fetches the app list through AppInfoApi and posts it, even when null, as the
 * obj of a message to the activity's handler, which then updates the UI.
 */
package com.velrito.jsq.activity;

import android.os.Message;

import com.velrito.jsq.util.AppInfoApi;

class AppPushLoadRunnable implements Runnable {
	final AppPushActivity activity ;
	AppPushLoadRunnable( AppPushActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public void run() {
		Message m = new Message();
		m.obj = AppInfoApi.getInstance().getAppList();
		activity.handler.sendMessage(m);
	}
}
