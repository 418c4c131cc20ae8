/*
 * Fills a grid with icons whose drawable names are carried inside list strings. getView takes the
 * part after the first ",," separator, resolves it to a drawable id in the app's own package, and
 * sets it on the ImageView cached in an IconGridHolder. The list must be given through setItems
 * before the grid asks for its count.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrito.account.R;

import java.util.List;

public class IconGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;
	
	public IconGridAdapter(Context c) {
		context = c;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setItems(List list) {
		items = list;
	}
	
	public List<String> getItems() {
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
		IconGridHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_add_category_selected_icon, null);
			holder = new IconGridHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (IconGridHolder) convertView.getTag();
		}
		// For "food,,ic_food" the split gives ["food", "ic_food"] and "ic_food" is looked up. A
		// string without ",," throws here, and any exception leaves the image as it was.
		try {
			// item format: "...,,drawableName"
			holder.iconView.setImageResource(context.getResources().getIdentifier(((String)items.get(position)).split(",,")[1], "drawable", context.getPackageName()));
		} catch (Exception e) {
		}
		return convertView;
	}

}
