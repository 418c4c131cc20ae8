/*
 * Adapter for the backup list. Each NamedAmount item fills a row with its name, its code shown as
 * the time, and its amount as a size in Kb. Rows are inflated once and then recycled through a
 * SaveDbViewHolder kept in the view's tag.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.NamedAmount;

import java.util.List;

public class SaveDbAdapter extends BaseAdapter {

	/**
	 * Every element must be a NamedAmount, because getView casts each one.
	 */
	private List items;
	private LayoutInflater inflater;
	private Context context;
	final SettingSaveDbActivity activity ;

	public SaveDbAdapter(SettingSaveDbActivity activity, Context context, List itemList) {
		this.activity  = activity ;
		this.context = context;
		this.items = itemList;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position serves as the id, so an id follows the row's place in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SaveDbViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_for_db_save, null);
			holder = new SaveDbViewHolder(this);
			holder.spaceView = (ImageView) convertView.findViewById(R.id.iv_height_space);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
			holder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_indicator);
			convertView.setTag(holder);
		} else {
			holder = (SaveDbViewHolder) convertView.getTag();
		}

		holder.nameView.setText(((NamedAmount) items.get(position)).getName());
		holder.timeView.setText(((NamedAmount) items.get(position)).getCode()) ;
		// %.2f needs a floating-point value, so getAmount must return a float or double; an
		// integer type throws IllegalFormatConversionException. Example: 12.345 becomes 12.35Kb,
		// with the decimal separator taken from the default locale.
		holder.sizeView.setText(String.format("%.2f", ((NamedAmount) items
				.get(position)).getAmount())
				+ "Kb");

		return convertView;
	}

}
