/*
 * Holds one list row's icon, name and arrow views alongside the owning adapter.
 */
package com.velrito.jsq.fragement;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final BillListAdapter adapter;
    ImageView iconView;
    TextView nameView;
    ImageView arrowView;

    ViewHolder(BillListAdapter adapter) {
        this.adapter = adapter;
    }
}
