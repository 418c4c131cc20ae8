/*
 * Saves a bill on a background thread and reports the outcome on the UI thread. In the background
 * it cancels the reminder alarm when the last bill of this bill name is under three days old, and
 * otherwise schedules a reminder for 20:00 three days ahead. It then copies any attached photo
 * into the cache "images" directory and updates or inserts the bill through the activity's
 * billDao. Back on the UI thread it shows a toast, sets the activity result and starts a data
 * backup. The single parameter must be a BillEntity3.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.velrito.jsq.model.BillEntity3;
import com.velrito.jsq.util.AlarmHelper;
import com.velrito.jsq.util.FileUtils;

import java.io.File;
import java.util.Calendar;

class SaveRecordTask3 extends AsyncTask<Object, Integer, Boolean> {
	final JiyibiV2TravelActivity activity;
	boolean saved=false;

	SaveRecordTask3(final JiyibiV2TravelActivity activity) {
		this.activity=activity;
	}

	@Override
	protected Boolean doInBackground(Object... arg0) {
		return saveRecord(arg0);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	/**
	 * 保存到数据存储目录
	 */
	protected Boolean saveRecord(Object... params) {
		
			// 3*24*60*60*1000 is 259,200,000 ms, which fits in an int. The last bill is read
			// before this bill is written.
			if(activity.billDao.getLastBill(activity.billName) != null && (System.currentTimeMillis() - activity.billDao.getLastBill(activity.billName).getTime() < 3*24*60*60*1000)){
				//当满足此条件时，删除定时器
				AlarmHelper.cancelAlarm(activity);
			}else{
				
				// 三天后20:00提醒
				Calendar calendar= Calendar.getInstance();
				calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
				calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
				// Adding 3 to the day relies on Calendar's lenient default, so day 30 plus 3 rolls
				// into the next month.
				calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)+3);
				calendar.set(Calendar.HOUR_OF_DAY, 20);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				AlarmHelper.scheduleDailyAlarm(activity, calendar, 0);
				Log.v("jiyibitravel","Jiyibi="+calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日"+"  "+calendar.get(Calendar.HOUR)+"时"+calendar.get(Calendar.MINUTE)+"分"+calendar.get(Calendar.SECOND)+"秒");
			}
			BillEntity3 bill = (BillEntity3)params[0];
			//复制照片到存储目录
			if(activity.imagePath != null){
				File photoFile = new File(activity.imagePath);
				String relativeImagePath = FileUtils.getCacheDirectory(activity.getApplicationContext(), "images");
				bill.setImagePath(FileUtils.copyFile(photoFile.toString(), relativeImagePath));
			}else{
				bill.setImagePath(null);
			}
			// The modify flag set by the keypad decides between an update and an insert.
			if(bill.isModify()){
				saved = activity.billDao.MdyTravelBill(bill);
			}else{
				saved = activity.billDao.addTravelBill(activity.selectedBill);
			}

		
		return saved;
	}
	
	protected void showResult(Boolean result) {
		
		super.onPostExecute(result);	

		Intent intent = new Intent();

		if (result) {	//保存记账结果成功
			// A non-zero id is taken as an edit of an existing bill, which gets the edit toast and
			// a SUCCESS extra.
			if (activity.selectedBill.getId() != 0){
				Toast toast = Toast.makeText(JiyibiV2TravelActivity.currentInstance, "修改成功", Toast.LENGTH_SHORT);
				intent.putExtra("SUCCESS", true);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				Toast toast = Toast.makeText(JiyibiV2TravelActivity.currentInstance, "记账成功", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} 
		else {		//保存记账结果失败
			if (activity.selectedBill.getId() != 0){
				Toast toast = Toast.makeText(JiyibiV2TravelActivity.currentInstance, "修改失败", Toast.LENGTH_SHORT);
				intent.putExtra("SUCCESS", false);
				JiyibiV2TravelActivity.currentInstance.setResult(5, intent);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Toast toast = Toast.makeText(JiyibiV2TravelActivity.currentInstance, "记账失败", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		// The result code is the activity's pickerMode, set for every outcome.
		JiyibiV2TravelActivity.currentInstance.setResult(activity.pickerMode, intent);
		
		// The backup starts after the save, whether it succeeded or failed.
		activity.backupData();
	}
}
