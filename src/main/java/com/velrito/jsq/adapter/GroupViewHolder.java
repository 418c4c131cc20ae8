/*
 * Caches the six text views of one group summary row for reuse.
 */
package com.velrito.jsq.adapter;

import android.widget.TextView;

class GroupViewHolder {
    TextView dateText;
    TextView weekText;
    TextView summaryText;
    TextView incomeText;
    TextView expenseText;
    TextView balanceText;
}
