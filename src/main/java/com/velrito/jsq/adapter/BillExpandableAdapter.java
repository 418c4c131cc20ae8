/*
 * Shows a list of BillEntity3 bills as an expandable list in which each group is one bill and has
 * no children. getGroupView inflates a row when none is recycled. It fills in the amount,
 * category, type label, time, description and category icon, and loads an attached image when the
 * bill has one. Tapping that image passes its path and the bill id to the listener from
 * setListener. That listener must be set before any tap because the click handler calls it
 * directly.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.BillEntity3;
import com.velrito.jsq.util.DateConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Travel bills as a flat list of childless groups, as DayRecordAdapter does for favour. */
public class BillExpandableAdapter extends BaseExpandableListAdapter {
    private final List<BillEntity3> items;
    private final Context context;
    private RecordItemClickListener listener;

    public BillExpandableAdapter(List<BillEntity3> items, boolean enabled, Context context) {
        // A null list is replaced by an empty one, so getGroupCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList<BillEntity3>() : items;
        this.context = context;
    }

    /** Gets the image path and the bill id of a tapped attachment. */
    public void setListener(RecordItemClickListener listener) {
        this.listener = listener;
    }

    public int getGroupCount() { return items.size(); }
    /**
     * Every group reports zero children, so the child getters return null or 0.
     */
    public int getChildrenCount(int g) { return 0; }
    public Object getGroup(int g) { return items.get(g); }
    public Object getChild(int g, int c) { return null; }
    public long getGroupId(int g) { return g; }
    public long getChildId(int g, int c) { return 0; }
    public boolean hasStableIds() { return false; }
    public boolean isChildSelectable(int g, int c) { return false; }
    public View getChildView(int g, int c, boolean last, View view, ViewGroup parent) { return null; }

    public View getGroupView(int position, boolean expanded, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_for_billlist_forday_adapter, null);
        }
        final BillEntity3 bill = items.get(position);
        TextView num = (TextView) view.findViewById(R.id.num);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        ImageView icon = (ImageView) view.findViewById(R.id.imageview);
        ImageView image = (ImageView) view.findViewById(R.id.show_image);
        // Two decimals in the default locale, e.g. a value of 12.5 shows as "¥ 12.50".
        num.setText("¥ " + String.format("%.2f", bill.getValue()));
        ((TextView) view.findViewById(R.id.typeDetail)).setText(bill.getCategory());
        int kind = bill.getKind();
        // 1 income, -1 expense; loans 2 and 3 read to->from, transfers and other loans from->to.
        type.setText(kind == 1 ? "收入" : kind == -1 ? "支出"
                : kind == 2 || kind == 3 ? bill.getTo() + "->" + bill.getFrom() : bill.getFrom() + "->" + bill.getTo());
        // Colour follows the sign of kind, so loans 2 and 3 take the income colour, -2 and -3 the
        // expense colour, and transfers (0) their own.
        num.setTextColor(context.getResources().getColor(kind > 0 ? R.color.bill_list_item_income_value_color
                : kind < 0 ? R.color.bill_list_item_expenses_value_color : R.color.bill_list_item_transfer_value_color));
        ((TextView) view.findViewById(R.id.time)).setText(DateConverter.formatMillis(bill.getTime(), "yyyy年MM月dd日 HH:mm"));
        boolean hasDesc = bill.getDesc() != null && !bill.getDesc().equals("");
        desc.setText(hasDesc ? bill.getDesc() : "");
        desc.setVisibility(hasDesc ? View.VISIBLE : View.GONE);
        view.setBackgroundResource(R.drawable.bill_list_item_selector);
        icon.setImageResource(bill.getCategoryIconRes(context));
        int pad = (int) context.getResources().getDimension(R.dimen.margin_min);
        icon.setPadding(pad, pad, pad, pad);
        View container = view.findViewById(R.id.forday_ll);
        if (bill.getImagePath() != null) {
            view.findViewById(R.id.ll_show_image).setVisibility(View.VISIBLE);
            com.squareup.picasso.Picasso.with(context).load(new File(bill.getImagePath())).resize(300, 400).centerCrop().into(image);
            // The handler is set on each bind because recycled rows keep their old listener, and
            // it captures this row's bill.
            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onItemClick(v, bill.getImagePath(), bill.getId());
                }
            });
            // Rows with an image get a light grey background (#fbfbfb), others white.
            container.setBackgroundColor(Color.parseColor("#fbfbfb"));
        } else {
            view.findViewById(R.id.ll_show_image).setVisibility(View.GONE);
            container.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // The position and a child index of -1 mark the view as a group row.
        view.setTag(R.id.expandable_group, position);
        view.setTag(R.id.expandable_child, -1);
        return view;
    }
}
