/*
 * Handles a tap in the main-category list popup of the car screen: it copies the chosen name into
 * selectedCategoryText, which the confirm branch reads, and closes categoryPopup.
 */
package com.velrito.jsq.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velrito.jsq.adapter.CategorySelectAdapter;

class CarCategoryPopupItemClickListener implements AdapterView.OnItemClickListener {
	final CarCategoryClickListener owner;
	final CategorySelectAdapter adapter;
	CarCategoryPopupItemClickListener(CarCategoryClickListener owner,CategorySelectAdapter adapter1){
	this.owner=owner;
	this.adapter=adapter1;	
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		Log.v("more" , "arg2:"+arg2);
		// arg2, the tapped position, indexes the adapter's own item list.
		owner.activity.selectedCategoryText.setText(adapter.getItems().get(arg2).getName());
		owner.activity.categoryPopup.dismiss();
	}
}
