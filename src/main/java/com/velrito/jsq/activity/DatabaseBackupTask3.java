/*
 * Copies the app's bill_db database file to a fixed backup file in a szqd_bill folder on external
 * storage as a background task, then closes the decoration screen. doInBackground passes the
 * string params to backupDatabase, and onResult hands its returned string, either the backup path
 * or "FAIL", to onBackupFinished.
 */
package com.velrito.jsq.activity;

import android.os.Environment;

import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.task.TaskCallback;

import java.io.File;

class DatabaseBackupTask3 implements TaskCallback {

    final JiyibiV2DecorationActivity activity;

    DatabaseBackupTask3(JiyibiV2DecorationActivity activity) {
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

    public String backupDatabase(String... params) {
        String oldDbPath = activity.context.getDatabasePath("bill_db").getPath();
        File backupDirFile = new File(Environment.getExternalStorageDirectory().getPath()
                + "/szqd_bill");
        // The folder has to exist before the copy can write a file inside it.
        if (!backupDirFile.exists()) {
            backupDirFile.mkdir();
        }
        String newDbPath = Environment.getExternalStorageDirectory().getPath()
                + "/szqd_bill/bill_db_auto_backup";
        // Only the exact string "OK" counts as success, and any other result from copyFile becomes
        // "FAIL".
        String result = BitmapUtil.copyFile(oldDbPath, newDbPath);
        if (result.equals("OK")) {
            return newDbPath;
        } else {
            return "FAIL";
        }
    }

    public void onBackupFinished(String backupPath) {
        if (!backupPath.equals("FAIL")) {
        }
        JiyibiV2DecorationActivity.instance.finish();
    }
}
