/*
 * Copies the app's bill_db database file to bill_db_auto_backup in a szqd_bill folder on external
 * storage, then closes the travel screen. backupDatabase returns the backup path on success, or
 * "FAIL" when BitmapUtil.copyFile returns anything but "OK". onBackupFinished receives that string
 * and finishes the activity in either case.
 */
package com.velrito.jsq.activity;

import android.os.Environment;

import com.velrito.jsq.task.TaskCallback;
import com.velrito.jsq.util.BitmapUtil;

import java.io.File;

class DatabaseBackupTask4 implements TaskCallback {
	final JiyibiV2TravelActivity activity;

	DatabaseBackupTask4(JiyibiV2TravelActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object doInBackground(Object[] params) {
		return backupDatabase((String[]) params);
	}

	@Override
	public void onResult(Object result) {
		onBackupFinished((String) result);
	}

	/**
	 * 备份数据库
	 * 
	 * @return 备份文件的路径，失败时返回 "FAIL"
	 */
	public String backupDatabase(String... param) {
		File dbFile = activity.context.getDatabasePath("bill_db");
		String sourceDb = dbFile.getPath();

		String path = Environment.getExternalStorageDirectory().getPath() + "/szqd_bill";
		File file = new File(path);
		if (!file.exists()) {
			// mkdir creates only the last folder, so the external storage root must already exist;
			// its result is not checked, and a failure surfaces as a failed copy.
			file.mkdir();
		}
		String backupPath = path + "/bill_db_auto_backup";
		String result = BitmapUtil.copyFile(sourceDb, backupPath);
		if (!result.equals("OK")) {
			return "FAIL";
		}
		return backupPath;
	}

	public void onBackupFinished(String result) {
		if (!result.equals("FAIL")) {
		}
		// The static currentInstance is finished, not the activity field held here.
		JiyibiV2TravelActivity.currentInstance.finish();
	}

}
