/*
 * Shows a flat list of TravelEntity items as the group rows of an expandable list, with no
 * children. getChildrenCount returns 0, so no child rows are requested. getGroupView binds each
 * row from one entity, reuses recycled views through an ExpandableItemHolder kept in the plain
 * view tag, and records the position under keyed tags. Tapping a row's photo goes to a
 * CategoryClickListener built from this adapter, the image path and the entity id;
 * setClickListener stores an OnCategoryClickListener on the adapter.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velrito.account.R;
import com.velrito.jsq.model.TravelEntity;
import com.velrito.jsq.util.DateConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DayBillListAdapter extends BaseExpandableListAdapter {
    /**
     * Kept by reference, with null replaced by an empty ArrayList; elements are cast to
     * TravelEntity when rows are bound.
     */
    protected List groups;
    protected Context context;
    protected boolean showHeader;

    /**
     * Scratch holder that is overwritten on each bind and carries no state between calls.
     */
    ExpandableItemHolder dayHolder;

    /**
     * isShowHeader is unboxed into the boolean field, so passing null throws NullPointerException.
     */
    public DayBillListAdapter(List list, Boolean isShowHeader, Context context){

        this.groups = list == null ? new ArrayList() : list;
        this.context = context;
        showHeader = isShowHeader;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is just the position, and hasStableIds is false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    //getGroupView这个方法是显示各个组的主要布局
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflate and look up views only for a new row; recycled rows get their holder back from
        // the plain tag.
        if(null == convertView){
            convertView = View.inflate(context, R.layout.item_for_billlist_forday_adapter,null);
            dayHolder = new ExpandableItemHolder(this);
            dayHolder.container = ( LinearLayout ) convertView.findViewById( R.id.forday_ll );
            dayHolder.imageLayout = convertView.findViewById( R.id.ll_show_image );
            dayHolder.amountText = (TextView) convertView.findViewById( R.id.num );
            dayHolder.detailText = (TextView) convertView.findViewById( R.id.typeDetail );
            dayHolder.typeText = (TextView) convertView.findViewById( R.id.type );
            dayHolder.timeText = (TextView) convertView.findViewById( R.id.time );
            dayHolder.descText = (TextView) convertView.findViewById( R.id.desc );
            dayHolder.typeIcon = (ImageView) convertView.findViewById( R.id.imageview );
            dayHolder.photo = (ImageView) convertView.findViewById( R.id.show_image );
            convertView.setTag(dayHolder);
        }

        else{
            dayHolder = (ExpandableItemHolder) convertView.getTag();
        }

        // The photo view's plain tag holds this row's image path, which may be null.
        dayHolder.photo.setTag(((TravelEntity)groups.get(groupPosition)).getImagePath());

        // The amount prints with two decimals after "¥ ", e.g. 45 becomes "¥ 45.00".
        dayHolder.amountText.setText("¥ "+String.format("%.2f",((TravelEntity)groups.get(groupPosition)).getValue())) ;

        dayHolder.detailText.setText(((TravelEntity)groups.get(groupPosition)).getCategory());
        // Label by kind: 1 and -1 get fixed labels; 0, -2 and -3 show from->to; 2 and 3 show
        // to->from. Any other value sets no text in this call.
        if (((TravelEntity)groups.get(groupPosition)).getKind() == 1) {
            dayHolder.typeText.setText("收入");
        }
        else if (((TravelEntity)groups.get(groupPosition)).getKind() == -1) {
            dayHolder.typeText.setText("支出");
        }
        else if (((TravelEntity)groups.get(groupPosition)).getKind() == 0) {
            dayHolder.typeText.setText(((TravelEntity)groups.get(groupPosition)).getFrom()+"->"+
                    ((TravelEntity)groups.get(groupPosition)).getTo());
        }
        else if (((TravelEntity)groups.get(groupPosition)).getKind() == 2) {
            dayHolder.typeText.setText(((TravelEntity)groups.get(groupPosition)).getTo()+"->"+
                    ((TravelEntity)groups.get(groupPosition)).getFrom());
        }
        else if (((TravelEntity)groups.get(groupPosition)).getKind() == -2) {
            dayHolder.typeText.setText(((TravelEntity)groups.get(groupPosition)).getFrom()+"->"+
                    ((TravelEntity)groups.get(groupPosition)).getTo());
        }
        else if (((TravelEntity)groups.get(groupPosition)).getKind() == 3) {
            dayHolder.typeText.setText(((TravelEntity)groups.get(groupPosition)).getTo()+"->"+
                    ((TravelEntity)groups.get(groupPosition)).getFrom());
        }
        else if (((TravelEntity)groups.get(groupPosition)).getKind() == -3) {
            dayHolder.typeText.setText(((TravelEntity)groups.get(groupPosition)).getFrom()+"->"+
                    ((TravelEntity)groups.get(groupPosition)).getTo());
        }

        // The colour goes by the sign of kind: positive uses the income colour, negative the
        // expenses colour, and zero the transfer colour.
        if( ((TravelEntity)groups.get(groupPosition)).getKind() > 0 ){
            dayHolder.amountText.setTextColor( context.getResources().getColor( R.color.bill_list_item_income_value_color ) );
        }
        else if( ((TravelEntity)groups.get(groupPosition)).getKind() < 0 ){
            dayHolder.amountText.setTextColor( context.getResources().getColor( R.color.bill_list_item_expenses_value_color ) );
        }
        else {
            dayHolder.amountText.setTextColor( context.getResources().getColor( R.color.bill_list_item_transfer_value_color ) );
        }

        dayHolder.timeText.setText(DateConverter.formatMillis(((TravelEntity)groups.get(groupPosition)).getTime(), "yyyy年MM月dd日 HH:mm"));


        if(((TravelEntity)groups.get(groupPosition)).getDesc() != null && ! ((TravelEntity)groups.get(groupPosition)).getDesc().equals("")) {
            dayHolder.descText.setText(((TravelEntity)groups.get(groupPosition)).getDesc());
            dayHolder.descText.setVisibility( View.VISIBLE );
        }
        else {
            // recycled rows must not keep a previous item's description
            dayHolder.descText.setVisibility( View.GONE );
        }

        // Reapplied on every bind, so each row gets the background of the bill_list_item_selector
        // drawable.
        convertView.setBackgroundResource(R.drawable.bill_list_item_selector);

        dayHolder.typeIcon.setImageResource(((TravelEntity)groups.get(groupPosition)).getIconResId(context));
        // The dimension in pixels is truncated to int and used as padding on all four sides.
        dayHolder.typeIcon.setPadding(
                ( int ) context.getResources().getDimension( R.dimen.margin_min ),
                ( int ) context.getResources().getDimension( R.dimen.margin_min ),
                ( int ) context.getResources().getDimension( R.dimen.margin_min ),
                ( int ) context.getResources().getDimension( R.dimen.margin_min )
        );


        // With an image path and a photo view, the photo block is shown on an off-white container;
        // otherwise it is hidden on plain white. Both states are set every time, so recycled rows
        // don't keep the other state.
        if(((TravelEntity)groups.get(groupPosition)).getImagePath() != null
                && dayHolder.photo != null) {
            String path = ((TravelEntity)groups.get(groupPosition)).getImagePath();
            int id = ((TravelEntity)groups.get(groupPosition)).getId();
            dayHolder.imageLayout.setVisibility(View.VISIBLE);
            // Picasso loads the file asynchronously, scales it to 300 by 400 pixels and
            // center-crops it.
            Picasso.with(context).load(new File(((TravelEntity)groups.get(groupPosition)).getImagePath())).resize(300,400).centerCrop().into(dayHolder.photo);
            // The listener is rebuilt on each bind, so it carries this row's path and id.
            dayHolder.photo.setOnClickListener(new CategoryClickListener(this, path, id));
            dayHolder.container.setBackgroundColor( Color.parseColor("#fbfbfb") );
        }
        else {
            dayHolder.imageLayout.setVisibility(View.GONE);
            dayHolder.container.setBackgroundColor( Color.parseColor("#ffffff") );
        }

        // -1 in the child key marks the row as a group row, matching the group-only layout of this
        // adapter.
        convertView.setTag(R.id.expandable_group, groupPosition);
        convertView.setTag(R.id.expandable_child, -1);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child rows exist here, so none are selectable.
        return false;
    }



    /**
     * Package-private and set by setClickListener; getGroupView does not read it directly.
     */
    OnCategoryClickListener clickListener;
    public void setClickListener(OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
