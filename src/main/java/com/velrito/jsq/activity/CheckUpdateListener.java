package com.velrito.jsq.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Turns update check statuses into handler messages (0→1, 1→2, 2→3). Status 3 closes the progress
 * dialog and shows a toast here, and other statuses are ignored.
 */
class CheckUpdateListener implements UmengUpdateListener {
	final SettingCheckNewVersionActivity activity ;
	CheckUpdateListener( SettingCheckNewVersionActivity activity ){
		this.activity = activity ;
	}
	
	@Override
	public void onUpdateReturned(int status, UpdateResponse updateInfo)
	{
		switch (status)
		{
		case 0: // has update
			// Stored before signalling so the click listener can later download from it.
			activity.updateResponse = updateInfo;
			activity.handler.sendEmptyMessage(1);
			break;
		case 1: // has no update
			activity.handler.sendEmptyMessage(2);
			break;
		case 2: // none wifi
			activity.handler.sendEmptyMessage(3);
			break;
		case 3: // time out
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "检测更新超时，请检查网络设置", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
