/*
 * Holds one list row's name text and edit and delete icons so ChildAdapter can rebind recycled
 * rows without lookups.
 */
package com.velrito.jsq.wiget;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    final ChildAdapter adapter;
    TextView nameView;
    ImageView editView;
    ImageView deleteView;

    ViewHolder(ChildAdapter childAdapter) {
        adapter = childAdapter;
    }
}
