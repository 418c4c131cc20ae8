/*
 * Caches the six text views of a group summary row for BillRecordListAdapter to refill on reuse.
 */
package com.velrito.jsq.adapter;

import android.widget.TextView;

class RecordGroupHolder {
    TextView titleView, dateView, remarkView;
    TextView incomeView, expenseView, balanceView;
    final BillRecordListAdapter adapter;

    RecordGroupHolder(BillRecordListAdapter billListAdapter2) {
        adapter=billListAdapter2;
    }
}
