/*
 * Shows TravelEntity2 items as a flat expandable list in which each item is a childless group.
 * getGroupView inflates or recycles a row, caches its widgets in a RecordViewHolder, and sets the
 * amount, category, kind label and colour, time, description, icon and an optional photo
 * thumbnail. A tap on the thumbnail runs a DayRecordClickListener, which calls the
 * RecordItemClickListener from setItemClickListener; that listener has to be set before the first
 * tap.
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

import com.velrito.account.R;
import com.velrito.jsq.model.TravelEntity2;
import com.velrito.jsq.util.DateConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DayRecordAdapter extends BaseExpandableListAdapter {
    protected List items;
    protected Context context;
    protected boolean enabled;

    /**
     * Read by every thumbnail tap with no null check, so it must be assigned first.
     */
    RecordItemClickListener itemClickListener;

    RecordViewHolder holder;

    /**
     * A null list turns into an empty one, so getGroupCount returns 0; passing null for enabled
     * throws NullPointerException on unboxing.
     */
    public DayRecordAdapter(List items, Boolean enabled, Context context) {
        super();
        this.items = items == null ? new ArrayList() : items;
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group has zero children, so the list stays flat.
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return items.get(i);
    }

    @Override
    public Object getChild(int i, int i2) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i2) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int position, boolean b, View view, ViewGroup viewGroup) {
        // The layout is inflated and its widgets found only once per row; recycled rows reuse the
        // holder stored in their tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_for_billlist_forday_adapter, null);
            holder = new RecordViewHolder(this);
            holder.container = (LinearLayout) view.findViewById(R.id.forday_ll);
            holder.showImageLayout = view.findViewById(R.id.ll_show_image);
            holder.numView = (TextView) view.findViewById(R.id.num);
            holder.typeDetailView = (TextView) view.findViewById(R.id.typeDetail);
            holder.typeView = (TextView) view.findViewById(R.id.type);
            holder.timeView = (TextView) view.findViewById(R.id.time);
            holder.descView = (TextView) view.findViewById(R.id.desc);
            holder.iconView = (ImageView) view.findViewById(R.id.imageview); //类型图标
            holder.showImageView = (ImageView) view.findViewById(R.id.show_image); //影音附件
            view.setTag(holder);
        } else {
            holder = (RecordViewHolder) view.getTag();
        }

        final String imgPath = ((TravelEntity2) items.get(position)).getImagePath();
        // Set on each bind, even to null, so a recycled row does not keep an earlier item's path.
        holder.showImageView.setTag((imgPath));

        // The amount is shown to two decimals: for example, 7.456 shows as ¥ 7.46.
        holder.numView.setText("¥ " + String.format("%.2f", ((TravelEntity2) items.get(position)).getValue()));
        holder.typeDetailView.setText(((TravelEntity2) items.get(position)).getCategory());

        // 1 and -1 map to fixed income and expense words; 0, -2 and -3 show from->to and 2 and 3
        // show to->from. Any other kind leaves a reused row's old label in place.
        if(((TravelEntity2) items.get(position)).getKind() == 1){
            holder.typeView.setText("收入");
        }
        else if(((TravelEntity2) items.get(position)).getKind() == -1){
            holder.typeView.setText("支出");
        }
        else if(((TravelEntity2) items.get(position)).getKind() == 0){
            holder.typeView.setText(((TravelEntity2) items.get(position)).getFrom()+"->"+((TravelEntity2) items.get(position)).getTo());
        }
        else if(((TravelEntity2) items.get(position)).getKind() == 2){
            holder.typeView.setText(((TravelEntity2) items.get(position)).getTo()+"->"+((TravelEntity2) items.get(position)).getFrom());
        }
        else if(((TravelEntity2) items.get(position)).getKind() == -2){
            holder.typeView.setText(((TravelEntity2) items.get(position)).getFrom()+"->"+((TravelEntity2) items.get(position)).getTo());
        }
        else if(((TravelEntity2) items.get(position)).getKind() == 3){
            holder.typeView.setText(((TravelEntity2) items.get(position)).getTo()+"->"+((TravelEntity2) items.get(position)).getFrom());
        }
        else if(((TravelEntity2) items.get(position)).getKind() == -3){
            holder.typeView.setText(((TravelEntity2) items.get(position)).getFrom()+"->"+((TravelEntity2) items.get(position)).getTo());
        }

        // The colour follows the sign of kind only: positive is income, negative is expense, and
        // zero is transfer.
        if(((TravelEntity2) items.get(position)).getKind()>0){
            holder.numView.setTextColor(context.getResources().getColor(R.color.bill_list_item_income_value_color));
        }
        else if(((TravelEntity2) items.get(position)).getKind()<0){
            holder.numView.setTextColor(context.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        }
        else {
            holder.numView.setTextColor(context.getResources().getColor(R.color.bill_list_item_transfer_value_color));
        }

        holder.timeView.setText(DateConverter.formatMillis(((TravelEntity2) items.get(position)).getTime(), "yyyy年MM月dd日 HH:mm"));

        // Visibility is reset in both branches for reused rows; GONE hides a null or empty
        // description without leaving a gap.
        if(((TravelEntity2) items.get(position)).getDesc() != null && !((TravelEntity2) items.get(position)).getDesc().equals("")){
            holder.descView.setText(((TravelEntity2) items.get(position)).getDesc());
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setVisibility(View.GONE);
        }
        view.setBackgroundResource(R.drawable.bill_list_item_selector);
        holder.iconView.setImageResource(((TravelEntity2) items.get(position)).getIconResId(context));
        // The dimension in pixels is truncated from float to int and applied to all four sides.
        holder.iconView.setPadding(
                (int) (context.getResources().getDimension(R.dimen.margin_min)),
                (int) (context.getResources().getDimension(R.dimen.margin_min)),
                (int) (context.getResources().getDimension(R.dimen.margin_min)),
                (int) (context.getResources().getDimension(R.dimen.margin_min)));

        // Picasso loads the image file at 300 by 400 pixels, centre-cropped, and the listener
        // keeps the path and entity id, passing the id as position. Rows with a photo get an
        // off-white background; rows without one hide the thumbnail area and turn white.
        if ((((TravelEntity2) items.get(position)).getImagePath() != null) && (holder.showImageView != null)) {
            final String path = ((TravelEntity2) items.get(position)).getImagePath();
            final int rs_id = ((TravelEntity2) items.get(position)).getId();
            holder.showImageLayout.setVisibility(View.VISIBLE);
            com.squareup.picasso.Picasso.with(context).load(new File(((TravelEntity2) items.get(position)).getImagePath())).resize(300, 400).centerCrop().into(holder.showImageView);
            holder.showImageView.setOnClickListener(new DayRecordClickListener(DayRecordAdapter.this, path, rs_id));
            holder.container.setBackgroundColor(Color.parseColor("#fbfbfb"));
        } else {
            holder.showImageLayout.setVisibility(View.GONE);
            holder.container.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Records the group position, and -1 as the child index, on the row under these resource
        // ids.
        view.setTag(R.id.expandable_group, position);
        view.setTag(R.id.expandable_child, -1);
        return view;
    }

    @Override
    public View getChildView(int i, int i2, boolean b, View view, ViewGroup viewGroup) {
        // Returns null, because no group has children.
        return null;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        return false;
    }


    /**
     * Row listeners read this field when tapped, so changing it redirects every thumbnail tap.
     */
    public void setItemClickListener(RecordItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

}
