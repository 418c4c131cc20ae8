/*
 * Binds a list of TravelEntity records to rows of the item_for_billcategorylist layout. getView
 * inflates each row once and caches its five child views in a BillCategoryViewHolder3 kept as the
 * view tag. On every call it refills those views from the entry at the position: amount, category,
 * kind label or route, colour, date with description, and icon.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.TravelEntity;
import com.velrito.jsq.util.DateConverter;

import java.util.List;

public class BillCategoryListAdapter extends BaseAdapter
{
	final BillCategoryedListActivity activity;
	protected List items;
	private Context context;
	

	
	public BillCategoryListAdapter(final BillCategoryedListActivity activity,Context c, List items)
	{
		this.activity = activity;
		this.items = items;	
		this.context = c;
		
	}
	
	@Override
	public int getCount()
	{
		// A null list counts as zero rows, so the list asks this adapter for no views.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// With no list this returns the boxed Integer 0 rather than an entry.
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillCategoryViewHolder3 viewHolder;
		// Only a fresh row is inflated and searched for its children; a recycled row brings back
		// its holder through the tag, which is set only here.
		if (convertView == null) {
			
			convertView = View.inflate(context, R.layout.item_for_billcategorylist, null);
			viewHolder = new BillCategoryViewHolder3(this);
			
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_category_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_category);
			viewHolder.type = (TextView) convertView.findViewById(R.id.tv_category_type);
			viewHolder.value = (TextView) convertView.findViewById(R.id.tv_value);
			viewHolder.dateDesc = (TextView) convertView.findViewById(R.id.tv_date_desc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BillCategoryViewHolder3) convertView.getTag();
		}
	
		// Two decimals after a yuan sign, so a value of 12.5 shows as "¥ 12.50".
		viewHolder.value.setText("¥ "+String.format("%.2f", ((TravelEntity)items.get(position)).getValue()));
		viewHolder.name.setText(((TravelEntity)items.get(position)).getCategory());
		// Kinds 1 and -1 get fixed labels; kinds 0, -2 and -3 show from->to, while 2 and 3 reverse
		// it, so from A and to B with kind 2 reads "B->A".
		if(((TravelEntity)items.get(position)).getKind()==1){
			viewHolder.type.setText("收入");
		}
		else if(((TravelEntity)items.get(position)).getKind()==-1){
			viewHolder.type.setText("支出");
		}else if(((TravelEntity)items.get(position)).getKind()==0){
			viewHolder.type.setText(((TravelEntity)items.get(position)).getFrom()+"->"+((TravelEntity)items.get(position)).getTo());
		}else if(((TravelEntity)items.get(position)).getKind()==2){
			viewHolder.type.setText(((TravelEntity)items.get(position)).getTo()+"->"+((TravelEntity)items.get(position)).getFrom());
		}else if(((TravelEntity)items.get(position)).getKind()==-2){
			viewHolder.type.setText(((TravelEntity)items.get(position)).getFrom()+"->"+((TravelEntity)items.get(position)).getTo());
		}else if(((TravelEntity)items.get(position)).getKind()==3){
			viewHolder.type.setText(((TravelEntity)items.get(position)).getTo()+"->"+((TravelEntity)items.get(position)).getFrom());
		}else if(((TravelEntity)items.get(position)).getKind()==-3){
			viewHolder.type.setText(((TravelEntity)items.get(position)).getFrom()+"->"+((TravelEntity)items.get(position)).getTo());
		}
		// Colour depends only on the sign of the kind: any positive kind is income, any negative
		// one expense, and 0 transfer.
		if (((TravelEntity)items.get(position)).getKind() > 0) {
			viewHolder.value.setTextColor(context.getResources().getColor(R.color.bill_list_item_income_value_color));
		} else if (((TravelEntity)items.get(position)).getKind() < 0) {
			viewHolder.value.setTextColor(context.getResources().getColor(R.color.bill_list_item_expenses_value_color));
		} else {
			viewHolder.value.setTextColor(context.getResources().getColor(R.color.bill_list_item_transfer_value_color));
		}
		// A null description adds nothing after the two spaces that follow the date.
		viewHolder.dateDesc.setText(DateConverter.formatDate(((TravelEntity)items.get(position)).getTime(), "yyyy年MM月dd日 HH:mm") 
				+ "  " + ((((TravelEntity)items.get(position)).getDesc() == null) ? "" : ((TravelEntity)items.get(position)).getDesc()));
		convertView.setBackgroundResource(R.drawable.bill_list_item_selector);
		

		viewHolder.icon.setImageResource(((TravelEntity)items.get(position)).getIconResId(context));
		// The margin_min dimension is truncated to whole pixels and applied to all four sides of
		// the icon.
		viewHolder.icon.setPadding((int) context.getResources().getDimension(R.dimen.margin_min), (int) context.getResources().getDimension(R.dimen.margin_min), (int) context.getResources().getDimension(R.dimen.margin_min), (int) context.getResources().getDimension(R.dimen.margin_min));
		
		return convertView;

	}
}
