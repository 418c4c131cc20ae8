/*
 * Saves a bill on a background thread and reports the outcome on the UI thread. The background
 * step first cancels or schedules a reminder alarm, based on how old the latest stored record with
 * this bill name is. It then copies any attached image into the app cache and inserts or updates
 * the record through the activity's billDao. The post-execute step shows a toast, sets the
 * activity result and calls syncToStorage.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.velrito.jsq.model.TravelEntity;
import com.velrito.jsq.util.AlarmHelper;
import com.velrito.jsq.util.FileUtils;

import java.io.File;
import java.util.Calendar;

class SaveBillTask extends AsyncTask{
	
	final JiyibiV2BusinessActivity activity;
	boolean saveSucceeded=false;
	
	SaveBillTask(JiyibiV2BusinessActivity activity){
		this.activity=activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return saveBill(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showResult((Boolean)result);
	}
	
	protected Boolean saveBill(Object... bills){
		// Three days in milliseconds: 3 × 86,400,000 = 259,200,000.
		long days3 = 3 * 24 * 60 * 60 * 1000L;
		// A record under this bill name from the last three days cancels the reminder. Otherwise
		// the reminder is scheduled for 20:00:00 three days from now; Calendar rolls over month
		// ends, e.g. January 30 becomes February 2.
		if (this.activity.billDao.findLatestRecordByName(this.activity.billName)!= null
				&& System.currentTimeMillis() - this.activity.billDao.findLatestRecordByName(this.activity.billName).getTime() < days3) {
			AlarmHelper.cancelAlarm(this.activity);
		} else {
			Calendar c=Calendar.getInstance();
			c.set(Calendar.YEAR, c.get(Calendar.YEAR));
			c.set(Calendar.MONTH, c.get(Calendar.MONTH));
			c.set(Calendar.DATE, c.get(Calendar.DATE)+3);
			c.set(Calendar.HOUR_OF_DAY, 20);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			AlarmHelper.scheduleDailyAlarm(this.activity, c,0);
			// Calendar.HOUR is the 12-hour field, so the log shows 8 for the 20:00 alarm.
			Log.v("jiyibitravel","Jiyibi="+c.get(Calendar.YEAR)+"年"+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DATE)+"日  "+
					c.get(Calendar.HOUR)+"时"+c.get(Calendar.MINUTE)+"分"+c.get(Calendar.SECOND)+"秒");
		}
		
		TravelEntity bill=(TravelEntity) bills[0];
		// An attached image is copied into the cache "images" folder and the bill keeps the copy's
		// path; with no image the path is cleared.
		if (this.activity.imagePath!=null) {
			File sourceFile = new File(this.activity.imagePath);
			String cacheImgPath = FileUtils.getCacheDirectory(
					this.activity.getApplicationContext(), "images");
			String targetPath = FileUtils.copyFile(sourceFile.toString(),
					cacheImgPath);
			bill.setImagePath(targetPath);
		} else {
			bill.setImagePath(null);
		}
		// The keypad sets the modified flag only on a bill it loaded for editing, so new bills are
		// inserted.
		if (bill.isModified()) {
			this.saveSucceeded = this.activity.billDao.updateRecord(bill);
		} else {
			this.saveSucceeded = this.activity.billDao.insertRecord(this.activity.bill);
		}
		return this.saveSucceeded;
	}
	
	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		Intent intent = new Intent();
		Toast toast =null;
		if (result) {
			// A non-zero id is treated as an edit, and edits put the "SUCCESS" extra into the
			// result intent.
			if (this.activity.bill.getId()!=0) {
				toast=Toast.makeText(JiyibiV2BusinessActivity.instance, "修改成功", Toast.LENGTH_SHORT);
				intent.putExtra("SUCCESS", true);
			}else{
				toast=Toast.makeText(JiyibiV2BusinessActivity.instance, "记账成功", Toast.LENGTH_SHORT);
			}
		} else {
			if (this.activity.bill.getId()!=0) {
				toast=Toast.makeText(JiyibiV2BusinessActivity.instance, "修改失败", Toast.LENGTH_SHORT);
				intent.putExtra("SUCCESS", false);
				JiyibiV2BusinessActivity.instance.setResult(5, intent);
			}else{
				toast=Toast.makeText(JiyibiV2BusinessActivity.instance, "记账失败", Toast.LENGTH_SHORT);
			}
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// The result code set here is pickerCode in every branch; the toasts and result go through
		// the static instance rather than the stored activity.
		JiyibiV2BusinessActivity.instance.setResult(this.activity.pickerCode, intent);
		this.activity.syncToStorage();
	}
}
