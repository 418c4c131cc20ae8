/*
 * Feeds an expandable list of bill records, in the same shape as BillListAdapter2 but with
 * BillEntity children. Each group row shows a BillReportItem's title, subtitle, note, income,
 * expense and balance. Each child row shows one BillEntity with its type, kind name, amount,
 * category icon, time, optional description and optional photo. children.get(i) is the List of
 * entries under groups.get(i). Rows are recycled through RecordGroupHolder and RecordChildHolder
 * kept in the plain tag. Photo taps go through RecordImageClickListener to the RecordImageCallback
 * given to setImageClickListener.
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
import com.velrito.jsq.base.APP;
import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.model.BillReportItem;
import com.velrito.jsq.util.DateConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BillRecordListAdapter extends BaseExpandableListAdapter {
    /**
     * Log tag used by the group and child binding messages.
     */
    private final String tag = "MyBillListAdapter";
    /**
     * Holder of the group row being bound; it is replaced on every getGroupView call and used only
     * within it.
     */
    private RecordGroupHolder groupHolder;
    /**
     * Holder of the child row being bound; it is replaced on every getChildView call.
     */
    private RecordChildHolder childHolder;
    private Context context;
    /**
     * Group entries; each is cast to BillReportItem when bound.
     */
    private List groups;
    /**
     * One inner List per group, in the same order as groups; its elements are cast to BillEntity.
     */
    private List children;

    /**
     * Stores the caller's lists themselves, not copies, so the caller's later edits are seen by
     * the next counts and binds; a null list becomes an empty ArrayList.
     */
    public BillRecordListAdapter(List groups, List children,
                                 Context context) {
        super();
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
     * Group and child ids are plain positions, in line with hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Requires a List at children.get(groupPosition); the count is that inner list's size.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) children.get(groupPosition)).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds one group row. It creates the row and its holder on first use, or else reuses the
     * holder in the recycled row's tag. All six texts are then rewritten, so nothing of a
     * previously shown group is left.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {

            groupHolder = new RecordGroupHolder(this);
            convertView = View.inflate(context, R.layout.item_for_billlist_adapter,
                    null);
            groupHolder.titleView = (TextView) convertView
                    .findViewById(R.id.tv1);
            groupHolder.dateView = (TextView) convertView
                    .findViewById(R.id.tv2);
            groupHolder.remarkView = (TextView) convertView
                    .findViewById(R.id.tv3);
            groupHolder.incomeView = (TextView) convertView
                    .findViewById(R.id.tv4);
            groupHolder.expenseView = (TextView) convertView
                    .findViewById(R.id.tv5);
            groupHolder.balanceView = (TextView) convertView
                    .findViewById(R.id.tv6);
            // setFlags overwrites every paint flag, so anti-aliasing is added after it; reversing
            // the two calls would lose it. This happens only when the row is created.
            groupHolder.balanceView.getPaint().setFlags(
                    Paint.UNDERLINE_TEXT_FLAG);
            groupHolder.balanceView.getPaint().setAntiAlias(true);
            // The holder lives in the plain tag; the keyed group and child tags set later are
            // stored apart from it.
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (RecordGroupHolder) convertView
                    .getTag();
        }
        Log.v(tag,
                "getText1:"
                        + ((BillReportItem) groups.get(groupPosition))
                        .getTitle());
        groupHolder.titleView
                .setText(((BillReportItem) groups.get(groupPosition))
                        .getTitle());
        groupHolder.dateView
                .setText(((BillReportItem) groups.get(groupPosition))
                        .getSubtitle());
        groupHolder.remarkView
                .setText(((BillReportItem) groups.get(groupPosition))
                        .getNote());
        // Income is getAmount and expense is getRatio, each formatted with two decimals after the
        // ¥ sign.
        groupHolder.incomeView.setText("收入:    "
                + "¥"
                + String.format("%.2f",
                ((BillReportItem) groups.get(groupPosition))
                        .getAmount()));
        groupHolder.expenseView.setText("支出:    "
                + "¥"
                + String.format("%.2f",
                ((BillReportItem) groups.get(groupPosition))
                        .getRatio()));
        // Balance is income minus expense: getAmount 50 and getRatio 62.25 give "¥ -12.25", and
        // 200 and 80 give "¥ 120.00".
        groupHolder.balanceView.setText("¥ "
                + String.format("%.2f",
                ((BillReportItem) groups.get(groupPosition))
                        .getAmount()
                        - ((BillReportItem) groups
                        .get(groupPosition)).getRatio()));
        // Marks this as a group row with child index -1, so a handler holding only the view can
        // tell it from a child row.
        convertView.setTag(R.id.expandable_group, groupPosition);
        convertView.setTag(R.id.expandable_child, -1);
        return convertView;
    }

    /**
     * Binds one child row from item_for_billlist_second_adapter. It looks up the views once per
     * inflated row and reuses the holder afterwards. It then sets visibility, colours, texts, icon
     * and photo from the BillEntity at the given position.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {

            childHolder = new RecordChildHolder(this);
            convertView = View.inflate(context,
                    R.layout.item_for_billlist_second_adapter, null);
            childHolder.footerView = convertView
                    .findViewById(R.id.show_botton1);
            childHolder.hiddenView = convertView
                    .findViewById(R.id.show_botton2);
            childHolder.imageContainer=convertView.findViewById(R.id.ll_show_image);
            childHolder.headerView = convertView
                    .findViewById(R.id.show_top);
            childHolder.typeView = (TextView) convertView.findViewById(R.id.type);
            childHolder.typeDetailView = (TextView) convertView
                    .findViewById(R.id.typeDetail);
            childHolder.amountView = (TextView) convertView.findViewById(R.id.num);
            childHolder.iconView = (ImageView) convertView.findViewById(R.id.imageview);
            childHolder.photoView = (ImageView) convertView.findViewById(R.id.show_image);
            childHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            childHolder.descView = (TextView) convertView.findViewById(R.id.desc);

            convertView.setTag(childHolder);
        } else {
            childHolder = (RecordChildHolder) convertView.getTag();
        }
        // Both branches set header, hidden and footer visibility, so a recycled row is fully
        // reset. Only child 0 shows the header, hidden stays GONE and footer stays VISIBLE.
        if (childPosition == 0) {
            // Logs the index followed by the last-child flag, for example "0true".
            Log.i(tag, "" + childPosition + isLastChild);
            childHolder.headerView.setVisibility(View.VISIBLE);
            childHolder.hiddenView.setVisibility(View.GONE);
            childHolder.footerView.setVisibility(View.VISIBLE);
        } else {
            Log.i(tag, "" + childPosition + isLastChild);
            childHolder.headerView.setVisibility(View.GONE);
            childHolder.hiddenView.setVisibility(View.GONE);
            childHolder.footerView.setVisibility(View.VISIBLE);
        }
        // The last child ends with the same visibilities as above: a group with one entry shows
        // the header, and the last of several entries does not.
        if (isLastChild) {
            if (childPosition == 0) {
                childHolder.headerView.setVisibility(View.VISIBLE);
                childHolder.hiddenView.setVisibility(View.GONE);
                childHolder.footerView.setVisibility(View.VISIBLE);
            } else {
                childHolder.headerView.setVisibility(View.GONE);
                childHolder.hiddenView.setVisibility(View.GONE);
                childHolder.footerView.setVisibility(View.VISIBLE);
            }
        }

        // kind > 0 is income, < 0 is expense, 0 is a transfer
        if (((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getKind() > 0) {
            // Each of the three branches sets a colour, so a reused row never shows the previous
            // entry's colour.
            childHolder.amountView.setTextColor(context.getResources().getColor(
                    R.color.bill_list_item_income_value_color));
        } else if (((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getKind() < 0) {
            childHolder.amountView.setTextColor(context.getResources().getColor(
                    R.color.bill_list_item_expenses_value_color));
        } else {
            childHolder.amountView.setTextColor(context.getResources().getColor(
                    R.color.bill_list_item_transfer_value_color));
        }

        // Labels the row by kind. 1 and -1 get fixed income and expense words. 0, -2 and -3 show
        // from->to, while 2 and 3 show to->from, so kind -3 with from "A" and to "B" reads "A->B".
        // A kind outside these values leaves typeView unchanged, so it keeps the text from its
        // last bind.
        if (((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getKind() == 1) {
            childHolder.typeView.setText("收入");
        } else if (((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getKind() == -1) {
            childHolder.typeView.setText("支出");
        } else if (((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getKind() == 0) {
            childHolder.typeView.setText(((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getFrom()
                    + "->"
                    + ((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getTo());
        } else if (((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getKind() == 2) {
            childHolder.typeView.setText(((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getTo()
                    + "->"
                    + ((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getFrom());
        } else if (((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getKind() == -2) {
            childHolder.typeView.setText(((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getFrom()
                    + "->"
                    + ((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getTo());
        } else if (((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getKind() == 3) {
            childHolder.typeView.setText(((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getTo()
                    + "->"
                    + ((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getFrom());
        } else if (((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getKind() == -3) {
            childHolder.typeView.setText(((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getFrom()
                    + "->"
                    + ((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getTo());
        }
        // The detail line shows the entry's kind name.
        childHolder.typeDetailView.setText(((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getKindName());
        // The value is printed as stored with two decimals, so 3 shows "¥ 3.00"; the kind only
        // changes the colour.
        childHolder.amountView.setText("¥ "
                + String.format("%.2f",
                ((BillEntity)
                        ((List)children.get(groupPosition)).get(childPosition))
                        .getValue()));
        // The icon id is looked up from the entry's category through the APP singleton.
        childHolder.iconView.setImageResource(APP.getInstance().getIconResId(((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getCategory()));
        // Each float pixel size from getDimension is truncated by the cast, so a margin_min of
        // 6.8px gives 6px of padding on each side.
        childHolder.iconView.setPadding((int) context.getResources().getDimension(
                R.dimen.margin_min), (int) context.getResources().getDimension(
                R.dimen.margin_min), (int) context.getResources().getDimension(
                R.dimen.margin_min), (int) context.getResources().getDimension(
                R.dimen.margin_min));
        childHolder.timeView.setText(DateConverter.formatMillis(
                ((BillEntity)
                        ((List)children.get(groupPosition)).get(childPosition))
                        .getTime(), "yyyy年MM月dd日  HH:mm"));
       // The text is set and shown only for a desc that is neither null nor empty; otherwise
       // descView is hidden.
       if(((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getDesc()!=null){

           if(!((BillEntity)
                   ((List)children.get(groupPosition)).get(childPosition))
                   .getDesc().equals("")){
               childHolder.descView.setText(((BillEntity)
                       ((List)children.get(groupPosition)).get(childPosition))
                       .getDesc());
               childHolder.descView.setVisibility(View.VISIBLE);
           }else{
               childHolder.descView.setVisibility(View.GONE);
           }
       }else{
           childHolder.descView.setVisibility(View.GONE);
       }
        // The photo shows only when there is an image path and the layout has the photo view.
        // Otherwise the container is hidden, so a reused row loses its earlier photo.
        if (((BillEntity)
                ((List)children.get(groupPosition)).get(childPosition))
                .getImagePath() != null&&childHolder.photoView!=null) {
            // The callback's position argument receives the entity's getId, not the child index.
            final int position=((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getId();
            final String path = ((BillEntity)
                    ((List)children.get(groupPosition)).get(childPosition))
                    .getImagePath();

            childHolder.imageContainer.setVisibility(View.VISIBLE);
            // Picasso decodes the file in the background, scaled to fill 300 by 400 with the
            // overflow cropped. A later request into the same recycled ImageView takes the place
            // of one still pending.
            Picasso.with(context)
                    .load(new File(((BillEntity)
                            ((List)children.get(groupPosition)).get(childPosition))
                            .getImagePath())).resize(300, 400).centerCrop().into(childHolder.photoView);

            // A fresh listener per bind carries this row's path and id.
            childHolder.photoView.setOnClickListener(new RecordImageClickListener(this,path,position));
        }else{
            childHolder.imageContainer.setVisibility(View.GONE);
        }
        // The keyed tags record the group and the real child index for handlers that only get the
        // view.
        convertView.setTag(R.id.expandable_group, groupPosition);
        convertView.setTag(R.id.expandable_child, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child taps reach the list's child click handling.
        return true;
    }

    /**
     * Read by RecordImageClickListener only when a photo is tapped, so it can be set after rows
     * are bound.
     */
    RecordImageCallback listener;
    public void setImageClickListener(RecordImageCallback listener){
        this.listener=listener;
    }
}
