/*
 * Handles a tap in the icon grid opened by BusinessCategoryClickListener2. It stores the whole
 * entry in the hidden t2 field, where the confirm branch later splits it, shows the matching
 * drawable in t5, and closes popupWindowSecond.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velrito.jsq.adapter.IconGridAdapter;

class BusinessCategoryIconItemClickListener implements AdapterView.OnItemClickListener {
	final BusinessCategoryClickListener2 owner;
	final IconGridAdapter adapter;
	BusinessCategoryIconItemClickListener(BusinessCategoryClickListener2 owner,IconGridAdapter adapter1){
	this.owner=owner;
	this.adapter=adapter1;	
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		owner.activity.t2.setText(adapter.getItems().get(arg2));
		owner.activity.t2.setVisibility(View.INVISIBLE);
		// the second ",," part of an icon entry is the drawable name
		String arg1 = adapter.getItems().get(arg2).split(",,")[1];
		// getIdentifier looks the name up among this package's drawables and returns 0 when there
		// is none.
		owner.activity.t5.setImageResource(owner.activity.getResources().getIdentifier(arg1, "drawable", owner.activity.getPackageName()));
		
		owner.activity.t5.setVisibility(View.VISIBLE);
		owner.activity.popupWindowSecond.dismiss();		
	}
}
