/*
 * Handles a tap on a bill row's thumbnail: the image path and entity id captured at bind time are
 * handed, with the view, to the adapter's current listener.
 */
package com.velrito.jsq.adapter;

import android.view.View;

class DayBillClickListener implements View.OnClickListener {
    final DayBillAdapter adapter;
    final String tag;
    final int position;

    DayBillClickListener(
            DayBillAdapter adap, String s, int pos) {
        adapter = adap;
        tag = s;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemClick(view, tag, position);
    }
}
