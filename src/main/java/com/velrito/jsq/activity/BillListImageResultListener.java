/*
 * Opens ShowImageActivity when a detail item's image is tapped, passing its path as "imagePath"
 * and the position as the int extra "id".
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.DetailItemClickListener;

class BillListImageResultListener implements DetailItemClickListener {
    final BillListActivity activity;

    BillListImageResultListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, String imagePath, int position) {
        Intent intent = new Intent(this.activity, ShowImageActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("id", position);
        // Request code 17 identifies this launch in the activity's onActivityResult when
        // ShowImageActivity finishes.
        this.activity.startActivityForResult(intent, 17);
    }
}
