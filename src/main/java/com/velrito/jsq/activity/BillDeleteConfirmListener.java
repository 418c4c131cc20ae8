/*
 * Runs when a delete is confirmed. It removes the bill from the database and its records. If the
 * deleted bill was the current one, it switches the app to the default book and closes the screen;
 * otherwise it reloads the list. A failed delete only shows a toast, and the dialog stays open.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.velrito.jsq.model.BillListEntity;

class BillDeleteConfirmListener implements View.OnClickListener {
	final BillListManagerActivity activity;
	final BillListEntity bill;
	final Dialog dialog;
	
	BillDeleteConfirmListener(BillListManagerActivity activity, BillListEntity bill, Dialog dialog) {
		this.activity = activity;
		this.bill = bill;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.db.deleteBill(bill)) {
			Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
			
			activity.deleteBillRecords(bill);
			
			// Both name and type must match the current book; a bill with the same name but a
			// different type is not treated as current.
			if (bill.getName().equals(activity.currentBillName) && activity.currentBillType==bill.getType()) {
				// The broadcast tells receivers of this action to switch to "生活账本" of type 0. The
				// preferences are written synchronously with commit, so the next start opens that
				// book too.
				Intent intent = new Intent("com.velrito.jsq.main.changebill");
				intent.putExtra("Bill_Name", "生活账本");
				intent.putExtra("Bill_Type", 0);
				activity.sendBroadcast(intent);
				
				SharedPreferences.Editor editor = activity.pref.edit();
				editor.putInt("billtype", 0);
				editor.putString("billname", "生活账本");
				editor.commit();
				
				dialog.dismiss();
				// Finishing here means the list is not reloaded.
				activity.finish();
			} else {
				new BillListLoadTask(activity).execute();
				
				dialog.dismiss();
			}
		} else {
			Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
		}
	}
}
