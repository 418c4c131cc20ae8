/*
 * Item-click handler for a two-choice photo dialog. Position 0 captures a new photo and keeps the
 * returned path on the fragment, while any other position opens the image picker. The dialog is
 * closed in both cases.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class TravelPhotoPickListener implements AdapterView.OnItemClickListener {
   final BillTravelFragment billTravelFragment;
   final Dialog mImageDialoga;

	TravelPhotoPickListener(
			BillTravelFragment travelfragment,
			Dialog dialog) {
			super();

		billTravelFragment = travelfragment;
		mImageDialoga = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	  if(position == 0) {
		 Toast.makeText(billTravelFragment.context, "拍照", Toast.LENGTH_SHORT).show();
	  	 // Only the capture branch stores a path on the fragment here.
	  	 billTravelFragment.imagePath = billTravelFragment.captureImage();
	 } else {
		 Toast.makeText(billTravelFragment.context, "选图", Toast.LENGTH_SHORT).show();
	 	 billTravelFragment.pickImage();
	 }
	 mImageDialoga.dismiss();
	 
	}

}
