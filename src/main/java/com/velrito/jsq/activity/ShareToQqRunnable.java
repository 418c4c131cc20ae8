/*
 * Runnable that calls shareToQQ on the activity's tencent object with the captured bundle and
 * reports the outcome to the activity's qqListener.
 */
package com.velrito.jsq.activity;

import android.os.Bundle;

class ShareToQqRunnable implements Runnable {
	final SettingShareActivity activity ;
	final Bundle bundle ;
	
	ShareToQqRunnable( SettingShareActivity activity, Bundle bundle ) {
		this.activity = activity ;
		this.bundle = bundle ;
	}
	
	@Override
	public void run() {
		activity.tencent.shareToQQ(activity.activity,bundle,activity.qqListener);
	}
}
