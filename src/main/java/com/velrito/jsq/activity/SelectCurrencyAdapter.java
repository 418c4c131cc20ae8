/*
 * Rows come from setData, which swaps in new lists without calling notifyDataSetChanged, so a
 * refresh must be triggered separately. getView checks a row against the activity's checked
 * indexes by looking each index up in MoreExchangeRateActivity.currencyNames and comparing that
 * entry with the row's name from the first list.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Lists currencies from two parallel name lists and shows a check icon on rows whose currency
 * index is in the activity's checkedIndexes.
 */
public class SelectCurrencyAdapter extends BaseAdapter {

	private List zhNames;
	private List enNames;
	private LayoutInflater inflater;
	private Context context;

	final SelectCommonCurrencyActivity activity ;
	
	public SelectCurrencyAdapter( SelectCommonCurrencyActivity activity, Context context ) {
		this.activity =activity ;
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Empty lists keep getCount at zero until setData runs, so the list can be attached before
		// data arrives.
		this.zhNames = new ArrayList(); 
		this.enNames = new ArrayList(); 
	}
	
	/**
	 * The lists are stored by reference. enNames must be at least as long as zhNames, because the
	 * count comes from zhNames alone.
	 */
	public void setData( List zhNames, List enNames ) {
		this.zhNames = zhNames;
		this.enNames = enNames;
	}

	@Override
	public int getCount() {
		return zhNames.size();
	}

	@Override
	public Object getItem(int position) {
		return zhNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CurrencyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_for_select_currency, null);
			holder = new CurrencyViewHolder(this);
			holder.zhText = (TextView) convertView.findViewById(R.id.tv_zh);
			holder.enText = (TextView) convertView.findViewById(R.id.tv_en);
			holder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
			convertView.setTag(holder);
		} else {
			holder = (CurrencyViewHolder) convertView.getTag();
		}
		holder.zhText.setText((CharSequence) zhNames.get(position));
		holder.enText.setText((CharSequence) enNames.get(position));
		
		
		// Hiding the icon first is needed because a recycled row may still show the check from an
		// earlier position.
		holder.checkedIcon.setVisibility(View.INVISIBLE) ;
		for( int i = 0; i < activity.checkedIndexes.size(); i++ ) {
			// Matching compares names, not positions. Example: if checkedIndexes holds 3 and
			// currencyNames[3] equals this row's name, the icon shows. Each index must fall within
			// currencyNames, or the lookup throws.
			if( MoreExchangeRateActivity.currencyNames[(Integer)activity.checkedIndexes.get(i)].equals(zhNames.get(position)) ) {
				holder.checkedIcon.setVisibility(View.VISIBLE) ;
			}
		}
		
		return convertView;
	}

}
