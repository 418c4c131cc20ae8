/*
 * Opens ShowImageActivity for a tapped bill image, passing the image path and the record id as
 * extras named imagePath and id. It starts the activity without asking for a result.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.BillItemClickListener2;

class BillImageClickListener implements BillItemClickListener2 {
	final BillBusinessListActivity activity ;
	BillImageClickListener( BillBusinessListActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public void onItemClick(View view, String imagePath, int id) {

		Intent intent = new Intent(activity, ShowImageActivity.class);
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

}
