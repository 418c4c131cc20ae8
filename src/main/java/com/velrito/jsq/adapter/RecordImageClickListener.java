/*
 * Forwards a tap on a record row's photo to the callback currently set on BillRecordListAdapter,
 * passing the path and number captured when the row was bound.
 */
package com.velrito.jsq.adapter;

import android.view.View;

class RecordImageClickListener implements View.OnClickListener {
    final String imagePath;
    final int position;
    final BillRecordListAdapter adapter;
    RecordImageClickListener(BillRecordListAdapter billRecordListActivity, String path, int position) {
        imagePath=path;
        this.position=position;
        adapter=billRecordListActivity;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onImageClick(view,imagePath,position);
    }
}
