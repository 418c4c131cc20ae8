/*
 * Opens ShowImageActivity for a tapped bill image, with the image path under "imagePath" and the
 * position as the int extra "id".
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.BillImageCallback;

class BillFavourListImageClickListener implements BillImageCallback {
    final BillFavourListActivity activity;

    BillFavourListImageClickListener(BillFavourListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(View v, String imagePath, int position) {
        Intent intent = new Intent(this.activity, ShowImageActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("id", position);
        // Launched with startActivity, so no onActivityResult call follows when the image screen
        // closes.
        this.activity.startActivity(intent);
    }
}
