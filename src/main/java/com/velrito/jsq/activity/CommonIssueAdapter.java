/*
 * List adapter that shows each string in the given list as the title of a settings-style row. It
 * reuses recycled rows through a CommonIssueViewHolder stored in the view's tag.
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

import java.util.List;

public class CommonIssueAdapter extends BaseAdapter {

	/**
	 * Every element must be a CharSequence, because getView casts each one to set the title.
	 */
	private List items;
	private LayoutInflater inflater;
	private Context context;
	final SettingCommonIssueActivity activity ;

	public CommonIssueAdapter(SettingCommonIssueActivity activity, Context context, List itemList) {
		this.activity = activity ;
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
		// The position doubles as the id, so an id follows the row's place rather than the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommonIssueViewHolder holder;
		// Only a fresh row is inflated and looked up. A recycled row reuses the holder from its
		// tag, which avoids repeating the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_for_jizhang_settings, null);
			holder = new CommonIssueViewHolder(this);
			holder.spaceView = (ImageView) convertView.findViewById(R.id.iv_height_space);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_indicator);
			convertView.setTag(holder);
		} else {
			holder = (CommonIssueViewHolder) convertView.getTag();
		}

		holder.titleView.setText((CharSequence) items.get(position));
	
		// The background is set on every bind, so any recycled row ends up with the list selector.
		convertView.setBackgroundResource(R.drawable.selector_list_item);

		return convertView;
	}

}
