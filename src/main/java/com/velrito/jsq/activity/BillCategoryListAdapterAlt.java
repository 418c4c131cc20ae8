/*
 * Shows BillEntity2 records in the same item_for_billcategorylist row layout, one row per list
 * entry. Each row's five child views are found once after inflation, stored in a
 * BillItemViewHolder set as the tag, and refilled from the entry on every getView call. getCount
 * treats a null list as empty.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.BillEntity2;
import com.velrito.jsq.util.DateConverter;

import java.util.List;

public class BillCategoryListAdapterAlt extends BaseAdapter
{
	final BillCategoryedListActivity activity;
	protected List items;
	private Context context;
	

	
	public BillCategoryListAdapterAlt(final BillCategoryedListActivity activity,Context c, List items)
	{
		this.activity = activity;
		this.items = items;	
		this.context = c;
		
	}
	
	@Override
	public int getCount()
	{
		// No list means no rows, so getView is never asked for a position.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Without a list, a boxed Integer 0 comes back instead of an entry.
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillItemViewHolder viewHolder;
		// New rows are inflated and have their views looked up; recycled rows reuse the holder
		// stored in their tag by this branch.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_for_billcategorylist, null);
			viewHolder = new BillItemViewHolder(this);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_category_icon);
			viewHolder.category = (TextView) convertView.findViewById(R.id.tv_category);
			viewHolder.categoryType = (TextView) convertView.findViewById(R.id.tv_category_type);
			viewHolder.value = (TextView) convertView.findViewById(R.id.tv_value);
			viewHolder.dateDesc = (TextView) convertView.findViewById(R.id.tv_date_desc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BillItemViewHolder) convertView.getTag();
		}
	
		// For a value of 3 the text becomes "¥ 3.00"; the format always keeps two decimals.
		viewHolder.value.setText("¥ "+String.format("%.2f", ((BillEntity2)items.get(position)).getValue()));
		viewHolder.category.setText(((BillEntity2)items.get(position)).getCategory());
		// Kinds 1 and -1 are labelled directly; kinds 0, -2 and -3 print from->to, and kinds 2 and
		// 3 print to->from, so from X and to Y with kind 3 gives "Y->X".
		if(((BillEntity2)items.get(position)).getKind()==1){
			viewHolder.categoryType.setText("收入");
		}
		else if(((BillEntity2)items.get(position)).getKind()==-1){
			viewHolder.categoryType.setText("支出");
		}else if(((BillEntity2)items.get(position)).getKind()==0){
			viewHolder.categoryType.setText(((BillEntity2)items.get(position)).getFrom()+"->"+((BillEntity2)items.get(position)).getTo());
		}else if(((BillEntity2)items.get(position)).getKind()==2){
			viewHolder.categoryType.setText(((BillEntity2)items.get(position)).getTo()+"->"+((BillEntity2)items.get(position)).getFrom());
		}else if(((BillEntity2)items.get(position)).getKind()==-2){
			viewHolder.categoryType.setText(((BillEntity2)items.get(position)).getFrom()+"->"+((BillEntity2)items.get(position)).getTo());
		}else if(((BillEntity2)items.get(position)).getKind()==3){
			viewHolder.categoryType.setText(((BillEntity2)items.get(position)).getTo()+"->"+((BillEntity2)items.get(position)).getFrom());
		}else if(((BillEntity2)items.get(position)).getKind()==-3){
			viewHolder.categoryType.setText(((BillEntity2)items.get(position)).getFrom()+"->"+((BillEntity2)items.get(position)).getTo());
		}
		// Only the sign of the kind picks the colour, so kinds 2 and 3 share the income colour and
		// -2 and -3 the expense colour.
		if (((BillEntity2)items.get(position)).getKind() > 0) {
			viewHolder.value.setTextColor(context.getResources().getColor(R.color.bill_list_item_income_value_color));
		} else if (((BillEntity2)items.get(position)).getKind() < 0) {
			viewHolder.value.setTextColor(context.getResources().getColor(R.color.bill_list_item_expenses_value_color));
		} else {
			viewHolder.value.setTextColor(context.getResources().getColor(R.color.bill_list_item_transfer_value_color));
		}
		// The date, two spaces, then the description, or nothing after the spaces when it is null.
		viewHolder.dateDesc.setText(DateConverter.formatDate(((BillEntity2)items.get(position)).getTime(), "yyyy年MM月dd日 HH:mm") 
				+ "  " + ((((BillEntity2)items.get(position)).getDesc() == null) ? "" : ((BillEntity2)items.get(position)).getDesc()));
		convertView.setBackgroundResource(R.drawable.bill_list_item_selector);

		viewHolder.icon.setImageResource(((BillEntity2)items.get(position)).getIconResId(context));
		// margin_min is cut to whole pixels and applied as equal padding on every side of the
		// icon.
		viewHolder.icon.setPadding((int) context.getResources().getDimension(R.dimen.margin_min), (int) context.getResources().getDimension(R.dimen.margin_min), (int) context.getResources().getDimension(R.dimen.margin_min), (int) context.getResources().getDimension(R.dimen.margin_min));
		
		return convertView;

	}
}
