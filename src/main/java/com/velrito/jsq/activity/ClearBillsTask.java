/*
 * Background task that calls deleteAllBills on the shared BillDatabaseHelper, then shows a cleared
 * toast when it finishes.
 */
package com.velrito.jsq.activity;

import android.widget.Toast;

import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.task.TaskCallback;

class ClearBillsTask implements TaskCallback {
	final SettingJzhActivity activity ;
	ClearBillsTask( SettingJzhActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public Object doInBackground(Object[] arg) {
		return clearBills((String[])arg);
	}

	@Override
	public void onResult(Object result) {
		showClearedMessage( (String) result );
	}	
	
	public String clearBills(String... strings) {
		// Concatenating with an empty string turns the helper's return value into text for
		// onResult.
		String result = ""
				+ BillDatabaseHelper.getInstance(activity.appContext).deleteAllBills() ;
		return result ;
	}

	public void showClearedMessage( String result ){
		// The toast appears no matter what the delete returned.
		Toast.makeText(activity.appContext, "已清除", 0).show();
	}
	
	
}
