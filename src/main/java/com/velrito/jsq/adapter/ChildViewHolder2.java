/*
 * Caches the views of one bill row for BillListAdapter3.getChildView: the top divider, two bottom
 * dividers, the category icon, the photo and its container, and the text fields.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder2{
    View topDivider;
    View bottomDivider1;
    View bottomDivider2;

    ImageView iconView;
    ImageView photoView;

    TextView timeView;
    TextView descView;
    TextView typeView;
    TextView detailView;
    TextView amountView;

    View imageContainer;
    final BillListAdapter3 adapter;

    ChildViewHolder2(BillListAdapter3 adapter) {
        this.adapter = adapter;
    }
}
