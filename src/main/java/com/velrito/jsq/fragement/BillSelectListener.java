/*
 * Item-click handler that switches the active book. For a BillListEntity row it broadcasts the
 * book's name and type under the change-bill action, shows the name in a toast, saves the choice
 * through the fragment and turns the main pager to page 0.
 */
package com.velrito.jsq.fragement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.model.BillListEntity;

class BillSelectListener implements AdapterView.OnItemClickListener {

	final AddBillFragment fragment;
	
	BillSelectListener(AddBillFragment addBillFragment) {
		super();
		fragment = addBillFragment;
	}
	
	@Override
	public void onItemClick( AdapterView<?> adapterView, View view, int position, long id) {
		Object obj = fragment.billAdapter.getItem(position);
		// Rows whose item is not a BillListEntity are ignored.
		if(obj instanceof BillListEntity) {
			String billName = ((BillListEntity)obj).getName();
			int billType = ((BillListEntity)obj).getType();			
			Intent intent = new Intent("com.velrito.jsq.main.changebill");
			intent.putExtra("Bill_Name", billName);
			intent.putExtra("Bill_Type", billType);
			fragment.getActivity().sendBroadcast(intent);
			Toast.makeText(fragment.getActivity(), billName, Toast.LENGTH_SHORT).show();	
			fragment.saveBillType((BillListEntity)obj);
			((MainActivity)fragment.getActivity()).getViewPager().setCurrentItem(0);
		}
	}
	
}
