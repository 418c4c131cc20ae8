/*
 * Click handler that starts downloading the update found by the earlier check. It registers
 * UpdateDownloadListener first so that the download's start and end are reported.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;

class CheckVersionClickListener implements View.OnClickListener {
	final SettingCheckNewVersionActivity activity ;
	
	CheckVersionClickListener( SettingCheckNewVersionActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {
		// A null updateResponse means there is no update info to download, so an error toast is
		// shown instead.
		if( activity.updateResponse != null ) {
			UmengUpdateAgent.setDownloadListener(new UpdateDownloadListener(this));
			UmengUpdateAgent.startDownload(activity, activity.updateResponse);
		} else {
			Toast.makeText(activity, "更新出错！", Toast.LENGTH_SHORT).show();
		}
	} 

}
