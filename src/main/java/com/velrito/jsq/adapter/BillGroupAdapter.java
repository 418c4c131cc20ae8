/*
 * Lists business bills in an expandable list. Each group is a BillReportItem summary, and the
 * children of group g are the TravelEntity entries in the list at children.get(g), so both lists
 * must share indexes. Group and child rows each cache their looked-up views in a holder, kept as
 * the view's default tag and reused when a row is recycled. getChildView passes each entry to
 * bind, which unpacks it into show; show fills the row and loads any photo. A photo tap reports
 * its path and the entry id to the listener from setClickListener, which must be set first.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velrito.account.R;
import com.velrito.jsq.model.BillReportItem;
import com.velrito.jsq.model.TravelEntity;
import com.velrito.jsq.util.DateConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Business bill list by day or month, like BillListAdapter: groups hold BillReportItem summaries and
 * children.get(i) the List<TravelEntity> shown under group i.
 */
public class BillGroupAdapter extends BaseExpandableListAdapter {
    final Context context;
    final List groups, children;
    BillItemClickListener2 clickListener;

    public BillGroupAdapter(List groups, List children, Context context) {
        // Null lists become empty ones, so the counts return 0.
        this.groups = groups == null ? new ArrayList() : groups;
        this.children = children == null ? new ArrayList() : children;
        this.context = context;
    }

    public void setClickListener(BillItemClickListener2 l) { clickListener = l; }
    @Override public int getGroupCount() { return groups.size(); }
    @Override public Object getGroup(int g) { return groups.get(g); }
    @Override public long getGroupId(int g) { return g; }
    /**
     * Each element of children is cast to List; an element that is not one throws
     * ClassCastException.
     */
    @Override public int getChildrenCount(int g) { return ((List) children.get(g)).size(); }
    @Override public Object getChild(int g, int c) { return ((List) children.get(g)).get(c); }
    @Override public long getChildId(int g, int c) { return c; }
    @Override public boolean hasStableIds() { return false; }
    @Override public boolean isChildSelectable(int g, int c) { return true; }

    @Override
    public View getGroupView(int g, boolean expanded, View v, ViewGroup parent) {
        GroupViewHolder h;
        if (v == null) {
            v = View.inflate(context, R.layout.item_for_billlist_adapter, null);
            h = new GroupViewHolder();
            h.dateText = (TextView) v.findViewById(R.id.tv1);
            h.weekText = (TextView) v.findViewById(R.id.tv2);
            h.summaryText = (TextView) v.findViewById(R.id.tv3);
            h.incomeText = (TextView) v.findViewById(R.id.tv4);
            h.expenseText = (TextView) v.findViewById(R.id.tv5);
            h.balanceText = (TextView) v.findViewById(R.id.tv6);
            // The balance is underlined, with anti-aliasing so the text and line draw smoothly.
            h.balanceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            h.balanceText.getPaint().setAntiAlias(true);
            // The holder is the untagged default tag; the keyed tags set below are stored apart
            // and do not replace it.
            v.setTag(h);
        } else {
            h = (GroupViewHolder) v.getTag();
        }
        BillReportItem item = (BillReportItem) groups.get(g);
        h.dateText.setText(item.getTitle());
        h.weekText.setText(item.getSubtitle());
        h.summaryText.setText(item.getNote());
        // getAmount is shown as income and getRatio as expense; the balance is their difference,
        // e.g. 120 and 45.5 give "¥ 74.50".
        h.incomeText.setText("收入:    ¥" + String.format("%.2f", item.getAmount()));
        h.expenseText.setText("支出:    ¥" + String.format("%.2f", item.getRatio()));
        h.balanceText.setText("¥ " + String.format("%.2f", item.getAmount() - item.getRatio()));
        // Group rows carry their position and child index -1.
        v.setTag(R.id.expandable_group, g);
        v.setTag(R.id.expandable_child, -1);
        return v;
    }

