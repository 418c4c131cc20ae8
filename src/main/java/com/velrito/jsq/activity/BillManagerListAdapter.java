/*
 * Binds each bill to a row of the bill manager list, caching the row's views in
 * BillManagerViewHolder. Each bind sets the name and shows the edit and delete icons only in the
 * activity's edit mode. It hides those icons for the built-in "生活账本" book of type 0 and highlights
 * the current book. It also attaches fresh edit and delete listeners that carry this row's bill.
 */
package com.velrito.jsq.activity;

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

class BillManagerListAdapter extends BaseListAdapter {
	final BillListManagerActivity activity;
	
	public BillManagerListAdapter(BillListManagerActivity activity, List items, Context context) {
		super(items, context);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillManagerViewHolder holder = null;
		
		// A new row is inflated once; a recycled row reuses the holder stored in its tag.
		if (convertView==null) {
			holder = new BillManagerViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.bill_manager_list_item, null);
			holder.firstText = (TextView) convertView.findViewById(R.id.bill_manager_tv1);
			holder.nameText = (TextView) convertView.findViewById(R.id.bill_manager_name);
			holder.defaultLabel = (TextView) convertView.findViewById(R.id.bill_manager_name1);
			holder.editButton = (ImageView) convertView.findViewById(R.id.bill_manager_bianji);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.bill_manager_del);
			convertView.setTag(holder);
		} else {
			holder = (BillManagerViewHolder) convertView.getTag();
		}
		
		BillListEntity map = (BillListEntity) this.items.get(position);
		// Every visibility, clickable and background setting below is set in both branches because
		// a recycled row keeps whatever state the previous bill left.
		holder.nameText.setText(map.getName());
		
		// 编辑模式下，显示可编辑/可删除标志。普通情况下，隐藏可编辑/可删除标志。
		if (activity.editMode) {
			holder.editButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.editButton.setClickable(true);
			holder.deleteButton.setClickable(true);
		} else {
			holder.editButton.setVisibility(View.INVISIBLE);
			holder.deleteButton.setVisibility(View.INVISIBLE);
			holder.editButton.setClickable(false);
			holder.deleteButton.setClickable(false);
		}
		
		// 系统缺省账本不可编辑/删除。
		if (holder.nameText.getText().equals("生活账本") && map.getType()==0) {
			// This runs after the edit-mode block, so the default book hides its icons even in
			// edit mode.
			holder.editButton.setVisibility(View.INVISIBLE);
			holder.deleteButton.setVisibility(View.INVISIBLE);
			holder.editButton.setClickable(false);
			holder.deleteButton.setClickable(false);
			holder.defaultLabel.setVisibility(View.VISIBLE);
		} else {
			// GONE, unlike INVISIBLE, frees the label's space for ordinary books.
			holder.defaultLabel.setVisibility(View.GONE);
		}
		
		// 当前选中账本高亮显示
		if (holder.nameText.getText().equals(activity.currentBillName) && map.getType()==activity.currentBillType) {
			// Highlighting needs both the displayed name and the type to match the current book.
			holder.firstText.setBackgroundResource(R.drawable.bill_manager_list_item_shape_pressed);
		} else {
			holder.firstText.setBackgroundResource(R.drawable.bill_manager_list_item_shape);
		}
		
		// The listeners are recreated on every bind, so a recycled row never acts on the bill it
		// showed before.
		holder.editButton.setOnClickListener(new BillEditClickListener(this, map));
		holder.deleteButton.setOnClickListener(new BillDeleteClickListener(this, map));
		return convertView;
	}
	
}
