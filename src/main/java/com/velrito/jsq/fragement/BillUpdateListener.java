/*
 * Confirm handler for renaming a book. It strips whitespace from the typed name, asks the
 * fragment's database to rename the bound entity from oldName, shows a toast for the outcome,
 * reloads the list on success and closes the dialog.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velrito.jsq.model.BillListEntity;

class BillUpdateListener implements View.OnClickListener {

	final AddBillFragment fragment;
	final EditText nameInput;
	final BillListEntity bill;
	final String oldName;
	final Dialog dialog;
				
	BillUpdateListener(AddBillFragment addbillfragment, EditText edittext , BillListEntity e ,  String s , Dialog dialog1) {
		super();
		fragment = addbillfragment;
		nameInput = edittext;
		bill = e;
		oldName = s;
		dialog = dialog1;
	}
				
	@Override
	public void onClick(View v) {
		// Removes all whitespace, including inner spaces. " my  bill " becomes "mybill", and an
		// all-space entry becomes "", which is refused as when adding a book.
		String newName = nameInput.getText().toString().replaceAll("\\s*", "");
		if (newName.length() == 0) {
			Toast.makeText(fragment.getActivity(), "账本名称不能为空！", Toast.LENGTH_LONG).show();
			// Returning here leaves the dialog open so the name can be corrected.
			return;
		}
		// The shared entity carries the new name only for the renameBill call and gets oldName
		// back afterwards, so the adapter's object keeps its old name until the reload replaces
		// the list.
		bill.setName(newName);
		if(fragment.billDatabase.renameBill( bill , oldName)) {
			Toast.makeText(fragment.getActivity(), "更新成功", Toast.LENGTH_SHORT).show();
			BillListLoadTask loadTask = new BillListLoadTask(fragment);
			loadTask.execute(new Void[0]);
		} else Toast.makeText(fragment.getActivity(), "更新失败", Toast.LENGTH_SHORT).show();
							
		bill.setName(oldName);
        dialog.dismiss();
	}

}
