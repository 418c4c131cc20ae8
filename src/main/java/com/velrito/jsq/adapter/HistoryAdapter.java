/*
 * BaseAdapter over a list of CalcHistory objects, one row each, showing the process text and the
 * result prefixed with "=". Rows are inflated once and reused through a holder kept in the view's
 * tag.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.CalcHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists CalcHistory rows: the expression, then "=" and its result.
 */
public class HistoryAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Starts empty, so nothing shows until setItems. The list is raw, so every element must be a
	 * CalcHistory for getItemId and getView.
	 */
	private List items = new ArrayList();

	public HistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List items) {
		// Keeps the given list itself; notifyDataSetChanged makes the list view query getCount and
		// getView again.
		this.items = items;
		notifyDataSetChanged();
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
		// Row ids come from the stored history id, not from the position.
		return ((CalcHistory) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryTextHolder holder;
		// A recycled row already carries its holder in the tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cal_history, parent, false);
			holder = new CategoryTextHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.tv_process);
			holder.detail = (TextView) convertView.findViewById(R.id.tv_result);
			convertView.setTag(holder);
		} else {
			holder = (CategoryTextHolder) convertView.getTag();
		}
		CalcHistory item = (CalcHistory) items.get(position);
		holder.label.setText(item.getProcess());
		// For example, a result of 12 shows as "=12".
		holder.detail.setText("=" + item.getResult());
		return convertView;
	}
}
