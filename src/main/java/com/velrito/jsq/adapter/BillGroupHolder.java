/*
 * Caches the six text views of a group summary row for BillListAdapter2 to refill on reuse.
 */
package com.velrito.jsq.adapter;

import android.widget.TextView;

class BillGroupHolder {
    TextView titleView, dateView, remarkView;
    TextView incomeView, expenseView, balanceView;
    final BillListAdapter2 adapter;

    BillGroupHolder(BillListAdapter2 billListAdapter2) {
        adapter=billListAdapter2;
    }
}
