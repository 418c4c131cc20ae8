/*
 * Sends a tapped image's path and id to ShowImageActivity as extras and starts it for a result, so
 * the reply returns to BillBusinessListActivity.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.OnCategoryClickListener;

class BillImageResultListener implements OnCategoryClickListener {
	final BillBusinessListActivity activity ;
	BillImageResultListener( BillBusinessListActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public void onItemClick(View view, String imagePath, int id) {

		Intent intent = new Intent(activity, ShowImageActivity.class);
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("id", id);
		// Request code 17 identifies this launch when the result comes back.
		activity.startActivityForResult(intent, 17);
	}

}
