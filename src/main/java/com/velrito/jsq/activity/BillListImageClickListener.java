/*
 * Opens ShowImageActivity for a tapped record image, with the path under "imagePath" and the
 * position as the int extra "id".
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.RecordImageCallback;

class BillListImageClickListener implements RecordImageCallback {
    final BillListActivity activity;

    BillListImageClickListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(View v, String imagePath, int position) {
        Intent intent = new Intent(this.activity, ShowImageActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("id", position);
        // Started with startActivity, so onActivityResult is not called when the image screen
        // closes.
        this.activity.startActivity(intent);
    }
}
