/*
 * Handles a tap in the icon grid opened by CarCategoryClickListener. It writes the whole entry
 * into selectedCategoryIconText and hides that text. It shows the drawable named by the entry in
 * selectedCategoryIcon and closes categoryPopupAlt; the confirm branch later splits the stored
 * entry.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velrito.jsq.adapter.IconGridAdapter;

class CarCategoryIconItemClickListener implements AdapterView.OnItemClickListener {
	final CarCategoryClickListener owner;
	final IconGridAdapter adapter;
	CarCategoryIconItemClickListener(CarCategoryClickListener owner,IconGridAdapter adapter1){
	this.owner=owner;
	this.adapter=adapter1;	
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		owner.activity.selectedCategoryIconText.setText(adapter.getItems().get(arg2));
		owner.activity.selectedCategoryIconText.setVisibility(View.INVISIBLE);
		// the second ",," part of an icon entry is the drawable name
		String arg1 = adapter.getItems().get(arg2).split(",,")[1];
		// getIdentifier resolves the name among this package's drawables and gives 0 when none
		// matches.
		owner.activity.selectedCategoryIcon.setImageResource(owner.activity.getResources().getIdentifier(arg1, "drawable", owner.activity.getPackageName()));
		
		owner.activity.selectedCategoryIcon.setVisibility(View.VISIBLE);
		owner.activity.categoryPopupAlt.dismiss();		
	}
}
