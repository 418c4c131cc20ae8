/*
 * Copies the bill_db database file to a fixed backup path under external storage as a background
 * task, then closes the business activity once the copy returns, whether or not it worked.
 */
package com.velrito.jsq.activity;

import android.os.Environment;

import com.velrito.jsq.task.TaskCallback;
import com.velrito.jsq.util.BitmapUtil;

import java.io.File;

class DatabaseBackupTask implements TaskCallback {

    final JiyibiV2BusinessActivity activity;

    DatabaseBackupTask(JiyibiV2BusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object[] vals) {
        // The cast needs the argument array to be a String[] at runtime, otherwise it throws
        // ClassCastException.
        return backupDatabase((String[]) vals);
    }

    @Override
    public void onResult(Object result) {
        onBackupFinished((String) result);
    }

    public String backupDatabase(String... vals) {
        String dbPath = activity.context.getDatabasePath("bill_db").getPath();
        String folderPath = Environment.getExternalStorageDirectory().getPath()
                + "/szqd_bill";

        File f = new File(folderPath);
        if (!f.exists()) {
            f.mkdir();
        }
        String fileName = folderPath + "/bill_db_auto_backup";
        String result = BitmapUtil.copyFile(dbPath, fileName);
        // Any copy result other than the exact string "OK" replaces the returned path with the
        // marker "FAIL".
        if (!result.equals("OK")) {
            fileName = "FAIL";
        }

        return fileName;
    }

    public void onBackupFinished(String fileName) {

        if (!fileName.equals("FAIL")) {
            // 备份成功
        }
        // Runs after both success and failure, and closes the activity through its static instance
        // rather than the field held here.
        JiyibiV2BusinessActivity.instance.finish();
    }

}
