/*
 * List adapter that renders one row per BillListEntity, with a name plus edit and delete icons.
 * The icons are shown and clickable only while the fragment's editMode is true, so toggling that
 * flag takes effect on the next rebind. Rows are recycled through a ViewHolder kept in the view
 * tag. A row named exactly "生活账本" always keeps both icons hidden and unclickable.
 */
package com.velrito.jsq.fragement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.BaseListAdapter;
import com.velrito.jsq.model.BillListEntity;

import java.util.List;

class BillListAdapter extends BaseListAdapter {

	final AddBillFragment fragment;
	
	/**
	 * databaseList becomes the inherited items read by getView; the fragment is kept so editMode
	 * is read fresh on each bind.
	 */
	public BillListAdapter(AddBillFragment addBillFragment, List  databaseList, Context context) {
		super(databaseList , context);
		fragment = addBillFragment;
	} 

	@Override
	public View getView(int position , View convertView , ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its views are looked up once and cached in the tag.
		if(convertView == null) {
		holder = new ViewHolder(this);
		convertView = LayoutInflater.from(context).inflate(R.layout.bill_manager_list_item, null);		
		holder.nameView = (TextView) convertView.findViewById(R.id.bill_manager_name);				
		holder.iconView = (ImageView) convertView.findViewById(R.id.bill_manager_bianji);
		holder.arrowView = (ImageView) convertView.findViewById(R.id.bill_manager_del);
		convertView.setTag(holder);
		} else {
		holder = (ViewHolder) convertView.getTag();
		}
		// The cast assumes every element of items is a BillListEntity.
		BillListEntity bill  = (BillListEntity)items.get(position);
		String name = bill.getName();			
		holder.nameView.setText(name);
		if(fragment.editMode) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.iconView.setClickable(true);
			holder.arrowView.setClickable(true);
		} else {
			holder.iconView.setVisibility(View.INVISIBLE);
			holder.arrowView.setVisibility(View.INVISIBLE);
			holder.iconView.setClickable(false);
			holder.arrowView.setClickable(false);
		}
		// Checked after the editMode branch so it overrides it; it compares the text just set from
		// the bill name.
		if(holder.nameView.getText().equals("生活账本")){
			holder.iconView.setVisibility(View.INVISIBLE);
			holder.arrowView.setVisibility(View.INVISIBLE);
			holder.iconView.setClickable(false);
			holder.arrowView.setClickable(false);
		}
		// Listeners are replaced on every bind so a recycled row acts on its current bill.
		// iconView edits and arrowView deletes.
		holder.iconView.setOnClickListener(new EditClickListener(this , bill));
		holder.arrowView.setOnClickListener(new DeleteClickListener(this , bill));
		return convertView;
	}
}
