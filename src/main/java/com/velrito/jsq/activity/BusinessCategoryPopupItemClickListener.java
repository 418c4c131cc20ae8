/*
 * Handles a tap in the main-category list popup: it copies the chosen MainCategory's name into t1,
 * which the confirm branch reads as the main category, and closes popupWindowFirst.
 */
package com.velrito.jsq.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velrito.jsq.adapter.CategorySelectAdapter;

class BusinessCategoryPopupItemClickListener implements AdapterView.OnItemClickListener {
	final BusinessCategoryClickListener2 owner;
	final CategorySelectAdapter adapter;
	BusinessCategoryPopupItemClickListener(BusinessCategoryClickListener2 owner,CategorySelectAdapter adapter1){
	this.owner=owner;
	this.adapter=adapter1;	
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		Log.v("more" , "arg2:"+arg2);
		// arg2 is the tapped position, used as an index into the adapter's own items.
		owner.activity.t1.setText(adapter.getItems().get(arg2).getName());
		owner.activity.popupWindowFirst.dismiss();
	}
}
