/*
 * Saves the bill built by CalculatorKeyListener2 on a background thread and reports the outcome on
 * the UI thread. doInBackground calls saveRecord, which sets or cancels a reminder alarm, attaches
 * a cached copy of the chosen image and inserts or updates the record through billManager.
 * onPostExecute passes the Boolean to showResult, which shows a toast, sets the activity result
 * and calls runStorageTask. activity.bill and activity.imagePath are read when the task runs, not
 * when it is created.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.velrito.jsq.model.TravelEntity2;
import com.velrito.jsq.util.AlarmHelper;
import com.velrito.jsq.util.FileUtils;

import java.io.File;
import java.util.Calendar;

class SaveBillTask3 extends AsyncTask {
	final JiyibiV2FavourActivity activity;

	protected Object doInBackground(Object[] params) {
		return saveRecord(params);
	}

	protected void onPostExecute(Object result) {
		showResult((Boolean) result);
	}

	/**
	 * Outcome of the last saveRecord, also returned as the task result.
	 */
	boolean saved = false;

	SaveBillTask3(JiyibiV2FavourActivity activity) {
		this.activity = activity;
	}

	protected Boolean saveRecord(Object... params) {
		// schedule a reminder unless a bill was recorded within the last three days
		if (activity.billManager.getLatestFavour(activity.billName) == null
				|| System.currentTimeMillis() - activity.billManager.getLatestFavour(activity.billName).getTime() >= 3L * 24 * 3600 * 1000) {
			// Three days is 3*24*3600*1000 = 259,200,000 ms. The alarm is set for 20:00:00 three
			// days after today; Calendar's lenient default rolls the date over month ends, e.g.
			// day 30 of a 31-day month becomes day 2 of the next.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 3);
			calendar.set(Calendar.HOUR_OF_DAY, 20);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			AlarmHelper.scheduleDailyAlarm(activity, calendar, 0);
			Log.v("jiyibitravel", "Jiyibi=" + calendar.get(Calendar.YEAR) + "年"
					+ (calendar.get(Calendar.MONTH) + 1) + "月"
					+ calendar.get(Calendar.DATE) + "日  "
					+ calendar.get(Calendar.HOUR) + "时"
					+ calendar.get(Calendar.MINUTE) + "分"
					+ calendar.get(Calendar.SECOND) + "秒");
		} else {
			AlarmHelper.cancelAlarm(activity);
		}
		TravelEntity2 e = (TravelEntity2) params[0];
		// The image is copied into the app cache "images" directory and the copy's path is stored;
		// without an image the path is cleared.
		if (activity.imagePath != null) {
			File imageFile = new File(activity.imagePath);
			String dir = FileUtils.getCacheDirectory(
					activity.getApplicationContext(), "images");
			String path = FileUtils.copyFile(imageFile.toString(), dir);
			e.setImagePath(path);
		} else {
			e.setImagePath(null);
		}
		// The key listener sets isModify true only for an existing bill, which is updated;
		// otherwise activity.bill, the same object passed in params, is inserted.
		if (e.isModify()) {
			saved = activity.billManager.updateFavour(e);
		} else {
			saved = activity.billManager.insertFavour(activity.bill);
		}
		return saved;
	}

	/**
	 * A nonzero id is taken to mean an edited bill and picks the edit toast, otherwise the
	 * new-record toast. Toasts and results go through the static activityInstance.
	 */
	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		Intent i = new Intent();
		Toast toast;
		if (result) {
			if (activity.bill.getId() != 0) {
				toast = Toast.makeText(JiyibiV2FavourActivity.activityInstance, "修改成功",
						Toast.LENGTH_SHORT);
				i.putExtra("SUCCESS", true);
			} else {
				toast = Toast.makeText(JiyibiV2FavourActivity.activityInstance, "记账成功",
						Toast.LENGTH_SHORT);
			}
		} else {
			if (activity.bill.getId() != 0) {
				toast = Toast.makeText(JiyibiV2FavourActivity.activityInstance, "修改失败",
						Toast.LENGTH_SHORT);
				i.putExtra("SUCCESS", false);
				// The later setResult call with requestMode replaces this code 5 and keeps the
				// same intent.
				JiyibiV2FavourActivity.activityInstance.setResult(5, i);
			} else {
				toast = Toast.makeText(JiyibiV2FavourActivity.activityInstance, "记账失败",
						Toast.LENGTH_SHORT);
			}
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

		// Always reports requestMode with the intent, then backs up and finishes the screen.
		JiyibiV2FavourActivity.activityInstance.setResult(activity.requestMode, i);
		activity.runStorageTask();
	}
}
