/*
 * Task callback that copies the bill database into a folder on external storage and then finishes
 * the car activity. doInBackground runs the copy and returns either the backup path or "FAIL".
 * onResult hands that string on to onBackupFinished.
 */
package com.velrito.jsq.activity;

import android.os.Environment;

import com.velrito.jsq.task.TaskCallback;
import com.velrito.jsq.util.BitmapUtil;

import java.io.File;

class SdcardCallback implements TaskCallback {

    final JiyibiV2CarActivity activity;

    SdcardCallback(JiyibiV2CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return backupDatabase((String[])params);
    }

    @Override
    public void onResult(Object result) {
        onBackupFinished((String)result);
    }

    /**
     * 备份数据库
     */
    public String backupDatabase(String... params) {
        String dbPath = activity.context.getDatabasePath("bill_db").getPath();
        File file;

        String folderName = Environment
                .getExternalStorageDirectory().getPath() + "/szqd_bill";
        file = new File(folderName);
        if (!file.exists())
            file.mkdir();
        String backupDBPath = folderName + "/bill_db_auto_backup";
        String result = BitmapUtil.copyFile(dbPath, backupDBPath);
        // BitmapUtil.copyFile signals success with the string "OK", and any other reply maps to
        // "FAIL".
        if (!result.equals("OK")) {
            return "FAIL";
        }
        return backupDBPath;
    }

    /**
     * 自动备份数据库完成
     */
    public void onBackupFinished(String param) {
        if (param.equals("FAIL")) {
        } else {
        }
        // The activity is finished whatever the result, through the static instance rather than
        // the activity this callback holds.
        JiyibiV2CarActivity.instance.finish();
    }
}
