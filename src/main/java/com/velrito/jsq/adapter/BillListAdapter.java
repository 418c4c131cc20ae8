/*
 * Binds a two-level bill list to an ExpandableListView: each group row shows one BillReportItem
 * summary, and each child row shows one DecorationBillEntity from the matching inner list of
 * children. The list calls getGroupView and getChildView to bind rows. Both reuse recycled views
 * through holders kept in the plain view tag, and both record the row's positions under separate
 * keyed tags. Tapping a child's photo goes to an ImageClickListener2, which forwards the stored
 * path and entity id to the ItemImageClickListener registered through setItemClickListener, so
 * that listener must be set before such a tap.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velrito.account.R;
import com.velrito.jsq.model.BillReportItem;
import com.velrito.jsq.model.DecorationBillEntity;
import com.velrito.jsq.util.DateConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends BaseExpandableListAdapter {
    private final String logTag = "MyBillListAdapter";
    private Context context = null;
    /**
     * Elements are cast to BillReportItem when group rows are bound.
     */
    private List groups = null;
    /**
     * Parallel to groups: element i is the List of DecorationBillEntity shown under group i, so
     * both lists need the same size or getChildrenCount and getChildView throw
     * IndexOutOfBoundsException.
     */
    private List children = null;
    /**
     * Scratch holders that are overwritten on every bind; they only point at the row currently
     * being bound and carry no state between calls.
     */
    private GroupViewHolder groupHolder = null;
    private ChildViewHolder childHolder = null;
    /**
     * Set by setItemClickListener and read by ImageClickListener2 only at click time, so a
     * listener set after rows were bound still receives their taps.
     */
    ItemImageClickListener itemClickListener = null;

    /**
     * A null list becomes an empty ArrayList, so the counts return 0 instead of throwing. Non-null
     * lists are kept by reference, so the caller's edits show once the list redraws, for example
     * after notifyDataSetChanged.
     */
    public BillListAdapter(List groups, List children, Context context) {
        this.context = context;

        if (groups == null) {
            this.groups = new ArrayList();
        } else {
            this.groups = groups;
        }

        if (children == null) {
            this.children = new ArrayList();
        } else {
            this.children = children;
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * The id is just the position, so it does not follow an item when the list changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List<DecorationBillEntity>) children.get(groupPosition)).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * False because ids are positions: an id does not stay with its item when items are inserted,
     * removed or reordered.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflate and look up the six text views only for a new row; a recycled row gets its
        // holder back from the plain tag set below.
        if (null == convertView) {
            groupHolder = new GroupViewHolder();
            convertView= View.inflate(context, R.layout.item_for_billlist_adapter, null);
            groupHolder.dateText = (TextView) convertView.findViewById(R.id.tv1);
            groupHolder.weekText = (TextView) convertView.findViewById(R.id.tv2);
            groupHolder.summaryText = (TextView) convertView.findViewById(R.id.tv3);
            groupHolder.incomeText = (TextView) convertView.findViewById(R.id.tv4);
            groupHolder.expenseText = (TextView) convertView.findViewById(R.id.tv5);
            groupHolder.balanceText = (TextView) convertView.findViewById(R.id.tv6);
            // The balance figure is drawn underlined with anti-aliasing. This is set once at
            // inflation because the paint stays with the recycled view.
            groupHolder.balanceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            groupHolder.balanceText.getPaint().setAntiAlias(true);
            convertView.setTag(groupHolder);
        }
        else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        Log.v(logTag, "getText1:" + ((BillReportItem)groups.get(groupPosition)).getTitle());
        groupHolder.dateText.setText(((BillReportItem)groups.get(groupPosition)).getTitle());
        groupHolder.weekText.setText(((BillReportItem)groups.get(groupPosition)).getSubtitle());
        groupHolder.summaryText.setText(((BillReportItem)groups.get(groupPosition)).getNote());
        // The first figure comes from amount and the second from ratio, both with two decimals,
        // e.g. 1234.5 prints as 1234.50.
        groupHolder.incomeText.setText("收入:    ¥" + String.format("%.2f", ((BillReportItem)groups.get(groupPosition)).getAmount()));
        groupHolder.expenseText.setText("支出:    ¥" + String.format("%.2f", ((BillReportItem)groups.get(groupPosition)).getRatio()));
        // Balance is amount minus ratio, e.g. amount 120.5 and ratio 30 give "¥ 90.50"; a negative
        // result keeps its sign, e.g. "¥ -10.00".
        groupHolder.balanceText.setText("¥ " + String.format("%.2f", ((BillReportItem)groups.get(groupPosition)).getAmount() - ((BillReportItem)groups.get(groupPosition)).getRatio()));
        // Keyed tags are stored apart from the plain tag, so they don't replace the holder; -1 in
        // the child key marks this view as a group row.
        convertView.setTag(R.id.expandable_group, groupPosition);
        convertView.setTag(R.id.expandable_child, -1);
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Same recycling pattern as group rows, using the child layout and a ChildViewHolder.
        if (null == convertView) {
            childHolder = new ChildViewHolder();
            convertView = View.inflate(context,R.layout.item_for_billlist_second_adapter, null);
            childHolder.bottomLine=convertView.findViewById(R.id.show_botton1);
            childHolder.bottomDivider = convertView.findViewById(R.id.show_botton2);
            childHolder.imageContainer = convertView.findViewById(R.id.ll_show_image);
            childHolder.topDivider = convertView.findViewById(R.id.show_top);
            childHolder.typeText = (TextView) convertView.findViewById(R.id.type);
            childHolder.typeDetailText = (TextView) convertView.findViewById(R.id.typeDetail);
            childHolder.numText = (TextView) convertView.findViewById(R.id.num);
            childHolder.iconView = (ImageView) convertView.findViewById(R.id.imageview);
            childHolder.photoView = (ImageView) convertView.findViewById(R.id.show_image);
            childHolder.timeText = (TextView) convertView.findViewById(R.id.time);
            childHolder.descText = (TextView) convertView.findViewById(R.id.desc);
            convertView.setTag(childHolder);
        }
        else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        if (0 == childPosition) {
            // Logs the position followed by the flag, e.g. "0true" for the only child of a group.
            Log.i(logTag, new StringBuilder().append(childPosition).append(isLastChild).toString());
            // Only the first child of a group shows the top divider; every child keeps the bottom
            // line visible and the bottom divider hidden.
            childHolder.topDivider.setVisibility(View.VISIBLE);
            childHolder.bottomDivider.setVisibility(View.GONE);
            childHolder.bottomLine.setVisibility(View.VISIBLE);

        }
        else {
            Log.i(logTag, new StringBuilder().append(childPosition).append(isLastChild).toString());
            childHolder.topDivider.setVisibility(View.GONE);
            childHolder.bottomDivider.setVisibility(View.GONE);
            childHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        // The last-child branch sets the same states as the branches above, so the result depends
        // only on whether childPosition is 0.
        if (isLastChild) {
            if (0 == childPosition) {
                childHolder.topDivider.setVisibility(View.VISIBLE);
                childHolder.bottomDivider.setVisibility(View.GONE);
                childHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            else {
                childHolder.topDivider.setVisibility(View.GONE);
                childHolder.bottomDivider.setVisibility(View.GONE);
                childHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        // The colour follows the sign of kind: above 0 uses the income colour, below 0 the
        // expenses colour, and 0 the transfer colour. For example, kind 2 is coloured as income
        // and kind -3 as expenses.
        if(((DecorationBillEntity) ((List) children.get(groupPosition)).get(childPosition)).getKind() > 0) {
            childHolder.numText.setTextColor(context.getResources().getColor(R.color.bill_list_item_income_value_color));
        }
        else if(((DecorationBillEntity) ((List) children.get(groupPosition)).get(childPosition)).getKind() < 0) {
            childHolder.numText.setTextColor(context.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        }
        else {
            childHolder.numText.setTextColor(context.getResources().getColor(R.color.bill_list_item_transfer_value_color));
        }

        // Label by kind: 1 and -1 get fixed labels; 0, -2 and -3 show from->to; 2 and 3 show
        // to->from. Any other value sets no text in this call.
        if ((((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getKind() == 1) {
            childHolder.typeText.setText("收入");
        }
        else if ((((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getKind() == -1) {
            childHolder.typeText.setText("支出");
        }
        else if ((((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getKind() == 0) {
            childHolder.typeText.setText(((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getFrom()+"->"+
                    ((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getTo());
        }
        else if ((((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getKind() == 2) {
            childHolder.typeText.setText(((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getTo()+"->"+
                    ((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getFrom());
        }
        else if ((((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getKind() == -2) {
            childHolder.typeText.setText(((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getFrom()+"->"+
                    ((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getTo());
        }
        else if ((((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getKind() == 3) {
            childHolder.typeText.setText(((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getTo()+"->"+
                    ((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getFrom());
        }
        else if ((((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getKind() == -3) {
            childHolder.typeText.setText(((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getFrom()+"->"+
                    ((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getTo());
        }

        childHolder.typeDetailText.setText((((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getCategory());
        // The value prints with two decimals after "¥ ", e.g. 8 becomes "¥ 8.00".
        childHolder.numText.setText("¥ " + String.format("%.2f", (((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getValue()));
        childHolder.iconView.setImageResource ( (((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getIconResId( context ) );
        // getDimension returns pixels as a float, and the cast truncates it; the same padding goes
        // on all four sides of the icon.
        childHolder.iconView.setPadding(
                ( int ) context.getResources().getDimension( R.dimen.margin_min ),
                ( int ) context.getResources().getDimension( R.dimen.margin_min ),
                ( int ) context.getResources().getDimension( R.dimen.margin_min ),
                ( int ) context.getResources().getDimension( R.dimen.margin_min )
        );

        childHolder.timeText.setText(DateConverter.formatMillis((((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getTime(), "yyyy年MM月dd日  HH:mm"));

        // Only a non-null, non-empty description is shown.
        if (((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getDesc() != null
                && ! (((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getDesc().equals("")) ) {
            childHolder.descText.setText(((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getDesc());
            childHolder.descText.setVisibility(View.VISIBLE);
        }
        else {
            // recycled rows must not keep a previous item's description
            childHolder.descText.setVisibility(View.GONE);
        }

        // The photo block is shown only when the entity has an image path and the layout has the
        // photo view. Otherwise the whole image container is hidden, so a recycled row drops an
        // earlier photo.
        if ((((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getImagePath() != null
                && childHolder.photoView != null) {
            // The entity id, not the row index, is what the click listener later reports as
            // position.
            final int id = (((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition)).getId();
            String imagePath = ((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getImagePath();
            childHolder.imageContainer.setVisibility(View.VISIBLE);
            // Picasso loads the file asynchronously, scales it to 300 by 400 pixels and
            // center-crops it into the photo view.
            Picasso.with(context).load(new File(((List<DecorationBillEntity>) children.get(groupPosition)).get(childPosition).getImagePath())).resize(300,400).centerCrop().into(childHolder.photoView);
            // A new listener is attached on every bind, so a recycled view reports the path and id
            // of the item it now shows.
            childHolder.photoView.setOnClickListener(new BillListAdapter.ImageClickListener2(imagePath, id));
        }
        else {
            childHolder.imageContainer.setVisibility(View.GONE);
        }

        // Both positions are recorded so that code holding only the view can find the item it
        // shows.
        convertView.setTag(R.id.expandable_group, groupPosition);
        convertView.setTag(R.id.expandable_child, childPosition);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as selectable, so the list delivers child clicks.
        return true;
    }

    /**
     * Stores the listener that photo taps are forwarded to. It must be set before any photo is
     * tapped, because ImageClickListener2 calls it directly.
     */
    public void setItemClickListener(ItemImageClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



    /**
     * Captures one child's path and id at bind time and hands them, together with the tapped view,
     * to the adapter's itemClickListener as it is at click time.
     */
    class ImageClickListener2 implements View.OnClickListener {
        String path;
        int position;
        ImageClickListener2(String path, int position) {
            this.path = path;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            BillListAdapter.this.itemClickListener.onImageClick(v, path, position);
        }
    }
}
