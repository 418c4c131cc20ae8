/*
 * Deletes all records of the bill type currently shown in MainActivity and then refreshes that
 * page. doInBackground casts its params to String[] and calls clearData. clearData picks a store
 * by activity.billType and turns the int it returns into a string. onResult passes that string to
 * onClearFinished, which shows a toast and re-runs onResume of the fragment for the same billType.
 * The params and the returned count are not used to decide anything.
 */
package com.velrito.jsq.activity;

import android.widget.Toast;

import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.BusinessDao;
import com.velrito.jsq.dao.CarDao;
import com.velrito.jsq.dao.DecorationDao;
import com.velrito.jsq.dao.FavourDao;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.task.TaskCallback;

class ClearDataTask implements TaskCallback {
	final MainActivity activity;

	ClearDataTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object doInBackground(Object[] params) {
		// The cast needs the task to be started with a String[]; clearData itself never reads it.
		return clearData((String[]) params);
	}

	@Override
	public void onResult(Object result) {
		onClearFinished((String) result);
	}

	/**
	 * 清除数据
	 */
	public String clearData(String... params) {
		BillDatabaseHelper helper = BillDatabaseHelper.getInstance(activity.appContext2);
		int result = 0;
		// Type 0 clears through the shared helper directly, while types 1 to 5 each build a DAO
		// over that same helper. Any other value skips every case and returns "0".
		switch (activity.billType) {
		case 0:
			result = helper.deleteAllBills();
			break;
		case 1:
			TravelDao tvAO = new TravelDao(activity, helper);
			result = tvAO.DeleteAllTravel();
			break;
		case 2:
			FavourDao favourAO = new FavourDao(activity, helper);
			result = favourAO.deleteAllFavours();
			break;
		case 3:
			DecorationDao decorationAO = new DecorationDao(activity, helper);
			result = decorationAO.deleteAllDecorations();
			break;
		case 4:
			BusinessDao businessAO = new BusinessDao(activity, helper);
			result = businessAO.clearBusiness();
			break;
		case 5: {
			CarDao carAO = new CarDao(activity, helper);
			result = carAO.clearCar();
			break;
		}
		}
		return String.valueOf(result);
	}

	public void onClearFinished(String result) {
		// The "已清除" (cleared) toast shows whatever the result string holds, including "0".
		Toast toast = Toast.makeText(activity.appContext2, "已清除", Toast.LENGTH_SHORT);
		toast.show();
		// billType is read again here, so it must still hold the value used in clearData for the
		// right page to refresh. A fragment that is null, for example one never created, is
		// skipped. onResume is called directly as a refresh hook.
		switch (activity.billType) {
		case 0:
			if (activity.defaultBillFragment != null) {
				activity.defaultBillFragment.onResume();
			}
			break;
		case 1:
			if (activity.travelBillFragment != null) {
				activity.travelBillFragment.onResume();
			}
			break;
		case 2:
			if (activity.favourBillFragment != null) {
				activity.favourBillFragment.onResume();
			}
			break;
		case 3:
			if (activity.decorationBillFragment != null) {
				activity.decorationBillFragment.onResume();
			}
			break;
		case 4:
			if (activity.businessBillFragment != null) {
				activity.businessBillFragment.onResume();
			}
			break;
		case 5:
			if (activity.carBillFragment != null) {
				activity.carBillFragment.onResume();
			}
			break;
		}
	}

}
