/*
 * Shows MainCategory entries as text rows holding each entry's name. The list comes only from
 * setItems and is read directly by getCount, getItem and getView, so it must be set before the
 * adapter is attached. A CategorySelectHolder saved in each row's tag keeps the name view for
 * reuse.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.MainCategory;

import java.util.List;

public class CategorySelectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;
	
	public CategorySelectAdapter(Context c) {
		context = c;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setItems(List list) {
		items = list;
	}
	
	/**
	 * Returns the same list given to setItems, or null if it was never set.
	 */
	public List<MainCategory> getItems() {
		return items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategorySelectHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_item_add_category_select_category, null);
			holder = new CategorySelectHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_category);
			convertView.setTag(holder);
		} else {
			holder = (CategorySelectHolder) convertView.getTag();
		}
		// Every entry must be a MainCategory, or this cast throws.
		holder.nameView.setText(((MainCategory)items.get(position)).getName());
		return convertView;
	}

}
