/*
 * Variant of BillGroupAdapter whose child rows are BillEntity2 items, each unpacked field by field
 * into the inherited show call.
 */
package com.velrito.jsq.adapter;

import android.content.Context;

import com.velrito.jsq.model.BillEntity2;

import java.util.List;

/** Car bill list by day or month: BillGroupAdapter with List<BillEntity2> children. */
public class BillGroupAdapter2 extends BillGroupAdapter {
    public BillGroupAdapter2(List groups, List children, Context context) {
        super(groups, children, context);
    }

    /**
     * Stores the listener in the inherited clickListener field, replacing any earlier one.
     */
    public void setOnImageClickListener(BillItemClickListener2 l) { clickListener = l; }

    @Override
    void bind(ChildViewHolder h, Object o) {
        // Throws ClassCastException if a child is not a BillEntity2.
        BillEntity2 b = (BillEntity2) o;
        show(h, b.getKind(), b.getFrom(), b.getTo(), b.getCategory(), b.getValue(), b.getIconResId(context), b.getTime(),
                b.getDesc(), b.getImagePath(), b.getId());
    }
}
