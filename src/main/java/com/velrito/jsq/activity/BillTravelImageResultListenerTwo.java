/*
 * Does the same launch as BillTravelImageResultListener: ShowImageActivity gets "imagePath" and
 * "id" extras and is started for a result with the same request code 17, so both return through
 * one code.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.RecordItemClickListener;

class BillTravelImageResultListenerTwo implements RecordItemClickListener {

    final BillTravelListActivity activity;

    BillTravelImageResultListenerTwo(BillTravelListActivity activity) {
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
