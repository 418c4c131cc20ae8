/*
 * Caches one category row's icon and four text views so BillCategoryAdapter finds them once and
 * reuses them through the row tag.
 */
package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

class BillCategoryViewHolder2 {
    final BillCategoryAdapter adapter;

    BillCategoryViewHolder2(BillCategoryAdapter adapter) {
        this.adapter = adapter;
    }
    ImageView iconView;
    TextView categoryText;
    TextView typeText;
    TextView valueText;
    TextView dateText;
}
