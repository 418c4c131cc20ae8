/*
 * Saves a bill off the main thread and reports the outcome on it. doInBackground runs doSave,
 * which first resets the reminder alarm, then copies any attached image into the app's images
 * cache folder and either updates or inserts the bill through the activity's recordStore.
 * onPostExecute passes the boolean to showSaveResult, which shows a centered toast, sets the
 * activity result and calls exportToStorage.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.util.AlarmHelper;
import com.velrito.jsq.util.FileUtils;

import java.io.File;
import java.util.Calendar;

/**
 * @description: AsyncTask to save record
 */
class SaveRecordTask extends AsyncTask<Object, Void, Boolean> {

    /**
     * Starts false and takes the result of the update or insert call in doSave.
     */
    boolean success = false;

    final JiyibiV2Activity activity;


    SaveRecordTask(JiyibiV2Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return doSave(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showSaveResult(result);
    }

    protected Boolean doSave(Object... params) {
        // No bill in the last three days: remind at 20:00 three days from now
        if (activity.recordStore.getLatestBill() == null
                || (System.currentTimeMillis() - activity.recordStore.getLatestBill().getCreateTime()) >= 3 * 24 * 60 * 60 * 1000L) {
            Calendar calendar = Calendar.getInstance();
            // Year and month are set to themselves; only the day changes, and Calendar rolls it
            // over, so 30 January plus three gives 2 February.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 3);
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            AlarmHelper.scheduleDailyAlarm(activity, calendar, 0);
            // HOUR is the 12-hour field, so the 20:00 alarm is logged as 8时.
            Log.d("---mcnk---", "Jiyibi"
                    + calendar.get(Calendar.YEAR) + "年"
                    + (calendar.get(Calendar.MONTH) + 1) + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "日  "
                    + calendar.get(Calendar.HOUR) + "时"
                    + calendar.get(Calendar.MINUTE) + "分"
                    + calendar.get(Calendar.SECOND) + "秒"
            );

        } else {
            // A bill newer than three days (259,200,000 ms) cancels the reminder instead of
            // scheduling it.
            AlarmHelper.cancelAlarm(activity);
        }

        // params[0] must be a BillEntity; it receives the image path and decides between update
        // and insert.
        BillEntity billEntity = (BillEntity) params[0];

        if (activity.imagePath != null) {
            File file = new File(activity.imagePath);
            String dir = FileUtils.getCacheDirectory(activity.getApplicationContext(), "images");
            // The copy's path replaces the original, so the saved bill points into the images
            // cache folder.
            String newImagePath = FileUtils.copyFile(file.toString(), dir);
            billEntity.setImagePath(newImagePath);

        } else {
            billEntity.setImagePath(null);
        }
        if (billEntity.isModified()) {
            success = activity.recordStore.updateBill(billEntity);
        } else {
            // New bills are inserted from activity.bill, while edits are written from params[0].
            success = activity.recordStore.insertBill(activity.bill);
        }
        return success;
    }


    protected void showSaveResult(Boolean success) {
        super.onPostExecute(success);
        Intent intent = new Intent();
        Toast toast;
        if (success) {
            // A non-zero id on activity.bill marks an edit, and zero marks a new record.
            if (activity.bill.getId() != 0) {
                toast = Toast.makeText(JiyibiV2Activity.instance, "修改成功", Toast.LENGTH_SHORT);
                // Only edits put a SUCCESS extra on the intent; new records return it empty.
                intent.putExtra("SUCCESS", true);
            } else {
                toast = Toast.makeText(JiyibiV2Activity.instance, "记账成功", Toast.LENGTH_SHORT);
            }
        } else {
            if (activity.bill.getId() != 0) {
                toast = Toast.makeText(JiyibiV2Activity.instance, "修改失败", Toast.LENGTH_SHORT);
                intent.putExtra("SUCCESS", false);
                // Only a failed edit sets result code 5 here; the later setResult with requestKind
                // is what the caller finally receives.
                JiyibiV2Activity.instance.setResult(5, intent);
            } else {
                toast = Toast.makeText(JiyibiV2Activity.instance, "记账失败", Toast.LENGTH_SHORT);
            }
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        JiyibiV2Activity.instance.setResult(activity.requestKind, intent);
        // Export runs after every save attempt, whether it succeeded or failed.
        activity.exportToStorage();
    }
}
