/*
 * Click listener that dismisses the dialog given at construction; the stored BillTravelFragment is
 * not read by this listener.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;

class TravelDialogDismissListener implements View.OnClickListener {
	
	final BillTravelFragment billTravelFragment;
	final Dialog mImageDialoga;
				
				
	TravelDialogDismissListener(BillTravelFragment travelfragment, Dialog dialog) {
		billTravelFragment = travelfragment;
		mImageDialoga = dialog;
	}
	
	@Override
	public void onClick(View v) {
		mImageDialoga.dismiss();
	}

}
