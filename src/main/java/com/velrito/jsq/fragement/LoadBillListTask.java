/*
 * Fills the bill fragment's summary widgets after reloading its bill list off the main thread.
 * doInBackground calls loadBillData, which asks the fragment to rebuild billList and its month
 * totals. onPostExecute then hands the result to updateViews, which reads the first four list
 * entries into four rows of icon, label, date, time and amount views, and formats the month
 * income, expense and balance figures. The fragment's list and totals are shared state, and
 * updateViews reads them only after reloadBillList has returned.
 */
package com.velrito.jsq.fragement;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.util.LockStateStore;

import java.util.Calendar;

class LoadBillListTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * Fragment whose list, totals and views this task reads and writes; it is held for the task's
	 * whole lifetime.
	 */
	final BillFragment fragment;

	LoadBillListTask(BillFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return loadBillData(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		updateViews(result);
	}

	/**
	 * Runs on the worker thread; the fragment reload fills billList and the month totals that
	 * updateViews later reads, and its Integer result is passed through unchanged.
	 */
	protected Integer loadBillData(Void... params) {
		return fragment.reloadBillList();
	}

	/**
	 * Runs on the main thread and needs billList to hold at least four entries, since indexes 0 to
	 * 3 are read without checks.
	 */
	protected void updateViews(Integer result) {
		super.onPostExecute(result);
		Log.v("BillFragment", "onPostExecute end");
		fragment.categoryIcon1.setImageResource(APP.getInstance().getIconResId(((BillEntity) fragment.billList.get(0)).getCategory()));
		fragment.categoryIcon2.setImageResource(APP.getInstance().getIconResId(((BillEntity) fragment.billList.get(1)).getCategory()));
		fragment.categoryIcon3.setImageResource(APP.getInstance().getIconResId(((BillEntity) fragment.billList.get(2)).getCategory()));
		fragment.categoryIcon4.setImageResource(APP.getInstance().getIconResId(((BillEntity) fragment.billList.get(3)).getCategory()));

		fragment.categoryLabel1.setText(((BillEntity) fragment.billList.get(0)).getKindName());
		fragment.categoryLabel2.setText(((BillEntity) fragment.billList.get(1)).getKindName());
		fragment.categoryLabel3.setText(((BillEntity) fragment.billList.get(2)).getKindName());
		fragment.categoryLabel4.setText(((BillEntity) fragment.billList.get(3)).getKindName());

		// Only the first row shows a description, cut to five characters plus an ellipsis, so
		// "lunch with team" becomes "lunch...".
		String desc = ((BillEntity) fragment.billList.get(0)).getDesc();
		if (desc != null && desc.length() > 5) {
			desc = desc.subSequence(0, 5) + "...";
		}

		// The image mark is shown only when the first entry has a non-null, non-empty image path.
		if (((BillEntity) fragment.billList.get(0)).getImagePath() != null&&!"".equals(((BillEntity) fragment.billList.get(0)).getImagePath())) {
			fragment.showImageMark.setVisibility(View.VISIBLE);
		} else {
			fragment.showImageMark.setVisibility(View.GONE);
		}

		fragment.timeLabel1.setText(((BillEntity) fragment.billList.get(0)).getDateStr()+" "+ (desc == null ? "" : desc));

		fragment.timeLabel2.setText(((BillEntity) fragment.billList.get(1)).getDateStr());

		// The hint label shows today's day of the month, such as 17, taken from the device clock
		// rather than from any bill.
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);
		Log.v("Bill", "day:" + day);

		fragment.timeHintLabel.setVisibility(View.VISIBLE);
		fragment.timeHintLabel.setText(day + "");

		fragment.timeLabel3.setText(((BillEntity) fragment.billList.get(2)).getDateStr());
		fragment.timeLabel4.setText(((BillEntity) fragment.billList.get(3)).getDateStr());

		fragment.kindLabel1.setText(((BillEntity) fragment.billList.get(0)).getTimeStr());
		fragment.kindLabel2.setText(((BillEntity) fragment.billList.get(1)).getTimeStr());
		fragment.kindLabel3.setText(((BillEntity) fragment.billList.get(2)).getTimeStr());
		fragment.kindLabel4.setText(((BillEntity) fragment.billList.get(3)).getTimeStr());

		// The first row's colour comes from the sign of the entry's kind (negative uses the
		// expense colour, positive the income colour, zero the transfer colour), and an empty time
		// string leaves the amount blank.
		double val = ((BillEntity) fragment.billList.get(0)).getValue();
		if (((BillEntity) fragment.billList.get(0)).getTimeStr().equals("")) {
			fragment.valueLabel1.setText("");
		} else if (((BillEntity) fragment.billList.get(0)).getKind() < 0) {
			fragment.valueLabel1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
			fragment.valueLabel1.setText("￥" + String.format("%.2f", val));
		} else if (((BillEntity) fragment.billList.get(0)).getKind() > 0) {
			fragment.valueLabel1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
			fragment.valueLabel1.setText("￥" + String.format("%.2f", val));
		} else {
			fragment.valueLabel1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_transfer_value_color));
			fragment.valueLabel1.setText("￥" + String.format("%.2f", val));
		}

		// Rows two to four are coloured by the sign of the value instead: below zero uses the
		// expense colour, 0 up to 0.001 the zero colour, and anything larger the income colour, so
		// 0.0005 shows in the zero colour as 0.00.
		val = ((BillEntity) fragment.billList.get(1)).getValue();
		if (val < 0) {
			fragment.valueLabel2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
		} else if (val < 0.001) {
			fragment.valueLabel2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
		} else {
			fragment.valueLabel2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
		}
		fragment.valueLabel2.setText("￥" + String.format("%.2f", val));

		val = ((BillEntity) fragment.billList.get(2)).getValue();
		if (val < 0) {
			fragment.valueLabel3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
		} else if (val < 0.001) {
			fragment.valueLabel3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
		} else {
			fragment.valueLabel3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
		}
		fragment.valueLabel3.setText("￥" + String.format("%.2f", val));

		val = ((BillEntity) fragment.billList.get(3)).getValue();
		if (val < 0) {
			fragment.valueLabel4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
		} else if (val < 0.001) {
			fragment.valueLabel4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
		} else {
			fragment.valueLabel4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
		}
		fragment.valueLabel4.setText("￥" + String.format("%.2f", val));

		// Large totals are shortened: above 100000000 they are divided by 100000000 with a 亿
		// suffix, and above 1000000 they are divided by 10000 with a 万 suffix, so 2500000 shows
		// 250.00万 and 150000000 shows 1.50亿.
		if (fragment.monthIncome > 100000000) {
			double v = fragment.monthIncome / 100000000;
			fragment.incomeLabel.setText("本月收入\n" + String.format("%.2f", v) + "亿");
		} else if (fragment.monthIncome > 1000000) {
			double v = fragment.monthIncome / 10000;
			fragment.incomeLabel.setText("本月收入\n" + String.format("%.2f", v) + "万");
		} else
			fragment.incomeLabel.setText("本月收入\n" + String.format("%.2f", fragment.monthIncome));
		if (fragment.monthExpense > 100000000) {
			double v = fragment.monthExpense / 100000000;
			fragment.expensesLabel.setText("本月支出\n" + String.format("%.2f", v) + "亿");
		} else if (fragment.monthExpense > 1000000) {
			double v = fragment.monthExpense / 10000;
			fragment.expensesLabel.setText("本月支出\n" + String.format("%.2f", v) + "万");
		} else
			fragment.expensesLabel.setText("本月支出\n" + String.format("%.2f", fragment.monthExpense));
		// The balance may be negative, so its magnitude picks the unit while the shown value keeps
		// the sign, so -3000000 shows -300.00万.
		if (Math.abs(fragment.monthBalance) > 100000000) {
			double v = fragment.monthBalance / 100000000;
			fragment.balanceLabel.setText("本月结余\n" + String.format("%.2f", v) + "亿");
		} else if (Math.abs(fragment.monthBalance) > 1000000) {
			double v = fragment.monthBalance / 10000;
			fragment.balanceLabel.setText("本月结余\n" + String.format("%.2f", v) + "万");
		} else
			fragment.balanceLabel.setText("本月结余\n" + String.format("%.2f", fragment.monthBalance));
        // Written on each completed update, after all the views above are filled.
        LockStateStore.getInstance(fragment.appContext).putFlag("First_Open_Screen_Flash", false);
	}

}
