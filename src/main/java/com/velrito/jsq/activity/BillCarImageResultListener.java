/*
 * Starts ShowImageActivity for a result when a bill car image item is clicked, with extras
 * "imagePath" (the path) and "id" (the position). Request code 17 is what the car list activity's
 * onActivityResult receives.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.OnBillClickListener;

class BillCarImageResultListener implements OnBillClickListener {
    final BillCarListActivity activity;

    BillCarImageResultListener(BillCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, String path, int pos) {
        Intent intent = new Intent(
                activity,
                ShowImageActivity.class);
        intent.putExtra("imagePath", path);
        intent.putExtra("id", pos);
        activity.startActivityForResult(intent, 17);
    }
}
