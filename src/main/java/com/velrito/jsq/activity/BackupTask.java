/*
 * Copies the app's bill_db database file into a szqd_bill folder on external storage, as a
 * TaskCallback split into a background step and a result step. doInBackground hands its params to
 * backupDatabase, which returns the backup path or "FAIL"; onResult passes that string to
 * onBackupDone, which finishes JiyibiV2Activity.instance.
 */
package com.velrito.jsq.activity;

import android.os.Environment;

import com.velrito.jsq.task.TaskCallback;
import com.velrito.jsq.util.BitmapUtil;

import java.io.File;

/**
 * @description 备份数据库
 */
class BackupTask implements TaskCallback {

    final JiyibiV2Activity activity;

    BackupTask(JiyibiV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return backupDatabase((String[]) params);
    }

    @Override
    public void onResult(Object result) {
        onBackupDone((String) result);
    }

    public String backupDatabase(String... params) { // 备份上次数据库
        String dbPath = activity.activityContext.getDatabasePath("bill_db").getPath();
        String backupDir = Environment.getExternalStorageDirectory().getPath()
                + "/szqd_bill";
        File dir = new File(backupDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The file name is fixed, so every run writes to the same backup path.
        String backupPath = backupDir + "/bill_db_auto_backup";
        // copyFile reports success with the string "OK".
        if (!BitmapUtil.copyFile(dbPath, backupPath).equals("OK")) {
            return "FAIL";
        }
        return backupPath;
    }

    public void onBackupDone(String result_path) {
        if (!result_path.equals("FAIL")) {
        }
        // Runs through the static instance rather than the held activity, and runs whether or not
        // the copy succeeded.
        JiyibiV2Activity.instance.finish();
    }
}
