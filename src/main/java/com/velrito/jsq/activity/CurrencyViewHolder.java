/*
 * Holds the two name labels and the check icon of one currency row, for reuse by
 * SelectCurrencyAdapter.
 */
package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

class CurrencyViewHolder {
	final SelectCurrencyAdapter adapter ;
	TextView zhText;
	TextView enText;
	ImageView checkedIcon;
	
	CurrencyViewHolder( SelectCurrencyAdapter adapter ){
		this.adapter = adapter ;
	}
	
}
