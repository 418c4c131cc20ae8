/*
 * Supplies one page of up to ten BillCategory entries to an AdapterView and highlights at most one
 * of them. The constructor copies this page's slice of the full list. setSelectedPage and
 * setSelectedItem set the selection, and getView draws each cell, turning the category's icon name
 * into a drawable through the APP singleton rather than asking the category for a resource id.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.model.BillCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryPageAdapterE extends BaseAdapter {
	private Context context;
	private List items;
	private int page;
	/**
	 * Both start at -1, which matches no page and no position, so nothing is highlighted until the
	 * setters are called.
	 */
	private int selectedItem;
	private int selectedPage;
	private LayoutInflater inflater; 

	public CategoryPageAdapterE(Context context, List categories,
			int page) {
		this.context = context;
		this.page = page;
		selectedItem = -1;
		selectedPage = -1;
		items = new ArrayList();
		// Copies indices page*10 through page*10+9 and stops at the end of the list: with 25
		// categories, page 2 holds indices 20 to 24, which is five items.
		for (int i = page * 10; i < categories.size()
				&& i < (page + 1) * 10; i++) {
			items.add(categories.get(i));
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * @param selectedItem
	 *            the selectedItem to set
	 */
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * @param selectedPage
	 *            the selectedPage to set
	 */
	public void setSelectedPage(int selectedPage) {
		this.selectedPage = selectedPage;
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
		CategoryHolderE holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jz_item, null);
			holder = new CategoryHolderE(this);
			holder.background = convertView.findViewById(R.id.item_bg);
			holder.icon = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.label = (TextView) convertView.findViewById(R.id.itemText);
			convertView.setBackgroundResource(android.R.color.transparent);
			convertView.setTag(holder);
		}
		else{
			holder = (CategoryHolderE) convertView.getTag();
		}
		
		BillCategory bc = (BillCategory) items.get(position);
		// A null entry skips all binding for this cell.
		if (bc != null) {
			holder.label.setText(bc.getName());
			// The selection counts only when the page matches and selectedItem equals the position
			// within this page, 0 to 9.
			if (page == selectedPage && selectedItem == position) {
				// The selected icon name is resolved to a resource id by APP.getInstance(), which
				// must be available whenever cells are drawn.
				holder.icon.setImageResource(APP.getInstance().getIconResId(
						bc.getSelectedIcon()));
				holder.background
						.setBackgroundResource(R.drawable.theme_normal_bg_category_icon);
				holder.label.setTextColor(context.getResources().getColor(
						R.color.jiyibi_category_name_selected_color));
			} else {
				holder.icon.setImageResource(APP.getInstance().getIconResId(
						bc.getIcon()));
				holder.background
				.setBackgroundResource(android.R.color.transparent);
				holder.label.setTextColor(context.getResources().getColor(
						R.color.jiyibi_category_name_normal_color));
			}
		}


		return convertView;
	}

}
