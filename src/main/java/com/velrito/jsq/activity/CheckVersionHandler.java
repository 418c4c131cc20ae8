/*
 * Main-thread handler that updates the version screen from update-check messages. A what of 1
 * reveals the update button, 2 reports that the app is current, and 3 asks whether to update
 * without Wi-Fi. Each case closes the progress dialog first.
 */
package com.velrito.jsq.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velrito.account.R;

class CheckVersionHandler extends Handler {
	final SettingCheckNewVersionActivity activity ;
	 CheckVersionHandler( SettingCheckNewVersionActivity activity ) {
		this.activity = activity ;
	}
	 
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The isShowing check skips the dismiss when the dialog is already closed.
			if (activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			
			activity.tvMessage.setVisibility(View.GONE);
			activity.ivToUpdate.setVisibility(View.VISIBLE);
			break;
		case 2:
			if (activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			activity.tvMessage.setText("当前版本已经是最新版！");
			break;
		case 3:
			activity.progressDialog.dismiss();
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			alert.setIcon(activity.getResources().getDrawable(R.drawable.logo));
			alert.setTitle("未连接Wifi");
			alert.setMessage("您当前未连接wifi，仍然更新吗？");
			// Confirming hands off to WifiUpdateDialogListener, which lifts the Wi-Fi-only rule
			// and forces the update. The negative button has no listener, so it only closes the
			// dialog.
			alert.setPositiveButton("更新", new WifiUpdateDialogListener( this) );
			alert.setNegativeButton("算了", null);
			alert.create().show();

		}
	}
}
