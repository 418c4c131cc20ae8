/*
 * Listener for the QQ share result that only writes log lines: on cancel, the error message, or
 * the response text. All of them use the onComplete tag.
 */
package com.velrito.jsq.activity;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareListener implements IUiListener {
	final SettingShareActivity activity ;
	
	ShareListener( SettingShareActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public void onCancel() {
		Log.i("onComplete", "onCancel");
	}

	@Override
	public void onError(UiError e) {
		Log.i("onComplete", e.errorMessage);
	}

	@Override
	public void onComplete(Object response) {
		Log.i("onComplete", response.toString());
	}
}
