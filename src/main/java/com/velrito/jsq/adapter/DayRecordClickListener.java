/*
 * Handles a tap on a record row's thumbnail: the image path and entity id captured at bind time
 * go, with the view, to the adapter's current listener.
 */
package com.velrito.jsq.adapter;

import android.view.View;

class DayRecordClickListener implements View.OnClickListener {
    final DayRecordAdapter adapter;
    final String tag;
    final int position;

    DayRecordClickListener(
            DayRecordAdapter adap, String s, int pos) {
        adapter = adap;
        tag = s;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemClick(view, tag, position);
    }
}
