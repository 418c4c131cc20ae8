/*
 * Handles a tap on a detail row's thumbnail: the path and entity id captured at bind time are
 * forwarded, with the view, to the adapter's listener.
 */
package com.velrito.jsq.adapter;

import android.view.View;

class DayDetailClickListener implements View.OnClickListener {
    final DayDetailAdapter adapter;
    final String tag;
    final int position;

    DayDetailClickListener(
            DayDetailAdapter adap, String s, int pos) {
        adapter = adap;
        tag = s;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemClick(view, tag, position);
    }
}
