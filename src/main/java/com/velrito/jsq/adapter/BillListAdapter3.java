/*
 * Shows an expandable list with one header row for each report item and the bills of that item
 * beneath it. groups and childLists are parallel lists: group g is a BillReportItem, and
 * childLists.get(g) is a List of BillEntity3. The count and lookup methods read them through raw
 * casts, so the two lists must match in length and order. getGroupView and getChildView reuse
 * inflated rows through holder objects kept as each view's default tag. They also tag every row
 * with its group and child position under two resource ids. A tap on a bill's photo goes through
 * ImageClickListener3 to the OnImageClickListener given to setOnImageClickListener, which calls it
 * directly, so one is expected to be set first.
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

import com.velrito.account.R;
import com.velrito.jsq.model.BillEntity3;
import com.velrito.jsq.model.BillReportItem;
import com.velrito.jsq.util.DateConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Expandable adapter showing bill groups and the bills of each group.
 */
public class BillListAdapter3 extends BaseExpandableListAdapter{
    /**
     * Log tag used for the debug output in getGroupView and getChildView.
     */
    private final String tag = "MyBillListAdapter";
    private Context context;
    /**
     * Each element is cast to BillReportItem when its header row is bound, and index g pairs with
     * childLists index g.
     */
    private List groups;// 组列表
    /**
     * Each element is itself a List of BillEntity3, and getChildrenCount returns that inner list's
     * size.
     */
    private List childLists;// 子列表

    /**
     * These two holder fields are overwritten on every bind, so they only ever point at the row
     * bound last and carry no per-row state.
     */
    private GroupViewHolder2 groupHolder;
    private ChildViewHolder2 childHolder;
    /**
     * Package-private so ImageClickListener3 can read it at click time; it stays null until
     * setOnImageClickListener is called.
     */
    OnImageClickListener imageClickListener;    // 图片点击监听

    public BillListAdapter3(List groups,List childLists, Context context) {
        super();
        this.context=context;
        // A null list is replaced by an empty one, so the counts return 0 instead of throwing; a
        // non-null list is kept by reference, not copied.
        this.groups = groups == null?(new ArrayList<>()):groups;
        this.childLists=childLists == null?(new ArrayList<>()):childLists;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is just the position, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Raw cast of the inner list; a group index with no matching entry in childLists throws
        // IndexOutOfBoundsException.
        return ((List)childLists.get(groupPosition)).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List)childLists.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // On the first use the layout is inflated and its views are cached in a new holder stored
        // as the tag; a recycled view returns that holder instead.
        if (convertView == null) {
            groupHolder=new GroupViewHolder2(this);
            convertView = View.inflate(context, R.layout.item_for_billlist_adapter, null);
            groupHolder.titleView = ((TextView) convertView.findViewById(R.id.tv1));
            groupHolder.dateView = ((TextView) convertView.findViewById(R.id.tv2));
            groupHolder.countView = ((TextView) convertView.findViewById(R.id.tv3));
            groupHolder.incomeView = ((TextView) convertView.findViewById(R.id.tv4));
            groupHolder.expenseView = ((TextView) convertView.findViewById(R.id.tv5));
            groupHolder.balanceView = ((TextView) convertView.findViewById(R.id.tv6));
            // setFlags replaces every paint flag with underline alone, so anti-aliasing must be
            // switched on after it, or this call would clear it.
            groupHolder.balanceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 文本下划线
            groupHolder.balanceView.getPaint().setAntiAlias(true); // 文本无锯齿，字体更圆润
            convertView.setTag(groupHolder);
        }else{
            groupHolder=(GroupViewHolder2)convertView.getTag();
        }
        Log.v(tag,"getText1:"+((BillReportItem)groups.get(groupPosition)).getTitle());
        groupHolder.titleView.setText(((BillReportItem)groups.get(groupPosition)).getTitle());
        groupHolder.dateView.setText(((BillReportItem)groups.get(groupPosition)).getSubtitle());
        groupHolder.countView.setText(((BillReportItem)groups.get(groupPosition)).getNote());
        // Income comes from getAmount, expense from getRatio, and the balance is amount minus
        // ratio, to two decimals. For example, amount 120.5 and ratio 80.25 show "¥ 40.25". The
        // default locale decides the decimal mark.
        groupHolder.incomeView.setText("收入:    \u00a5" + String.format("%.2f",((BillReportItem)groups.get(groupPosition)).getAmount()));
        groupHolder.expenseView.setText("支出:    \u00a5" +  String.format("%.2f",((BillReportItem)groups.get(groupPosition)).getRatio()));
        groupHolder.balanceView.setText("\u00a5 "+ String.format("%.2f",((BillReportItem)groups.get(groupPosition)).getAmount()-((BillReportItem)groups.get(groupPosition)).getRatio()));

