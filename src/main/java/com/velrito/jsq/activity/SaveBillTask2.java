/*
 * Saves a decoration bill off the UI thread and reports the outcome. The background step cancels
 * or reschedules the bookkeeping reminder, copies any attached image into the cache, then updates
 * or inserts the bill according to its modify flag. The result step on the UI thread shows a
 * toast, sets the activity result and starts the activity's backup sync. The first execute
 * parameter must be a DecorationBillEntity.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.velrito.jsq.model.DecorationBillEntity;
import com.velrito.jsq.util.AlarmHelper;
import com.velrito.jsq.util.FileUtils;

import java.io.File;
import java.util.Calendar;

class SaveBillTask2 extends AsyncTask<Object, Void, Boolean> {


    SaveBillTask2(JiyibiV2DecorationActivity activity) {
        this.saved = false;
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return saveInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    /**
     * If the latest bill under this name is under 259200000 ms old (3 × 24 × 3600 × 1000, three
     * days), the reminder is cancelled. Otherwise one is set for 20:00 three days from now.
     */
    protected Boolean saveInBackground(Object... params) {
        // 三天内记过账则取消提醒，否则三天后20点提醒
        if (activity.billManager.getLatestDecorationByName(
                activity.billName) != null
                && (System.currentTimeMillis() - activity.billManager.getLatestDecorationByName(
                activity.billName).getTime() < 259200000L)) {
            AlarmHelper.cancelAlarm(activity);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            // Calendar is lenient by default, so adding 3 days past the month end rolls over: 30
            // January becomes 2 February.
            calendar.set(Calendar.DAY_OF_MONTH, calendar
                    .get(Calendar.DAY_OF_MONTH) + 3);
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            AlarmHelper.scheduleDailyAlarm(activity, calendar, 0);

            // HOUR is the 12-hour field, so this log shows 8 for the 20:00 reminder.
            Log.v("jiyibitravel", "Jiyibi="
                    + calendar.get(Calendar.YEAR)
                    + "年"
                    + (calendar.get(Calendar.MONTH)+1)
                    + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "日  "
                    + calendar.get(Calendar.HOUR) + "时"
                    + calendar.get(Calendar.MINUTE) + "分"
                    + calendar.get(Calendar.SECOND) + "秒");
        }
        DecorationBillEntity param = (DecorationBillEntity) params[0];
        // make copy

        if (activity.imagePath != null) {
            // The attached image is copied into the app cache's "images" folder, and the bill
            // stores the path of the copy.
            File image = new File(activity.imagePath);

            String folderPath = FileUtils
                    .getCacheDirectory(activity
                            .getApplicationContext(), "images");

            param.setImagePath(FileUtils.copyFile(image.toString(),
                    folderPath));
        } else {
            // Without an image the path is set to null, which also clears any earlier path on an
            // edited bill.
            param.setImagePath(null);
        }

        // When started from the ok key, param and activity.currentBill are the same object, so
        // both paths write the same bill.
        if (param.isModify()) {
            saved = activity.billManager.updateDecoration(param);
        } else {
            saved = activity.billManager.insertDecoration(activity.currentBill);
        }

        return saved;

    }

    /**
     * Runs on the UI thread through onPostExecute. The toast text depends on success and on a
     * nonzero id, which marks an edited bill. SUCCESS is added only for edited bills, and
     * requestMode is the last result code set.
     */
    protected void showResult(Boolean saved) {
        super.onPostExecute(saved);
        Intent intent = new Intent();
        Toast notification = null;
        if (saved) {
            if (activity.currentBill.getId() != 0)
            {
                notification = Toast
                        .makeText(JiyibiV2DecorationActivity.instance, "修改成功",
                                Toast.LENGTH_SHORT);
                intent.putExtra("SUCCESS", true);

            } else {
                notification = Toast.makeText(JiyibiV2DecorationActivity.instance,
                        "记账成功", Toast.LENGTH_SHORT);
            }
        } else {
            if (activity.currentBill.getId() != 0) {
                notification = Toast.makeText(JiyibiV2DecorationActivity.instance,
                        "修改失败", Toast.LENGTH_SHORT);

                intent.putExtra("SUCCESS", false);
                JiyibiV2DecorationActivity.instance.setResult(5, intent);
            } else {
                notification = Toast.makeText(JiyibiV2DecorationActivity.instance,
                        "记账失败", Toast.LENGTH_SHORT);
            }
        }

        notification.setGravity(Gravity.CENTER, 0, 0);

        notification.show();
        JiyibiV2DecorationActivity.instance.setResult(activity.requestMode, intent);

        // Backup sync runs after every save attempt, whether it succeeded or not.
        activity.syncBackup();
    }

    final JiyibiV2DecorationActivity activity;
    boolean saved;

}
