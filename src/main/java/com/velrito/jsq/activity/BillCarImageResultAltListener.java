/*
 * Handles a click on a bill car image by starting ShowImageActivity for a result, passing the path
 * as "imagePath" and the position as "id". The reply reaches the activity under request code 17.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.OnBillClickListener;

class BillCarImageResultAltListener implements OnBillClickListener {
    final BillCarListActivity activity;

    BillCarImageResultAltListener(BillCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, String path, int pos) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putExtra("imagePath", path);
        intent.putExtra("id", pos);
        activity.startActivityForResult(intent, 17);
    }
}
