/*
 * Binds a list of BillEntity objects to category-list rows. getView inflates a row only when no
 * recycled view is given and keeps its child views in a BillCategoryViewHolder2 stored as the view
 * tag. It then fills the amount, category name, a direction label, colour, date with description
 * and icon from the entity at that position. The kind of each bill drives both the label and the
 * amount's colour.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.util.DateConverter;

import java.util.List;

public class BillCategoryAdapter extends BaseAdapter {
    final BillCategoryedListActivity activity;

    /**
     * Kept as a raw List; every element is cast to BillEntity when a row is drawn.
     */
    protected List items;
    /**
     * Used to inflate rows and to look up colours, dimensions and icons.
     */
    private Context context;

    public BillCategoryAdapter(BillCategoryedListActivity activity, Context c, List items) {
        super();
        this.activity = activity;
        this.items = items;
        this.context = c;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items == null ? 0 : this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        BillCategoryViewHolder2 holder;

        // Inflating only for a null convertView and caching the child lookups in the tag avoids
        // repeated findViewById calls as rows scroll and are reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_for_billcategorylist, null);
            holder = new BillCategoryViewHolder2(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_category_icon);
            holder.categoryText = (TextView) convertView.findViewById(R.id.tv_category);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_category_type);
            holder.valueText = (TextView) convertView.findViewById(R.id.tv_value);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date_desc);

            convertView.setTag(holder);
        } else {
            holder = (BillCategoryViewHolder2) convertView.getTag();
        }

        // Two decimal places are shown: a value of 12.5 appears as "¥ 12.50".
        holder.valueText.setText("¥ " + String.format("%.2f", ((BillEntity) items.get(i)).getValue()));
        holder.categoryText.setText(((BillEntity) items.get(i)).getKindName());

        // Kinds 1 and -1 get fixed income and expense labels. Kinds 0, -2 and -3 show from->to,
        // while kinds 2 and 3 show to->from.
        if (((BillEntity) items.get(i)).getKind() == 1) {
            holder.typeText.setText("收入");
        } else if (((BillEntity) items.get(i)).getKind() == -1) {
            holder.typeText.setText("支出");
        } else if (((BillEntity) items.get(i)).getKind() == 0) {
            holder.typeText.setText(((BillEntity) items.get(i)).getFrom() + "->" + ((BillEntity) items.get(i)).getTo());
        } else if (((BillEntity) items.get(i)).getKind() == 2) {
            holder.typeText.setText(((BillEntity) items.get(i)).getTo() + "->" + ((BillEntity) items.get(i)).getFrom());
        } else if (((BillEntity) items.get(i)).getKind() == -2) {
            holder.typeText.setText(((BillEntity) items.get(i)).getFrom() + "->" + ((BillEntity) items.get(i)).getTo());
        } else if (((BillEntity) items.get(i)).getKind() == 3) {
            holder.typeText.setText(((BillEntity) items.get(i)).getTo() + "->" + ((BillEntity) items.get(i)).getFrom());
        } else if (((BillEntity) items.get(i)).getKind() == -3) {
            holder.typeText.setText(((BillEntity) items.get(i)).getFrom() + "->" + ((BillEntity) items.get(i)).getTo());
        }

        // The sign of kind picks the colour: positive kinds use the income colour, negative kinds
        // the expense colour and 0 the transfer colour.
        if (((BillEntity) items.get(i)).getKind() > 0) {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.bill_list_item_income_value_color));
        } else if (((BillEntity) items.get(i)).getKind() < 0) {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        } else {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.bill_list_item_transfer_value_color));
        }

        // A null description becomes an empty string so the text never ends in "null"; the date
        // and description are joined by two spaces.
        holder.dateText.setText(DateConverter.formatMillis(((BillEntity) items.get(i)).getTime(), "yyyy年MM月dd日 HH:mm") + "  " + (((BillEntity) items.get(i)).getDesc() == null ? "" : ((BillEntity) items.get(i)).getDesc()));
        convertView.setBackgroundResource(R.drawable.bill_list_item_selector);
        holder.iconView.setImageResource(((BillEntity) items.get(i)).getIconResId(context));
        // The same margin_min dimension pads all four sides of the icon.
        holder.iconView.setPadding(
                (int) context.getResources().getDimension(R.dimen.margin_min),
                (int) context.getResources().getDimension(R.dimen.margin_min),
                (int) context.getResources().getDimension(R.dimen.margin_min),
                (int) context.getResources().getDimension(R.dimen.margin_min)
        );

        return convertView;
    }
}
