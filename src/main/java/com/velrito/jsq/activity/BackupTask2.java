/*
 * Copies the app's bill_db database file into a szqd_bill folder on external storage, then
 * finishes the favour activity. backupDatabase returns either the backup path or the marker FAIL,
 * and onResult casts its argument back to that String for onBackupResult.
 */
package com.velrito.jsq.activity;

import android.os.Environment;

import com.velrito.jsq.task.TaskCallback;
import com.velrito.jsq.util.BitmapUtil;

import java.io.File;

class BackupTask2 implements TaskCallback {
    private final JiyibiV2FavourActivity activity;

    BackupTask2(JiyibiV2FavourActivity jiyibiV2FlowActivity) {
        activity = jiyibiV2FlowActivity;
    }

    @Override
    public Object doInBackground(Object[] params) {

        // The cast needs an actual String[] array, although backupDatabase never reads its
        // arguments.
        return backupDatabase((String[])params);
    }

    @Override
    public void onResult(Object obj) {
        onBackupResult((String)obj);
    }

    public String backupDatabase(String... params) {
        // Creates the szqd_bill folder first so the copy has a target directory; mkdir makes only
        // this last path level.
        File externalFile = new File(Environment.getExternalStorageDirectory().getPath() + "/szqd_bill");
        if (!externalFile.exists()) {
            externalFile.mkdir();
        }
        String originFileString = activity.context.getDatabasePath("bill_db").getPath();
        String externalFileString = Environment.getExternalStorageDirectory().getPath() + "/szqd_bill/bill_db_auto_backup";
        String temp = BitmapUtil.copyFile(originFileString, externalFileString);
        // Any copy result other than OK replaces the path with FAIL, the value onBackupResult
        // tests for.
        if (!temp.equals("OK")) {
            externalFileString = "FAIL";
        }

        return externalFileString;
    }

    public void onBackupResult(String temp) {
        if (temp.equals("FAIL")) {
        } else {
            // 自动备份成功
        }
        // Finishes through the static instance whether the copy succeeded or failed.
        JiyibiV2FavourActivity.activityInstance.finish();
    }

}
