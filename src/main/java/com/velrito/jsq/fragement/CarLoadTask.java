/*
 * Reloads a bill list on AsyncTask's worker thread through the fragment's reloadBillList, then, on
 * the UI thread, fills four summary rows and three monthly totals. The two steps share state only
 * through fragment fields, so billList and the totals must be filled by the reload before
 * showResult reads them; AsyncTask's ordering of one execution ensures this. In the totals,
 * monthEndValue fills the income view, monthStartValue the expenses view and monthNet the balance
 * view.
 */
package com.velrito.jsq.fragement;

import android.os.AsyncTask;
import android.view.View;

import com.velrito.account.R;
import com.velrito.jsq.util.LockStateStore;

import java.util.Calendar;

class CarLoadTask extends AsyncTask<Void, Void, Integer> {
    final BillCarFragment fragment;

    CarLoadTask(BillCarFragment billCarFragment) {
        fragment = billCarFragment;
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        return loadBills(arg0);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    /**
     * Runs on the worker thread. The Integer it returns goes only to the base onPostExecute in
     * showResult; the views are filled from fragment fields.
     */
    protected Integer loadBills(Void... arg0) {
        return fragment.reloadBillList();
    }

    /**
     * Must run on the UI thread because it updates views. It reads billList indexes 0 to 3, so the
     * list needs at least four entries.
     */
    protected void showResult(Integer result) {
        super.onPostExecute(result);
        android.util.Log.v("BillBusinessFragment", "onPostExecute end");

        fragment.itemImage1.setImageResource(fragment.billList.get(0).getIconResId(fragment.getActivity()));
        fragment.itemImage2.setImageResource(fragment.billList.get(1).getIconResId(fragment.getActivity()));
        fragment.itemImage3.setImageResource(fragment.billList.get(2).getIconResId(fragment.getActivity()));
        fragment.itemImage4.setImageResource(fragment.billList.get(3).getIconResId(fragment.getActivity()));

        fragment.itemText1.setText(fragment.billList.get(0).getCategory());
        fragment.itemText2.setText(fragment.billList.get(1).getCategory());
        fragment.itemText3.setText(fragment.billList.get(2).getCategory());
        fragment.itemText4.setText(fragment.billList.get(3).getCategory());

        // The remark is shown only in the first row and is cut to five characters plus "...":
        // "abcdefgh" becomes "abcde...", while shorter text or null is kept.
        String remarkStr = fragment.billList.get(0).getDesc();
        if (remarkStr != null && remarkStr.length() > 5) {
            remarkStr = remarkStr.subSequence(0, 5) + "...";
        }

        // A null or empty image path hides the mark with GONE, so it takes no layout space.
        if (fragment.billList.get(0).getImagePath() != null && !"".equals(fragment.billList.get(0).getImagePath())) {
            fragment.showImageMark.setVisibility(View.VISIBLE);
        } else {
            fragment.showImageMark.setVisibility(View.GONE);
        }

        // A null remark is replaced by an empty string, so the line never shows "null".
        fragment.itemTime1.setText(fragment.billList.get(0).getTimeStr() + " " + (remarkStr == null ? "" : remarkStr));
        fragment.itemTime2.setText(fragment.billList.get(1).getTimeStr());
        // The hint always shows today's day of the month from the device calendar, e.g. "15" on
        // the 15th, whatever bills were loaded.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        android.util.Log.v("Bill", "day:" + day);
        fragment.itemTimeHint.setVisibility(View.VISIBLE);
        fragment.itemTimeHint.setText(day + "");

        fragment.itemTime3.setText(fragment.billList.get(2).getTimeStr());
        fragment.itemTime4.setText(fragment.billList.get(3).getTimeStr());

        // The kind column here uses getKindStr, and so does the empty-text test below.
        fragment.itemKind1.setText(fragment.billList.get(0).getKindStr());
        fragment.itemKind2.setText(fragment.billList.get(1).getKindStr());
        fragment.itemKind3.setText(fragment.billList.get(2).getKindStr());
        fragment.itemKind4.setText(fragment.billList.get(3).getKindStr());

        double value = fragment.billList.get(0).getValue();

        // The first row's colour follows the sign of its kind: negative is expense, positive is
        // income, zero is transfer. An empty kind string clears the amount and keeps the existing
        // colour.
        if (fragment.billList.get(0).getKindStr().equals("")) {
            fragment.itemValue1.setText("");

        } else if (fragment.billList.get(0).getKind() < 0) {
            fragment.itemValue1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
            fragment.itemValue1.setText("￥" + String.format("%.2f", value));

        } else if (fragment.billList.get(0).getKind() > 0) {
            fragment.itemValue1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
            fragment.itemValue1.setText("￥" + String.format("%.2f", value));

        } else {
            fragment.itemValue1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_transfer_value_color));
            fragment.itemValue1.setText("￥" + String.format("%.2f", value));
        }

