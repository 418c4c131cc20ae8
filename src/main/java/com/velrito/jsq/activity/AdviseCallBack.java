/*
 * HTTP callback for the advise request. A success logs the response body and then stores the flag
 * advise_isSync as true in LockStateStore. A failure only logs the message and leaves the flag
 * alone.
 */
package com.velrito.jsq.activity;

import android.util.Log;

import com.velrito.jsq.util.LockStateStore;

import net.tsz.afinal.http.AjaxCallBack;

class AdviseCallBack extends AjaxCallBack {
	final SettingAdviseActivity activity ;
	AdviseCallBack( SettingAdviseActivity activity ){
		this.activity = activity ;
	}
	
	@Override
	public void onSuccess(Object t) {
		// The cast requires the success payload to be a String; any other type throws
		// ClassCastException before anything is logged or stored.
		handleSuccess( (String)t );
	} 
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		Log.v("Advise", strMsg);
	}

	public void handleSuccess(String t) {
		super.onSuccess(t);
		Log.v("Advise", "onSuccess:" + t);
		
		LockStateStore store = LockStateStore.getInstance( activity.appContext ) ;
		store.putFlag("advise_isSync", true);
	}
	
}