    @Override
    public View getChildView(int g, int c, boolean isLastChild, View v, ViewGroup parent) {
        ChildViewHolder h;
        if (v == null) {
            v = View.inflate(context, R.layout.item_for_billlist_second_adapter, null);
            h = new ChildViewHolder();
            h.bottomLine = v.findViewById(R.id.show_botton1);
            h.bottomDivider = v.findViewById(R.id.show_botton2);
            h.imageContainer = v.findViewById(R.id.ll_show_image);
            h.topDivider = v.findViewById(R.id.show_top);
            h.typeText = (TextView) v.findViewById(R.id.type);
            h.typeDetailText = (TextView) v.findViewById(R.id.typeDetail);
            h.numText = (TextView) v.findViewById(R.id.num);
            h.iconView = (ImageView) v.findViewById(R.id.imageview);
            h.photoView = (ImageView) v.findViewById(R.id.show_image);
            h.timeText = (TextView) v.findViewById(R.id.time);
            h.descText = (TextView) v.findViewById(R.id.desc);
            v.setTag(h);
        } else {
            h = (ChildViewHolder) v.getTag();
        }
        // Only a group's first child shows the top divider.
        h.topDivider.setVisibility(c == 0 ? View.VISIBLE : View.GONE);
        // The bottom divider is always hidden and the bottom line always shown, resetting whatever
        // a recycled row had.
        h.bottomDivider.setVisibility(View.GONE);
        h.bottomLine.setVisibility(View.VISIBLE);
        bind(h, getChild(g, c));
        v.setTag(R.id.expandable_group, g);
        // Child rows carry both the group and the child index.
        v.setTag(R.id.expandable_child, c);
        return v;
    }

    /**
     * Expects a TravelEntity; any other child type throws ClassCastException at the cast.
     */
    void bind(ChildViewHolder h, Object o) {
        TravelEntity b = (TravelEntity) o;
        show(h, b.getKind(), b.getFrom(), b.getTo(), b.getCategory(), b.getValue(), b.getIconResId(context), b.getTime(),
                b.getDesc(), b.getImagePath(), b.getId());
    }

    /** Fills a child row; kinds 2 and 3 show to->from, transfers and the other loans from->to. */
    void show(ChildViewHolder h, int kind, String from, String to, String category, double value, int icon, long time,
              String desc, final String path, final int id) {
        // Positive kinds take the income colour, negative ones the expense colour, and 0 the
        // transfer colour.
        h.numText.setTextColor(context.getResources().getColor(kind > 0 ? R.color.bill_list_item_income_value_color
                : kind < 0 ? R.color.bill_list_item_expenses_value_color : R.color.bill_list_item_transfer_value_color));
        h.typeText.setText(kind == 1 ? "收入" : kind == -1 ? "支出" : kind == 2 || kind == 3 ? to + "->" + from : from + "->" + to);
        h.typeDetailText.setText(category);
        h.numText.setText("¥ " + String.format("%.2f", value));
        h.iconView.setImageResource(icon);
        int p = (int) context.getResources().getDimension(R.dimen.margin_min);
        h.iconView.setPadding(p, p, p, p);
        // The pattern prints a 24-hour time after the date, with two spaces between.
        h.timeText.setText(DateConverter.formatMillis(time, "yyyy年MM月dd日  HH:mm"));
        h.descText.setText(desc);
        // Null or empty descriptions hide the field.
        h.descText.setVisibility(desc != null && !desc.equals("") ? View.VISIBLE : View.GONE);
        // A photo is shown only when a path exists and the layout has the photo view; it is
        // centre-cropped to 300 by 400.
        if (path != null && h.photoView != null) {
            h.imageContainer.setVisibility(View.VISIBLE);
            Picasso.with(context).load(new File(path)).resize(300, 400).centerCrop().into(h.photoView);
            // The handler is reattached on every bind, capturing this entry's path and id.
            h.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, path, id);
                }
            });
        } else {
            // Rows without a photo hide the whole container.
            h.imageContainer.setVisibility(View.GONE);
        }
    }
}
