/*
 * Background task that copies the bill_db database file to a timestamp-named file in szqd_bill on
 * external storage. doInBackground runs the copy and returns the new path or FAIL. onResult then
 * shows a toast and, on success, asks the activity to reload its backup list.
 */
package com.velrito.jsq.activity;

import android.os.Environment;
import android.widget.Toast;

import com.velrito.jsq.task.TaskCallback;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.CalendarUtils;

import java.io.File;

class BackupDbTask implements TaskCallback {
	final SettingSaveDbActivity activity ;
	BackupDbTask( SettingSaveDbActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public Object doInBackground(Object[] arg) {

		return backupDatabase((String[])arg);
	}

	@Override
	public void onResult(Object result) {
		onBackupResult( (String) result );
	}	

	public String backupDatabase(String... strings) {

		
		String originFolder = activity.appContext3.getDatabasePath("bill_db").getPath();
		// The yyyyMMddHHmmss pattern yields a 14-digit number, so later backups get numerically
		// larger suffixes.
		String currentTimeString = CalendarUtils.formatMillis(
				System.currentTimeMillis(), "yyyyMMddHHmmss");
		String targetFolder = Environment.getExternalStorageDirectory()
				.getPath() + "/szqd_bill";
		File temp = new File(targetFolder);
		// mkdir creates only the last folder level, and its boolean result is not checked here.
		if (!temp.exists()) {
			temp.mkdir();
		}
		String targetPath = targetFolder + "/" + "bill_db" + "_"
				+ currentTimeString;
		String status = BitmapUtil.copyFile(originFolder, targetPath);
		// Only the exact status string OK counts as success; every other status maps to FAIL.
		if (status.equals("OK")) {
			return targetPath;
		} else {
			return "FAIL";
		}
	}

	public void onBackupResult( String result ){
		if (!result.equals("FAIL")) {
			// The duration arguments 0 and 1 are Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
			Toast.makeText(activity.appContext3, "备份成功", 0).show();
			activity.reloadBackupList();
		} else {
			Toast.makeText(activity.appContext3, "备份失败", 1).show();
		}
	}	
	
	

}
