/*
 * Saves the activity's bill off the main thread and reports the outcome. In the background, it
 * first cancels or schedules the bookkeeping reminder based on the latest saved car bill. It then
 * copies any attached image into the cache's images folder and updates or inserts the bill through
 * carDao. Back on the main thread, it shows a toast, sets the activity result and starts a backup.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.velrito.jsq.model.BillEntity2;
import com.velrito.jsq.util.AlarmHelper;
import com.velrito.jsq.util.FileUtils;

import java.io.File;
import java.util.Calendar;

class SaveRecordTask2 extends AsyncTask<Object, Integer, Boolean> {

	final JiyibiV2CarActivity activity;
	/**
	 * Holds the save outcome, which doInBackground also returns.
	 */
	boolean saved = false;

	SaveRecordTask2(JiyibiV2CarActivity instance) {
		activity = instance;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return saveRecord(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected Boolean saveRecord(Object... params) {
		// 记账成功就取消一个提醒
		if (activity.carDao.carGetLatest(activity.billName) != null
				&& System.currentTimeMillis()
						- activity.carDao.carGetLatest(activity.billName).getTime() < 259200000L) {
			// 如果还在记账周期内
			AlarmHelper.cancelAlarm(activity);
		} else {
			// 如果已经超出了最近一次本月的记账周期
			Calendar alarm_time = Calendar.getInstance();
			// Year and month are set to their current values. The date moves 3 days ahead, and a
			// lenient Calendar carries it into the next month past the end, so the 30th of a
			// 31-day month gives the 2nd.
			alarm_time.set(Calendar.YEAR,
					alarm_time.get(Calendar.YEAR));
			alarm_time.set(Calendar.MONTH,
					alarm_time.get(Calendar.MONTH));
			alarm_time.set(Calendar.DATE,
					alarm_time.get(Calendar.DATE) + 3);// 当天后三天
			alarm_time.set(Calendar.HOUR_OF_DAY, 20);
			alarm_time.set(Calendar.MINUTE, 0);
			alarm_time.set(Calendar.SECOND, 0);

			AlarmHelper.scheduleDailyAlarm(activity, alarm_time, 0);

			Log.v("jiyibitravel", "Jiyibi="
					+ alarm_time.get(Calendar.YEAR)
					+ "年"
					+ (alarm_time.get(Calendar.MONTH) + 1)
					+ "月"
					+ alarm_time.get(Calendar.DATE)
					+ "日"
					+ "  "
					+ alarm_time.get(Calendar.HOUR)
					+ "时"
					+ alarm_time.get(Calendar.MINUTE)
					+ "分"
					+ alarm_time.get(Calendar.SECOND)
					+ "秒");
		}
		BillEntity2 e = (BillEntity2) params[0];
		// With no attached image, the stored path is set to null, for an edited bill too.
		if (activity.imagePath != null) {
			File f = new File(activity.imagePath);
			String cacheDir = FileUtils.getCacheDirectory(
					activity.getApplicationContext(), "images");
			e.setImagePath(FileUtils.copyFile(f.toString(), cacheDir));
		} else {
			e.setImagePath(null);
		}
		// isModify comes from KeypadListener: true when editingBill already existed, false for a
		// new one.
		if (e.isModify()) {
			saved = activity.carDao.carUpdateBill(e);
		} else {
			saved = activity.carDao.insertCarBill(activity.editingBill);
		}
		return saved;
	}

	protected void showResult(Boolean result) {
		super.onPostExecute(result);

		Intent intent = new Intent();
		Toast toast = null;
		// Edit and new entry are told apart by id: a nonzero id counts as an edit and puts the
		// SUCCESS extra into the result intent.
		if (result) {
			if (activity.editingBill.getId() != 0) {
				toast = Toast.makeText(JiyibiV2CarActivity.instance, "修改成功",
						Toast.LENGTH_SHORT);
				intent.putExtra("SUCCESS", true);
			} else {
				toast = Toast.makeText(JiyibiV2CarActivity.instance, "记账成功",
						Toast.LENGTH_SHORT);
			}
		} else {
			if (activity.editingBill.getId() != 0) {
				toast = Toast.makeText(JiyibiV2CarActivity.instance, "修改失败",
						Toast.LENGTH_SHORT);
				intent.putExtra("SUCCESS", false);
				JiyibiV2CarActivity.instance.setResult(5, intent);
			} else {
				toast = Toast.makeText(JiyibiV2CarActivity.instance, "记账失败",
						Toast.LENGTH_SHORT);
			}
		}
		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.show();
		// This call comes after setResult(5, intent), so sourceCode is the result that stays
		// set.
		JiyibiV2CarActivity.instance.setResult(activity.sourceCode, intent);
		// startBackup runs after every save attempt, whether or not the save succeeded.
		activity.startBackup();
	}
}
