/*
 * Handles a click on a bill car image by starting ShowImageActivity with the image path under
 * "imagePath" and the item position under "id". It expects no result back.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.BillItemClickListener2;

class BillCarImageOpenListener implements BillItemClickListener2 {
    final BillCarListActivity activity;

    BillCarImageOpenListener(BillCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, String path, int pos) {
        Intent intent = new Intent(
                activity,
                ShowImageActivity.class);
        intent.putExtra("imagePath", path);
        intent.putExtra("id", pos);
        activity.startActivity(intent);
    }
}
