/*
 * Draws one page of at most ten BusinessCategory items, copied out of the full list when the
 * adapter is built. A cell looks selected only when the page given at construction equals
 * currentPage and its position within the page equals selectedItem. A selected cell shows its
 * selected icon, the category background and the selected name color. Both markers start at -1,
 * and their setters do not redraw.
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
import com.velrito.jsq.model.BusinessCategory;

import java.util.ArrayList;
import java.util.List;

public class PagedGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;
	private int page;
	private int selectedItem;
	private int currentPage;

	public PagedGridAdapter(Context context, List items, int page) {
		this.context = context;
		this.page = page;
		this.selectedItem = -1; //所选项
		this.currentPage = -1; //所选页
		// This is a new list, so later changes to the passed list do not reach this page.
		this.items = new ArrayList();
		// Page p covers indexes 10p to 10p+9, cut at the list end. With 25 items, page 2 holds
		// indexes 20 to 24, and page 3 starts past the end and stays empty.
		int startPosition = page * 10;
		int endPosition = startPosition + 10;
		for (int i = startPosition; (i < items.size()) && (i < endPosition); i++) {
			this.items.add(items.get(i));
		}
		this.inflater = ((LayoutInflater) this.context
				.getSystemService("layout_inflater"));
	}

	public void setSelectedItem(int position) {
		this.selectedItem = position; //所选项
	}

	public void setCurrentPage(int page) {
		this.currentPage = page; //所选页
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PagedGridViewHolder viewHolder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.jz_item, null);
			viewHolder = new PagedGridViewHolder(this);
			viewHolder.background = convertView.findViewById(R.id.item_bg);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.itemImage);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.itemText);
			// The transparent background is set only when the cell is inflated, and recycled cells
			// keep it.
			convertView.setBackgroundResource(android.R.color.transparent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = ((PagedGridViewHolder) convertView.getTag());
		}
		BusinessCategory item = (BusinessCategory) this.items.get(position);
		if (item != null) {
			viewHolder.nameText.setText(item.getName());
			// Both branches set the icon, the background and the name color, so a recycled cell
			// never keeps another cell's selected look.
			if ((this.page == this.currentPage)
					&& (this.selectedItem == position)) {
				viewHolder.icon.setImageResource(item.getSelectedIcon(this.context));
                viewHolder.background
						.setBackgroundResource(R.drawable.theme_normal_bg_category_icon);
				int color = this.context.getResources().getColor(
						R.color.jiyibi_category_name_selected_color);
				viewHolder.nameText.setTextColor(color);
			} else {
				viewHolder.icon
				        .setImageResource(item.getIcon(this.context));
				viewHolder.background.setBackgroundResource(android.R.color.transparent);
  
				int color = this.context.getResources().getColor(
						R.color.jiyibi_category_name_normal_color);
				viewHolder.nameText.setTextColor(color);
			}
		}
		return convertView;
	}
}
