/*
 * Caches the widgets of one inflated record row, so DayRecordAdapter finds them once per row and
 * only rebinds values when the row is recycled.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RecordViewHolder {
    TextView numView;
    TextView typeView;
    TextView typeDetailView;
    TextView timeView;
    TextView descView;
    ImageView iconView;//图标
    ImageView showImageView;
    View showImageLayout;
    LinearLayout container;
    final DayRecordAdapter adapter;

    RecordViewHolder(
            DayRecordAdapter adap) {
        adapter = adap;
    }
}
