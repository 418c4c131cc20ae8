/*
 * Forwards a tap on a bill row's photo to the callback set on BillListAdapter2, passing the image
 * path and number captured when the row was bound.
 */
package com.velrito.jsq.adapter;

import android.view.View;

class BillImageClickListener implements View.OnClickListener {
    final String imagePath;
    final int position;
    final BillListAdapter2 adapter;
    BillImageClickListener(BillListAdapter2 billListAdapter2, String path, int position) {
        imagePath=path;
        this.position=position;
        adapter=billListAdapter2;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onImageClick(view,imagePath,position);
    }
}
