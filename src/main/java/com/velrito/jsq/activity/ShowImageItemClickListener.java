/*
 * Opens ShowImageActivity for a clicked image, passing the path as imagePath and the list position
 * as id; any id other than -1 counts as present there.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.ItemImageClickListener;

class ShowImageItemClickListener implements ItemImageClickListener {

	final BillDecorationListActivity activity;

	ShowImageItemClickListener(BillDecorationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageClick(View v, String path, int position) {
		Intent showImageIntent = new Intent(activity, ShowImageActivity.class);
		showImageIntent.putExtra("imagePath", path);
		showImageIntent.putExtra("id", position);
		activity.startActivity(showImageIntent);
	}
}
