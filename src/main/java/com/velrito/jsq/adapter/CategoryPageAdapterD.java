/*
 * Supplies one page of up to ten TravelCategory entries to an AdapterView and highlights at most
 * one of them. The constructor takes this page's slice of the full list. setSelectedPage and
 * setSelectedItem set the selection, and getView gives the matching cell the selected icon,
 * background and text color, and all other cells the normal ones.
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
import com.velrito.jsq.model.TravelCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryPageAdapterD extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;
	private int page;
	/**
	 * Both start at -1, which matches no page and no position, so no cell is highlighted before
	 * the setters run.
	 */
	private int selectedItem;
	private int selectedPage;
	public CategoryPageAdapterD(Context context, List categories,
			int page) {
		this.context = context;
		this.page = page;
		selectedItem = -1;
		selectedPage = -1;
		items = new ArrayList();
		// Copies indices page*10 through page*10+9 and stops at the end of the list: with 30
		// categories, page 2 holds indices 20 to 29, which is ten items.
		for (int i = page * 10; i < categories.size()
				&& i < (page + 1) * 10; i++) {
			items.add(categories.get(i));
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * @param selectedItem the selectedItem to set
	 */
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * @param selectedPage the selectedPage to set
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
		CategoryHolderD holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jz_item, null);
			holder = new CategoryHolderD(this);
			holder.background = convertView.findViewById(R.id.item_bg);
			holder.icon = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.label = (TextView) convertView.findViewById(R.id.itemText);
			convertView.setBackgroundResource(android.R.color.transparent);
			convertView.setTag(holder);
		}else{
			holder = (CategoryHolderD ) convertView.getTag();
		}
		
		TravelCategory bc = (TravelCategory) items.get(position);
		// A null entry skips all binding for this cell.
		if (bc != null) {
			holder.label.setText(bc.getName());
			// Highlighting needs the page to match and selectedItem to equal the position within
			// this page, 0 to 9, not the index in the full list.
			if (page == selectedPage && selectedItem == position) {
				holder.icon.setImageResource(bc.getSelectedIconResId(context));
				holder.background
						.setBackgroundResource(R.drawable.theme_normal_bg_category_icon);
				holder.label.setTextColor(context.getResources().getColor(
						R.color.jiyibi_category_name_selected_color));
			} else {
				holder.icon.setImageResource(bc.getIconResId(context));
				holder.background
						.setBackgroundResource(android.R.color.transparent);
				holder.label.setTextColor(context.getResources().getColor(
						R.color.jiyibi_category_name_normal_color));
			}
		}
		return convertView;
	}

}
