/*
 * Fills the travel screen's four preview rows and three monthly summary texts after reloading data
 * off the UI thread. doInBackground only calls reloadBillList. onPostExecute then reads bills,
 * monthIncome, monthExpenses and monthBalance straight from the fragment, so it depends on that
 * reload having filled them. The first row gets extra treatment: a shortened description, an image
 * mark and a colour chosen by kind, while rows 2 to 4 are coloured by the sign of their value.
 * Last, the First_Open_Screen_Flash flag is set to false.
 */
package com.velrito.jsq.fragement;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.velrito.account.R;
import com.velrito.jsq.util.LockStateStore;

import java.util.Calendar;

class TravelRefreshTask extends AsyncTask<Void, Void, Integer> {
  final BillTravelFragment travelFragment;

  TravelRefreshTask(BillTravelFragment fragment) {
	travelFragment = fragment;
  }

  protected Integer doInBackground(Void... notused) {
	return travelFragment.reloadBillList();
  }

  protected void onPostExecute(Integer count) {
	super.onPostExecute(count);
	Log.v("BillTravelFragment", "onPostExecute end");
	// Indexes 0 to 3 are read with no size check, so bills must hold at least four entries here.
	travelFragment.itemImage1.setImageResource(travelFragment.bills.get(0).getCategoryIconRes(travelFragment.getActivity()));
	travelFragment.itemImage2.setImageResource(travelFragment.bills.get(1).getCategoryIconRes(travelFragment.getActivity()));								
	travelFragment.itemImage3.setImageResource(travelFragment.bills.get(2).getCategoryIconRes(travelFragment.getActivity()));	
	travelFragment.itemImage4.setImageResource(travelFragment.bills.get(3).getCategoryIconRes(travelFragment.getActivity()));
	
	travelFragment.itemText1.setText(travelFragment.bills.get(0).getCategory());
	travelFragment.itemText2.setText(travelFragment.bills.get(1).getCategory());
	travelFragment.itemText3.setText(travelFragment.bills.get(2).getCategory());
	travelFragment.itemText4.setText(travelFragment.bills.get(3).getCategory());
	
	CharSequence desc = travelFragment.bills.get(0).getDesc();
	// Descriptions longer than five characters are cut to five plus an ellipsis: "breakfast"
	// becomes "break...".
	if(desc != null && desc.length() > 5) {
	desc = desc.subSequence(0, 5) + "...";
	}
	// The image mark reflects only the first bill: it is shown when that bill's image path is
	// non-null and non-empty.
	if(travelFragment.bills.get(0).getImagePath() != null && !"".equals(travelFragment.bills.get(0).getImagePath()))
	travelFragment.showImageMark.setVisibility(View.VISIBLE);
	else
	travelFragment.showImageMark.setVisibility(View.GONE);
	
	travelFragment.itemTime1.setText(travelFragment.bills.get(0).getTimeStr() + " " + (desc == null? "" : desc));
	travelFragment.itemTime2.setText(travelFragment.bills.get(1).getTimeStr());
	// The hint shows today's day of month, for example "7", whatever the bills' dates.
	int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	Log.v("Bill", "day:" + day);
	travelFragment.itemTimeHint.setVisibility(View.VISIBLE);
	travelFragment.itemTimeHint.setText(day + "");
	travelFragment.itemTime3.setText(travelFragment.bills.get(2).getTimeStr());
	travelFragment.itemTime4.setText(travelFragment.bills.get(3).getTimeStr());
	
	travelFragment.itemKind1.setText(travelFragment.bills.get(0).getKindStr());
	travelFragment.itemKind2.setText(travelFragment.bills.get(1).getKindStr());
	travelFragment.itemKind3.setText(travelFragment.bills.get(2).getKindStr());
	travelFragment.itemKind4.setText(travelFragment.bills.get(3).getKindStr());
	
	double value = travelFragment.bills.get(0).getValue();
	// The first row's colour follows kind, not value. An empty kind string blanks the amount;
	// otherwise a negative kind takes the expense colour, a positive kind the income colour and
	// zero the transfer colour. The amount uses two decimals, so 12.5 shows as ￥12.50.
	if(travelFragment.bills.get(0).getKindStr().equals(""))
	travelFragment.itemValue1.setText("");
	else if(travelFragment.bills.get(0).getKind() < 0) {
		travelFragment.itemValue1.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
		travelFragment.itemValue1.setText("￥" + String.format("%.2f", value));
	} else if(travelFragment.bills.get(0).getKind() > 0) {
		travelFragment.itemValue1.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_income_value_color));
		travelFragment.itemValue1.setText("￥" + String.format("%.2f", value));
	} else {
		travelFragment.itemValue1.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_transfer_value_color));			
		travelFragment.itemValue1.setText("￥" + String.format("%.2f", value));
	}
	
	value = travelFragment.bills.get(1).getValue();
	// Rows 2 to 4 are coloured by value: below 0 takes the expense colour, from 0 up to under
	// 0.001 the zero colour, and anything else the income colour. For example, 0.0004 counts as
	// zero and prints as ￥0.00.
	if(value < 0) {
		travelFragment.itemValue2.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
	} else if(value < 0.001) {
		travelFragment.itemValue2.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
	} else {
		travelFragment.itemValue2.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_income_value_color));
	}
	travelFragment.itemValue2.setText("￥" + String.format("%.2f", value));
	
	value = travelFragment.bills.get(2).getValue();
	if(value < 0) {
		travelFragment.itemValue3.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
	} else if(value < 0.001) {
		travelFragment.itemValue3.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
	} else {
		travelFragment.itemValue3.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_income_value_color));
	}
	travelFragment.itemValue3.setText("￥" + String.format("%.2f", value));
	
	value = travelFragment.bills.get(3).getValue();
	if(value < 0) {
		travelFragment.itemValue4.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
	} else if(value < 0.001) {
		travelFragment.itemValue4.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
	} else {
		travelFragment.itemValue4.setTextColor(travelFragment.getResources().getColor(R.color.bill_list_item_income_value_color));
	}
	travelFragment.itemValue4.setText("￥" + String.format("%.2f", value));
	
	double value1;
	// Totals above 100,000,000 are divided by 1e8 and get the 亿 suffix, and those above 1,000,000
	// are divided by 1e4 and get 万. For example, 2,500,000 shows as 250.00万.
	if(travelFragment.monthIncome > 100000000) {
		value = travelFragment.monthIncome / 100000000;
		travelFragment.monthIncomeText.setText("本月收入\n" + String.format("%.2f", value) + "亿");
	} else if(travelFragment.monthIncome > 1000000) {
		value1 = travelFragment.monthIncome / 10000;
		travelFragment.monthIncomeText.setText("本月收入\n" + String.format("%.2f", value1) + "万");
	} else travelFragment.monthIncomeText.setText("本月收入\n"+ String.format("%.2f", travelFragment.monthIncome));
	
	if(travelFragment.monthExpenses > 100000000) {
		value = travelFragment.monthExpenses / 100000000;
		travelFragment.monthExpensesText.setText("本月支出\n" + String.format("%.2f", value) + "亿");
	} else if(travelFragment.monthExpenses > 1000000) {
		value1 = travelFragment.monthExpenses / 10000;
		travelFragment.monthExpensesText.setText("本月支出\n" + String.format("%.2f", value1) + "万");
	} else travelFragment.monthExpensesText.setText("本月支出\n"+ String.format("%.2f", travelFragment.monthExpenses));
	
	// The balance can be negative, so the thresholds test its absolute value while the sign is
	// kept: -3,000,000 shows as -300.00万.
	if(Math.abs(travelFragment.monthBalance) > 100000000) {
		value = travelFragment.monthBalance / 100000000;
		travelFragment.monthBalanceText.setText("本月结余\n" + String.format("%.2f", value) + "亿");
	} else if(Math.abs(travelFragment.monthBalance) > 1000000) {
		value1 = travelFragment.monthBalance / 10000;
		travelFragment.monthBalanceText.setText("本月结余\n" + String.format("%.2f", value1) + "万");
	} else travelFragment.monthBalanceText.setText("本月结余\n"+ String.format("%.2f", travelFragment.monthBalance));
	
	// Written false on every completed refresh, so readers of First_Open_Screen_Flash see false
	// once this task has finished once.
	LockStateStore.getInstance(travelFragment.context).putFlag("First_Open_Screen_Flash", false);
  }
}
