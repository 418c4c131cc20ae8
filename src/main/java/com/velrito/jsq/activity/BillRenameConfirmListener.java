/*
 * Applies the name typed in the rename dialog. It checks the name, renames the bill in the
 * database and in its records, and reloads the list on success. The dialog closes after every
 * attempt that passes the empty-name check.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velrito.jsq.model.BillListEntity;

class BillRenameConfirmListener implements View.OnClickListener {
	final BillListManagerActivity activity;
	final EditText text;
	final BillListEntity bill;
	final String newName;
	final Dialog dialog;
	
	BillRenameConfirmListener(BillListManagerActivity activity, EditText text, BillListEntity bill, String newName, Dialog dialog) {
		this.activity = activity;
		this.text = text;
		this.bill = bill;
		this.newName = newName;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// All whitespace is removed, not just the ends. An all-whitespace entry becomes the empty
		// string, which is refused as when adding a book.
		String new_name = text.getText().toString().replaceAll("\\s*", "");
		if (new_name.length() == 0) {
			Toast.makeText(activity, "账本名称不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		// 账本新名称
		bill.setName(new_name);
		
		if (activity.db.renameBill(bill, newName)) {
			Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
			
			activity.renameBillRecords(bill, newName);
			
			// The reload rebuilds the list from BillDao, not from this bill object.
			new BillListLoadTask(activity).execute();
		} else {
			Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
		}
		
		bill.setName(newName);
		
		dialog.dismiss();
	}
}
