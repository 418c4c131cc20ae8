/*
 * Builds the rows of MainActivity's settings list from a list of title strings, reusing row views
 * through SettingsViewHolder. Each getView call first resets visibility, background, spacer height
 * and text colour. It then styles the row by its title: group header, password-protection switch,
 * reminder switch, or a plain icon row. Icons come from activity.menuIcons at the same position,
 * so that array must reach every position whose title is not a header.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrito.account.R;
import com.velrito.jsq.model.IdNamePair;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.PatternManager;

import java.util.List;

public class SettingsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Every element must be a String, because getView casts each item to String to compare titles.
	 */
	private List items;

	final MainActivity activity;

	public SettingsAdapter(MainActivity activity, Context context, List items) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v("Lesson", "getView position:" + position);
		final SettingsViewHolder holder;
		// Views are looked up only when a row is first inflated. A recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new SettingsViewHolder(this);
			convertView = inflater.inflate(R.layout.row_item_settings, null);

			holder.spaceImage = (ImageView) convertView.findViewById(R.id.iv_height_space);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.indicatorImage = (ImageView) convertView.findViewById(R.id.iv_indicator);
			holder.holderView = convertView.findViewById(R.id.rl_item_holder);

			convertView.setTag(holder);
		} else {
			holder = (SettingsViewHolder) convertView.getTag();
		}

		// A recycled row keeps the last row's state, so everything a branch below changes is reset
		// first. Without this reset, a header's hidden icon or 29dp spacer would carry over to a
		// normal row.
		holder.iconImage.setVisibility(View.VISIBLE);
		holder.titleText.setVisibility(View.VISIBLE);
		holder.indicatorImage.setVisibility(View.VISIBLE);
		convertView.setBackgroundColor(Color.parseColor("#ffffff"));

		ViewGroup.LayoutParams spaceLayoutParams = holder.spaceImage.getLayoutParams();
		// 44dp is the normal spacer height; header rows shrink it to 29dp below.
		spaceLayoutParams.height = DisplayUtils.dpToPx(context, 44d);
		holder.spaceImage.setLayoutParams(spaceLayoutParams);

		// The title is the item itself, and position also indexes menuIcons in the branches below.
		holder.titleText.setText((CharSequence) items.get(position));
		holder.titleText.setTextColor(Color.parseColor("#848484"));
		// Titles must match exactly: 隐私管理 (privacy), 数据管理 (data management) and 其他 (other). These
		// rows never read menuIcons.
		if (((String) items.get(position)).equals("隐私管理") || ((String) items.get(position)).equals("数据管理")
				|| ((String) items.get(position)).equals("其他")) {
			// 分组标题行
			ViewGroup.LayoutParams spaceLayoutParams1 = holder.spaceImage.getLayoutParams();
			spaceLayoutParams1.height = DisplayUtils.dpToPx(context, 29d);
			holder.spaceImage.setLayoutParams(spaceLayoutParams1);

			holder.iconImage.setVisibility(View.GONE);
			holder.indicatorImage.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.bg_data_manager);

		} else if (((String) items.get(position)).equals("密码保护")) {
			// 密码保护 (password protection): the indicator shows switch_off when a pattern is set and
			// switch_on when none is set.
			holder.iconImage.setImageResource(activity.menuIcons[position]);
			PatternManager pm = new PatternManager(activity.getApplicationContext());
			if (pm.isPatternSet()) {
				holder.indicatorImage.setImageResource(R.drawable.switch_off);
			} else {
				holder.indicatorImage.setImageResource(R.drawable.switch_on);
			}
		} else if (((String) items.get(position)).equals("记账提醒")) {
			SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("user_favorite",
					Context.MODE_PRIVATE);
			// Drawing this row is what seeds the stored reminder values: an IdNamePair of 0 and
			// "20:00" as JSON, and isRemind true. commit writes synchronously, so the read just
			// below already sees them.
			String selectRemindTime = sp.getString("selectRemindTime", null);
			if (selectRemindTime == null) {
				// 首次使用时写入默认提醒设置
				activity.getApplicationContext().getSharedPreferences("user_favorite", Context.MODE_PRIVATE).edit()
						.putString("selectRemindTime", new Gson().toJson(new IdNamePair(0, "20:00"))).commit();
				activity.getApplicationContext().getSharedPreferences("user_favorite", Context.MODE_PRIVATE).edit()
						.putBoolean("isRemind", true).commit();
			}

			// Read through the activity instead of the application context; both open the same
			// user_favorite file by name. Because of the seeding above, the switch shows on until
			// isRemind is stored false.
			if (!activity.getSharedPreferences("user_favorite", Context.MODE_PRIVATE).getBoolean("isRemind", false)) {
				holder.indicatorImage.setImageResource(R.drawable.switch_off);
			} else {
				holder.indicatorImage.setImageResource(R.drawable.switch_on);
			}
			holder.iconImage.setImageResource(activity.menuIcons[position]);
			holder.indicatorImage.setVisibility(View.VISIBLE);
		}
		else {
			// Any other title shows only its icon, with no indicator.
			holder.indicatorImage.setVisibility(View.GONE);
			holder.iconImage.setImageResource(activity.menuIcons[position]);
		}

		// This check runs after the branches, so 修改密码 (change password) still gets the plain icon
		// styling. Its title turns #a8a8a8 when a pattern is set and keeps #848484 otherwise.
		if (((String) items.get(position)).equals("修改密码")) {
			PatternManager pm = new PatternManager(activity.getApplicationContext());
			if (pm.isPatternSet()) {
				holder.titleText.setTextColor(Color.parseColor("#a8a8a8"));
			}
		}
		return convertView;
	}

}
