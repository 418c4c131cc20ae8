/*
 * Holds the views of one record child row so BillRecordListAdapter finds them once per inflated
 * row and reuses them when the row is recycled.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RecordChildHolder {
    View headerView, hiddenView, footerView;
    View imageContainer;
    TextView typeView;
    TextView typeDetailView, amountView;
    ImageView iconView;
    ImageView photoView;
    TextView timeView, descView;
    final BillRecordListAdapter adapter;

    RecordChildHolder(BillRecordListAdapter billListAdapter2) {
        adapter=billListAdapter2;
    }
}
