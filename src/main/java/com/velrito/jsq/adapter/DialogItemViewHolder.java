/*
 * Caches the title text view of one DialogListAdapter row so recycled rows skip the lookup.
 */
package com.velrito.jsq.adapter;

import android.widget.TextView;

class DialogItemViewHolder{
    TextView titleView;
    final DialogListAdapter adapter;

    DialogItemViewHolder(DialogListAdapter adapter) {
        this.adapter = adapter;
    }
}
