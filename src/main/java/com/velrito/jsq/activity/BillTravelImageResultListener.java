/*
 * Opens ShowImageActivity for a clicked record with "imagePath" and "id" extras, starting it for a
 * result under request code 17 so the list activity is called back when it closes.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.RecordItemClickListener;

class BillTravelImageResultListener implements RecordItemClickListener {

    final BillTravelListActivity activity;

    BillTravelImageResultListener(BillTravelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, String imgUrl, int id) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putExtra("imagePath", imgUrl);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, 17);
    }
}
