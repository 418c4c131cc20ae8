/*
 * Delete-confirm handler: asks the fragment's bill database to delete the bound book, shows a
 * success or failure toast, reloads the book list in the background only on success, and closes
 * the dialog either way.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.velrito.jsq.model.BillListEntity;

class BillDeleteListener implements View.OnClickListener {
	
	final AddBillFragment fragment;
	final BillListEntity bill;
	final Dialog dialog;
				
	BillDeleteListener(AddBillFragment addbillfragment, BillListEntity billlistentity, Dialog dialog1) {
		super();
		fragment = addbillfragment;
		bill = billlistentity;
		dialog = dialog1;
	}
	
	@Override
	public void onClick(View v) {
		if(fragment.billDatabase.deleteBill(bill)) {
    		Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
    		BillListLoadTask loadTask = new BillListLoadTask(fragment);
			loadTask.execute(new Void[0]);
    	} else Toast.makeText(fragment.getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}

}
