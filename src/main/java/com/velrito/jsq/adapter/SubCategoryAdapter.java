/*
 * Binds a list of CarCategory items to grid cells, reusing each cell's views through a
 * SubCategoryViewHolder kept as the view tag. getView reads mode, groupName and selectedPosition
 * on every bind, so a change to them shows only after the next redraw. The setters never request a
 * redraw, while onSelect does. onAction reorders the shared list in place.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.CarCategory;

import java.util.Collections;
import java.util.List;

public class SubCategoryAdapter extends BaseAdapter implements
		OnSelectListener {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is the list handed to the constructor or setItems and returned by getItems. onAction
	 * reorders it in place, so the caller sees each move.
	 */
	private List items;
	private int mode;// 0-5, picks the corner icon; 2 with the "常用" group makes items shake
	private String groupName;
	private int selectedPosition = -1;

	public SubCategoryAdapter(Context context, List items, int mode,
			String groupName) {
		this.context = context;
		this.items = items;
		this.mode = mode;
		this.groupName = groupName;
		this.inflater = (LayoutInflater) this.context
				.getSystemService("layout_inflater");
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return this.items;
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
		SubCategoryViewHolder viewHolder;
		// Only a new cell is inflated and searched with findViewById. A recycled cell takes its
		// views from the holder stored in its tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.grid_item_sub_category, null);
			viewHolder = new SubCategoryViewHolder(this);
			viewHolder.background = convertView.findViewById(R.id.ll_info_bg);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_item_icon);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			viewHolder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = ((SubCategoryViewHolder) convertView.getTag());
		}
		CarCategory item = (CarCategory) this.items.get(position);
		if (item != null) {
			viewHolder.nameText.setText(item.getName());
			viewHolder.background
					.setBackgroundResource(R.drawable.theme_normal_bg_category_icon);
			viewHolder.icon.setImageResource(item.getIcon(this.context));
			// Modes 0, 2 and 3 hide the corner icon. Mode 1 shows a check on red when
			// getSelected() is 1 and on gray otherwise. Mode 4 shows the delete image and mode 5
			// the edit image, both on red. Any other value keeps whatever the recycled cell
			// showed.
			if (this.mode == 0) {
				viewHolder.checkIcon.setVisibility(View.GONE);
			} else if (this.mode == 1) {
				viewHolder.checkIcon.setVisibility(View.VISIBLE);
				viewHolder.checkIcon.setImageResource(R.drawable.selected_category);
				int isSelected = item.getSelected();
				if (isSelected == 1) {
					viewHolder.checkIcon
							.setBackgroundResource(R.drawable.bg_red_circle);
				} else {
					viewHolder.checkIcon
							.setBackgroundResource(R.drawable.bg_gray_circle);
				}
			} else if (this.mode == 2) {
				viewHolder.checkIcon.setVisibility(View.GONE);
			} else if (this.mode == 3) {
				viewHolder.checkIcon.setVisibility(View.GONE);
			} else if (this.mode == 4) {
				viewHolder.checkIcon.setVisibility(View.VISIBLE);
				viewHolder.checkIcon.setImageResource(R.drawable.del_category);
				viewHolder.checkIcon.setBackgroundResource(R.drawable.bg_red_circle);
			} else if (this.mode == 5) {
				viewHolder.checkIcon.setVisibility(View.VISIBLE);
				viewHolder.checkIcon.setImageResource(R.drawable.edit_category);
				viewHolder.checkIcon.setBackgroundResource(R.drawable.bg_red_circle);
			}

		}
		// Both branches set visibility because a recycled cell may still be invisible from an
		// earlier position.
		if (position == this.selectedPosition) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		
		// groupName is read only when mode is 2 and must then be non-null. clearAnimation stops a
		// shake that a recycled cell may still carry.
		if((mode == 2) && (groupName.equals("常用"))){
			Animation animation = AnimationUtils.loadAnimation(this.context,
					R.anim.shake_7);
			convertView.startAnimation(animation);
		}else{
			convertView.clearAnimation();
		}
		return convertView;
	}

	/**
	 * Moves the item at index to lastIndex with adjacent swaps, shifting the items between them by
	 * one place: [A,B,C,D] with index 0 and lastIndex 2 gives [B,C,A,D]. Both indexes must be in
	 * range, and nothing redraws here.
	 */
	@Override
	public void onAction(int index, int lastIndex) {
		CarCategory item = (CarCategory) this.items.get(index);
		if (index < lastIndex) {
			for (int i = index; i < lastIndex; i++) {
				Collections.swap(this.items, i, i + 1);
			}
		} else if (index > lastIndex) {
			for (int i = index; i > lastIndex; i--) {
				Collections.swap(this.items, i, i - 1);
			}
		}
		this.items.set(lastIndex, item);
	}

	@Override
	public void onSelect(int position) {
		// The starting value -1 matches no position, so all cells show until this is called. The
		// redraw then draws the chosen cell invisible.
		this.selectedPosition = position;
		notifyDataSetChanged();
	}
}
