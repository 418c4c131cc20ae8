/*
 * Handles one HTTP reply while the activity updates its currency list one entry at a time, tracked
 * by updateIndex. Each success saves the rate with a seconds timestamp through rateDao and asks
 * the activity for the next currency. After the last one it resets the index, records the finish
 * time in ratePrefs and on the screen, closes the loading dialog, shows a toast and reloads the
 * list.
 */
package com.velrito.jsq.activity;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RateUpdateCallback extends AjaxCallBack {
	final MoreExchangeRateActivity activity;

	RateUpdateCallback(MoreExchangeRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		handleResponse((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String message) {
		super.onFailure(t, errorNo, message);
		Log.v("hl", message);
		// A failed currency is skipped, so the walk goes on to the next one.
		activity.updateIndex++;
		activity.updateNextRate();
	}

	public void handleResponse(String t) {
		super.onSuccess(t);
		Log.v("hl", "onSuccess:" + t);
		try {
			JSONObject jo = new JSONObject(t);
			// The reply must hold a retData object with fromCurrency and currency strings;
			// anything else goes to the catch block.
			jo = jo.getJSONObject("retData");
			String fromCurrency = jo.getString("fromCurrency");
			String currency = jo.getString("currency");
			// Seconds since the epoch, as a string.
			String tm = System.currentTimeMillis() / 1000 + "";
			Log.v("hl", "timestamp:" + tm);
			activity.rateDao.saveRate(tm, fromCurrency, currency);
			activity.updateIndex++;
			// The end of the list is checked only on this success path. The failure paths
			// increment the index and call updateNextRate directly.
			if (activity.updateIndex >= activity.currencyAdapter.getData().length()) {
				activity.updateIndex = 0;
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				String str = formatter.format(new Date(System.currentTimeMillis()));
				SharedPreferences.Editor editor = activity.ratePrefs.edit();
				editor.putString("gengxinshijian", str);
				editor.commit();
				activity.refreshTimeView.setText("当前汇率更新于:" + str);
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				Toast.makeText(activity.getApplicationContext(), "更新完成！", Toast.LENGTH_SHORT).show();
				activity.loadCurrencyList();
			} else {
				activity.updateNextRate();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Bad JSON also skips to the next currency.
			activity.updateIndex++;
			activity.updateNextRate();
		}

	}
}