        // The other three rows take their colour from the amount. Below 0 is expense, 0 up to but
        // not including 0.001 is the zero colour, and the rest is income. So 0.0005 shows "￥0.00"
        // in the zero colour.
        double value2 = fragment.billList.get(1).getValue();
        if (value2 < 0) {
            fragment.itemValue2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        } else if (value2 < 0.001) {
            fragment.itemValue2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
        } else {
            fragment.itemValue2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
        }
        fragment.itemValue2.setText("￥" + String.format("%.2f", value2));

        double value3 = fragment.billList.get(2).getValue();
        if (value3 < 0) {
            fragment.itemValue3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        } else if (value3 < 0.001) {
            fragment.itemValue3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
        } else {
            fragment.itemValue3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
        }
        fragment.itemValue3.setText("￥" + String.format("%.2f", value3));

        double value4 = fragment.billList.get(3).getValue();
        if (value4 < 0) {
            fragment.itemValue4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        } else if (value4 < 0.001) {
            fragment.itemValue4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
        } else {
            fragment.itemValue4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
        }
        fragment.itemValue4.setText("￥" + String.format("%.2f", value4));

        // Amounts above 100,000,000 are divided by 10^8 and suffixed 亿; above 1,000,000 they are
        // divided by 10^4 and suffixed 万. For example, 2,500,000 gives "250.00万", and 800,000
        // prints in full as "800000.00".
        if (fragment.monthEndValue > 100000000) {
            double temp = fragment.monthEndValue / 100000000;
            fragment.monthIncomeView.setText("本月收入\n" + String.format("%.2f", temp) + "亿");
        } else if (fragment.monthEndValue > 1000000) {
            double temp = fragment.monthEndValue / 10000;
            fragment.monthIncomeView.setText("本月收入\n" + String.format("%.2f", temp) + "万");
        } else {
            fragment.monthIncomeView.setText("本月收入\n" + String.format("%.2f", fragment.monthEndValue));
        }

        if (fragment.monthStartValue > 100000000) {
            double temp = fragment.monthStartValue / 100000000;
            fragment.monthExpensesView.setText("本月支出\n" + String.format("%.2f", temp) + "亿");
        } else if (fragment.monthStartValue > 1000000) {
            double temp = fragment.monthStartValue / 10000;
            fragment.monthExpensesView.setText("本月支出\n" + String.format("%.2f", temp) + "万");
        } else {
            fragment.monthExpensesView.setText("本月支出\n" + String.format("%.2f", fragment.monthStartValue));
        }

        // Uses the absolute value for the thresholds so negative balances also scale, keeping the
        // sign: -3,000,000 gives "-300.00万".
        if (Math.abs(fragment.monthNet) > 100000000) {
            double temp = fragment.monthNet / 100000000;
            fragment.monthBalanceView.setText("本月结余\n" + String.format("%.2f", temp) + "亿");
        } else if (Math.abs(fragment.monthNet) > 1000000) {
            double temp = fragment.monthNet / 10000;
            fragment.monthBalanceView.setText("本月结余\n" + String.format("%.2f", temp) + "万");
        } else {
            fragment.monthBalanceView.setText("本月结余\n" + String.format("%.2f", fragment.monthNet));
        }

        // Written after every view is filled, so the stored flag changes only if the whole update
        // succeeded.
        LockStateStore.getInstance(fragment.context).putFlag("First_Open_Screen_Flash", false);
    }
}
