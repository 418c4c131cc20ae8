/*
 * Background task that reads all books through a new BillDao on a worker thread, then on the UI
 * thread wraps the result in a fresh BillListAdapter and sets it on the fragment's list view. The
 * fragment's billAdapter field is replaced too, so later item clicks read from the new list.
 */
package com.velrito.jsq.fragement;

import android.os.AsyncTask;
import android.util.Log;

import com.velrito.jsq.dao.BillDao;

import java.util.List;

class BillListLoadTask extends AsyncTask<Void, Void, List> {
	final AddBillFragment fragment;
	
	BillListLoadTask( AddBillFragment addbillfragment1) {
		super();
		fragment = addbillfragment1;
	}
	
	protected List doInBackground(Void... notused) {
		return loadBills();
		}

	protected void onPostExecute(List billList) {
		showBills(billList);
		}
		
	protected List loadBills() {
		BillDao billDao = new BillDao(fragment.getActivity());
		Log.v("BillListManager", billDao.listBills().toString());
		return billDao.listBills();
		}

	protected void showBills(List billList) {
		fragment.billAdapter = new BillListAdapter(fragment, billList, fragment.getActivity());
		fragment.billListView.setAdapter(fragment.billAdapter);
	}

}
