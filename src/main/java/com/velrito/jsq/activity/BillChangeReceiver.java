/*
 * Restarts MainActivity when the change-bill broadcast arrives. The bill name only gates the
 * restart: the new instance receives just isShowSplash=false, so the splash screen is skipped.
 */
package com.velrito.jsq.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class BillChangeReceiver extends BroadcastReceiver {

	final MainActivity activity;

	BillChangeReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentString = intent.getAction();
		if (intentString.equals("com.velrito.jsq.main.changebill")) {
			// 切换账目：结束当前实例并重新启动一个新的
			String billName = intent.getStringExtra("Bill_Name");
			Log.v("main", "Bill_Name=" + billName + ":  Bill_Type=" + intent.getIntExtra("Bill_Type", 0));
			// Bill_Type is only logged. A missing or empty Bill_Name leaves the running activity
			// as it is.
			if (!TextUtils.isEmpty(billName)) {
				activity.finish();
				Intent billIntent = new Intent(activity, MainActivity.class);
				activity.startActivity(billIntent.putExtra("isShowSplash", false));
			}
		}
	}

}