        // Child -1 marks this as a group row, so code reading the tags can tell header rows from
        // bill rows.
        convertView.setTag(R.id.expandable_group,groupPosition);
        convertView.setTag(R.id.expandable_child,-1);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            childHolder=new ChildViewHolder2(this);
            convertView=View.inflate(context, R.layout.item_for_billlist_second_adapter, null);
            childHolder.bottomDivider1 =convertView.findViewById(R.id.show_botton1);
            childHolder.bottomDivider2 =convertView.findViewById(R.id.show_botton2);
            childHolder.imageContainer = convertView.findViewById(R.id.ll_show_image);
            childHolder.topDivider =convertView.findViewById(R.id.show_top);
            childHolder.typeView = ((TextView) convertView.findViewById(R.id.type));
            childHolder.detailView = ((TextView) convertView.findViewById(R.id.typeDetail));
            childHolder.amountView = ((TextView) convertView.findViewById(R.id.num));
            childHolder.iconView = ((ImageView) convertView.findViewById(R.id.imageview));
            childHolder.photoView = (ImageView) convertView.findViewById(R.id.show_image);
            childHolder.timeView = ((TextView) convertView.findViewById(R.id.time));
            childHolder.descView = ((TextView) convertView.findViewById(R.id.desc));
            convertView.setTag(childHolder);
        }else{
            childHolder=(ChildViewHolder2)convertView.getTag();
        }
        // The first child shows the top divider, and every child shows bottomDivider1 and hides
        // bottomDivider2. The isLastChild block below repeats the same choices by position, so a
        // last child looks like any other child at its position.
        if(childPosition==0) {
            Log.i(tag, childPosition + "" + isLastChild);
            childHolder.topDivider.setVisibility(View.VISIBLE);
            childHolder.bottomDivider2.setVisibility(View.GONE);
            childHolder.bottomDivider1.setVisibility(View.VISIBLE);
        }else{
            Log.i(tag, childPosition + "" + isLastChild);
            childHolder.topDivider.setVisibility(View.GONE);
            childHolder.bottomDivider2.setVisibility(View.GONE);
            childHolder.bottomDivider1.setVisibility(View.VISIBLE);
        }
        if(isLastChild) {
            if(childPosition==0)
            {
                childHolder.topDivider.setVisibility(View.VISIBLE);
                childHolder.bottomDivider2.setVisibility(View.GONE);
                childHolder.bottomDivider1.setVisibility(View.VISIBLE);
            }
            else{
                childHolder.topDivider.setVisibility(View.GONE);
                childHolder.bottomDivider2.setVisibility(View.GONE);
                childHolder.bottomDivider1.setVisibility(View.VISIBLE);
            }
        }
        // The amount colour depends only on the sign of kind: positive uses the income colour,
        // negative the expense colour, and zero the transfer colour.
        if (((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getKind() > 0) {
            childHolder.amountView.setTextColor(context.getResources().getColor(R.color.bill_list_item_income_value_color));
        } else if (((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getKind() < 0) {
            childHolder.amountView.setTextColor(context.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        } else {
            childHolder.amountView.setTextColor(context.getResources().getColor(R.color.bill_list_item_transfer_value_color));
        }
        // Kind 1 shows income and -1 shows expense. Kinds 0, -2 and -3 show from->to, while 2 and
        // 3 show to->from. Any other kind leaves typeView untouched, so a recycled row keeps the
        // previous bill's label.
        if (((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getKind() == 1) {
            childHolder.typeView.setText("收入");
        } else if (((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getKind() == -1) {
            childHolder.typeView.setText("支出");
        } else if (((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getKind() == 0) {
            childHolder.typeView.setText(((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getFrom()+"->"+((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getTo());
        } else if (((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getKind() == 2) {
            childHolder.typeView.setText(((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getTo()+"->"+((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getFrom());
        } else if (((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getKind() == -2) {
            childHolder.typeView.setText(((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getFrom()+"->"+((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getTo());
        } else if (((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getKind() == 3) {
            childHolder.typeView.setText(((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getTo()+"->"+((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getFrom());
        } else if (((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getKind() == -3) {
            childHolder.typeView.setText(((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getFrom()+"->"+((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getTo());
        }
        childHolder.detailView.setText(((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getCategory());
        // The value gets the yen sign and two decimals, for example 8.5 becomes "¥ 8.50".
        childHolder.amountView.setText("\u00a5 "+ String.format("%.2f",((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getValue()));
        childHolder.iconView.setImageResource((
                (BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getCategoryIconRes(context));
        // The same margin_min dimension, converted to whole pixels, pads all four sides of the
        // category icon.
        childHolder.iconView.setPadding((int)context.getResources().getDimension(R.dimen.margin_min),(int)context.getResources().getDimension(R.dimen.margin_min)
                , (int) context.getResources().getDimension(R.dimen.margin_min), (int) context.getResources().getDimension(R.dimen.margin_min));
        childHolder.timeView.setText(DateConverter.formatDate(((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getTime(), "yyyy年MM月dd日  HH:mm"));
        // The description is shown only when it is non-null and non-empty; otherwise it is hidden,
        // so a recycled row does not show the old text.
        if (((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getDesc() != null && !((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getDesc().equals("")) {
            childHolder.descView.setText(((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getDesc());
            childHolder.descView.setVisibility(View.VISIBLE);
        } else {
            childHolder.descView.setVisibility(View.GONE);
        }
        // When an image path exists, Picasso loads that file, resizes it to 300 by 400,
        // centre-crops it into photoView, and sets a new click listener with this bill's path and
        // id. With no path the whole container is hidden.
        if (((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getImagePath() != null && childHolder.photoView != null) {
            int index = ((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getId();
            String path = ((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getImagePath();
            childHolder.imageContainer.setVisibility(View.VISIBLE);
            com.squareup.picasso.Picasso.with(context).load(new File(((BillEntity3)((List)childLists.get(groupPosition)).get(childPosition)).getImagePath())).resize(300,400).centerCrop().into(childHolder.photoView);
            childHolder.photoView.setOnClickListener(new ImageClickListener3(this,path,index));
        } else {
            childHolder.imageContainer.setVisibility(View.GONE);
        }
        // Records this row's group and child position in the same two tag slots as the group rows.
        convertView.setTag(R.id.expandable_group,groupPosition);
        convertView.setTag(R.id.expandable_child,childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every bill row can be selected, so child-click callbacks fire for all of them.
        return true;
    }

    /**
     * Stores the callback that ImageClickListener3 calls when a bill photo is tapped.
     */
    public void setOnImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

}
