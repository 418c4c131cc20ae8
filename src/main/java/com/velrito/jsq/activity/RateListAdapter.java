/*
 * Adapts a JSONArray of chosen currencies to rows of the exchange-rate list, plus one trailing
 * add-more row. Each currency row shows names from MoreExchangeRateActivity's static tables and a
 * value. The row at the activity's pendingCount shows baseRate itself, and every other row
 * converts baseRate from the pending currency using rates from rateDao, or the activity's
 * rateValues when rateDao has none. RateSelectClickListener changes pendingCount and baseRate and
 * refreshes this adapter.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.util.JsonUtils;

import org.json.JSONArray;

public class RateListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private JSONArray currencyArray;
	final MoreExchangeRateActivity activity;

	public RateListAdapter(MoreExchangeRateActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(JSONArray data) {
		this.currencyArray = data;
	}

	public JSONArray getData() {
		return this.currencyArray;
	}

	/**
	 * The count is the array length plus one for the add-more row, so with no data the list still
	 * shows that single row.
	 */
	@Override
	public int getCount() {
		if (currencyArray == null) {
			return 1;
		} else {
			return currencyArray.length() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		if (currencyArray == null) {
			return null;
		}
		return JsonUtils.getObjectAt(currencyArray, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RateViewHolder vh;
		// Row views are inflated only when none is recycled, and their children are cached in a
		// RateViewHolder kept as the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_for_exchange, null);
			vh = new RateViewHolder(this);
			vh.currencyLayout = convertView.findViewById(R.id.rl_currency);
			vh.addMoreLayout = convertView.findViewById(R.id.rl_add_more);
			vh.zhName = (TextView) convertView.findViewById(R.id.tv_zh);
			vh.enName = (TextView) convertView.findViewById(R.id.tv_en);
			vh.enName.setTypeface(APP.getInstance().typefaceThin);
			vh.valueView = (TextView) convertView.findViewById(R.id.tv_value);
			vh.valueView.setTypeface(APP.getInstance().typefaceThin);
			convertView.setTag(vh);
		} else {
			vh = (RateViewHolder) convertView.getTag();
		}
		// Both layouts are hidden first because a recycled view may come from either kind of row.
		vh.currencyLayout.setVisibility(View.GONE);
		vh.addMoreLayout.setVisibility(View.GONE);
		// the last row is the "add more" entry
		if ((currencyArray == null && position == 0) || position == currencyArray.length()) {
			vh.addMoreLayout.setVisibility(View.VISIBLE);
		} else {
			vh.currencyLayout.setVisibility(View.VISIBLE);
			// currencyIndex selects the entry in the static name and code tables and in
			// rateValues; 0 is passed as the default.
			int currencyIndex = JsonUtils.optInt(JsonUtils.getObjectAt(currencyArray, position), "currencyIndex", 0);
			vh.zhName.setText(MoreExchangeRateActivity.currencyNames[currencyIndex]);
			vh.enName.setText(MoreExchangeRateActivity.currencyCodes[currencyIndex]);
			if (this.activity.pendingCount == position) {
				// String.format without a locale uses the default one, so the decimal separator
				// may be a comma.
				vh.valueView.setText(String.format("%.4f", this.activity.baseRate));
			} else {
				// A non-null rate from rateDao replaces the rateValues entry for both the pending
				// currency and this row's currency.
				int pendingIndex = JsonUtils.optInt(JsonUtils.getObjectAt(currencyArray, this.activity.pendingCount), "currencyIndex", 0);
				double x1 = Double.parseDouble(this.activity.rateValues[pendingIndex]);
				String ss11 = this.activity.rateDao.findRateTo(MoreExchangeRateActivity.currencyCodes[pendingIndex]);
				if (ss11 != null) {
					x1 = Double.parseDouble(ss11);
				}

				double x2 = Double.parseDouble(this.activity.rateValues[currencyIndex]);
				String ss2 = this.activity.rateDao.findRateTo(MoreExchangeRateActivity.currencyCodes[currencyIndex]);
				if (ss2 != null) {
					x2 = Double.parseDouble(ss2);
				}
				// For example, a pending rate of 7.0, baseRate 100 and a row rate of 0.9 give 100
				// * 7.0 / 0.9, shown as 777.7778.
				double r = x1 * this.activity.baseRate / x2;
				vh.valueView.setText(String.format("%.4f", r));
			}

		}

		return convertView;
	}
}
