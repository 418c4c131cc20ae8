/*
 * Opens ShowImageActivity for a clicked image, passing its path as "imagePath" and its id as "id";
 * it uses a plain start, so no result comes back to BillTravelListActivity.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

import com.velrito.jsq.adapter.OnImageClickListener;

class BillTravelImageClickListener implements OnImageClickListener {

    final BillTravelListActivity activity;

    BillTravelImageClickListener(BillTravelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(View v, String imgUrl, int id) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putExtra("imagePath", imgUrl);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
