/*
 * Lists MainCategory rows with one highlighted position and a mode that controls a per-row action
 * button. getView sets each row's name and shows a delete, edit or add icon according to the mode
 * and the entry's flag or name. The adapter listens for clicks on both views, reads the row
 * position from the clicked view's tag, and forwards it to the OnCategoryActionListener.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.MainCategory;

import java.util.List;

/**
 * 一级分类列表适配器
 * 
 *
 */
public class MainCategoryAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private int selectedPosition;
	private int mode;
	private LayoutInflater inflater;
	private List items;
	private Typeface typeface;
	
	/**
	 * Only stores the index; the highlight moves on the next getView pass, such as after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	public int getSelectedPosition() {
		return this.selectedPosition;
	}
	
	public void setMode(int m) {
		mode = m;
	}
	
	

	public void setItems(List l) {
		items = l;
	}
	
	public List<MainCategory> getItems() {
		return items;
	}
	
	/**
	 * Starts with the first row selected and mode 0, in which no action button appears.
	 */
	public MainCategoryAdapter(Context c, List list) {
		context = c;
		items = list;
		selectedPosition = 0;
		mode = 0;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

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
		MainCategoryHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_main_category, null);
			holder = new MainCategoryHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.nameView.setTypeface(typeface);
			holder.deleteEditButton = (ImageView) convertView.findViewById(R.id.ib_deledit_mainctgr);
			convertView.setTag(holder);
		} else {
			holder = (MainCategoryHolder) convertView.getTag();
		}
		MainCategory data = (MainCategory)items.get(position);
		holder.nameView.setText(data.getName());
		holder.nameView.setTag(position);
		holder.nameView.setOnClickListener(this);
		// Hidden first on every bind so a recycled row drops the icon of its previous entry.
		holder.deleteEditButton.setVisibility(View.GONE);
		holder.deleteEditButton.setTag(position);
		holder.deleteEditButton.setOnClickListener(this);
		// Modes 4 and 5 show delete or edit only when the flag is 1; mode 3 shows the add icon
		// only on the row named "新增".
		if (mode==4 && data.getFlag()==1) {
			holder.deleteEditButton.setImageResource(R.drawable.del_main);
			holder.deleteEditButton.setVisibility(View.VISIBLE);
		} else if (mode==5 && data.getFlag()==1) {
			holder.deleteEditButton.setImageResource(R.drawable.edit_main);
			holder.deleteEditButton.setVisibility(View.VISIBLE);
		} else if(mode==3 && data.getName().equals("新增")){
			holder.deleteEditButton.setImageResource(R.drawable.add_gray);
			holder.deleteEditButton.setVisibility(View.VISIBLE);
		}
		if (position == selectedPosition) {
			convertView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.more_category_list_item));
		}
		return convertView;
	}

	private OnCategoryActionListener listener;
	@Override
	public void onClick(View v) {
		// Both clickable views carry their row position as an Integer tag set in getView.
		Integer position = (Integer) v.getTag();
		// A name tap reports mode -1 and a button tap reports the current mode; with no listener
		// set, the tap is dropped.
		switch (v.getId()) {
		case R.id.tv_name:
			if (listener!=null) {
				listener.onAction(position, -1);
			}
			break;
		case R.id.ib_deledit_mainctgr:
			if (listener!=null) {
				listener.onAction(position, mode);
			}
			break;
		}
	}
	
	/** 外部调用,提供接口 */
	public void setListener(OnCategoryActionListener l) {
		listener = l;
	}

}
