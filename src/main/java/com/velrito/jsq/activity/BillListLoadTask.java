/*
 * Reads all bills through BillDao on a background thread. Then, on the UI thread, it puts a new
 * BillManagerListAdapter on the activity and attaches it to the list.
 */
package com.velrito.jsq.activity;

import android.os.AsyncTask;

import com.velrito.jsq.dao.BillDao;

import java.util.List;

class BillListLoadTask extends AsyncTask<Void, Void, List> {
	final BillListManagerActivity activity;
	
	BillListLoadTask(BillListManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Void... params) {
		return loadBills(params);
	}
	
	@Override
	protected void onPostExecute(List bills) {
		applyAdapter(bills);
	}
	
	protected List loadBills(Void... voids) {
		return new BillDao(activity).listBills();
	}
	
	protected void applyAdapter(List bills) {
		// The adapter is replaced rather than refreshed, so later item clicks read the new data.
		activity.adapter = new BillManagerListAdapter(activity, bills, activity);
		activity.listView.setAdapter(activity.adapter);
	}
	
}
