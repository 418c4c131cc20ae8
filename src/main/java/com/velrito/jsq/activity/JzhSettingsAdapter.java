/*
 * Adapter for the accounting settings list that styles each row by its title. 数据管理 becomes a short
 * header row with no indicator, and 密码保护 shows a switch image that depends on whether a pattern is
 * set. Every other title gets a right arrow and the list selector. Rows are recycled through a
 * JzhSettingsViewHolder kept in the view's tag.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.PatternManager;

import java.util.List;

public class JzhSettingsAdapter extends BaseAdapter {

	private List items;
	private LayoutInflater inflater;
	private Context context;
	final SettingJzhActivity activity ;

	public JzhSettingsAdapter(SettingJzhActivity activity, Context context, List itemList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		JzhSettingsViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_for_jizhang_settings, null);
			holder = new JzhSettingsViewHolder(this);
			holder.spaceView = (ImageView) convertView.findViewById(R.id.iv_height_space);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_indicator);
			convertView.setTag(holder);
		} else {
			holder = (JzhSettingsViewHolder) convertView.getTag();
		}

		holder.titleView.setText((CharSequence) items.get(position));
		// Styling is chosen by exact title text, so changing a title string changes which branch
		// its row takes.
		if (((String) items.get(position)).equals("数据管理")) {

			// Each branch resets both spacer sizes and the indicator visibility, because a
			// recycled row may still carry the other style. Example: the header spacer is 30 by 10
			// dp, against 50 by 20 dp for normal rows.
			ViewGroup.LayoutParams lp = holder.spaceView.getLayoutParams();
			lp.height = DisplayUtils.dpToPx(context, 30.0);
			lp.width = DisplayUtils.dpToPx(context, 10.0);
			holder.indicatorView.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.bg_data_manager);
		} else {
			ViewGroup.LayoutParams lp = holder.spaceView.getLayoutParams();
			lp.height = DisplayUtils.dpToPx(context, 50.0);
			lp.width = DisplayUtils.dpToPx(context, 20.0);
			holder.indicatorView.setVisibility(View.VISIBLE);
			if (((String) items.get(position)).equals("密码保护")) {
				PatternManager pm = new PatternManager(
						activity.appContext);
				// A set pattern shows switch_off, and no pattern shows switch_on.
				if (pm.isPatternSet()) {
					holder.indicatorView
							.setImageResource(R.drawable.switch_off);
				} else {
					holder.indicatorView.setImageResource(R.drawable.switch_on);
				}
				// A plain white background replaces the selector on the password row.
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {

				holder.indicatorView
						.setImageResource(R.drawable.button_right);
				convertView.setBackgroundResource(R.drawable.selector_list_item);
			}

		}

		return convertView;
	}

}
