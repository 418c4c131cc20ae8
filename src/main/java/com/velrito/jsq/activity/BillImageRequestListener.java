/*
 * Category-click listener that opens ShowImageActivity with the imagePath and id extras and waits
 * for a result.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.OnCategoryClickListener;

class BillImageRequestListener implements OnCategoryClickListener {
	final BillBusinessListActivity activity ;
	BillImageRequestListener( BillBusinessListActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
	public void onItemClick(View view, String imagePath, int id) {
		Intent intent = new Intent(activity, ShowImageActivity.class);
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("id", id);
		
		// The reply comes back to the activity's result callback with request code 17.
		activity.startActivityForResult(intent, 17);
	}
}
