/*
 * Click listener that starts BillListAddActivity, using the stored fragment both to build the
 * intent and to launch it.
 */
package com.velrito.jsq.fragement;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.activity.BillListAddActivity;

class AddBillAddListener implements View.OnClickListener {

	final AddBillFragment fragment;
	
	AddBillAddListener(AddBillFragment addbillfragment) {
		super();
		fragment = addbillfragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), BillListAddActivity.class));
	}
	
}
