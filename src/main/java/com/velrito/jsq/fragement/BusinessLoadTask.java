/*
 * Reloads a bill list off the UI thread, then fills the fragment's four summary rows and three
 * monthly totals. doInBackground hands off to loadBills, which calls the fragment's reloadBillList
 * on AsyncTask's worker thread. onPostExecute then hands off to showResult on the UI thread. The
 * two steps share state only through fragment fields (billList, the row views, the totals), so the
 * reload must have filled them before showResult reads them; AsyncTask's ordering of a single
 * execution ensures this.
 */
package com.velrito.jsq.fragement;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.velrito.account.R;
import com.velrito.jsq.util.LockStateStore;

import java.util.Calendar;

class BusinessLoadTask extends AsyncTask<Void, Void, Integer> {
    final BillBusinessFragment fragment;

    BusinessLoadTask(BillBusinessFragment fragment) {
        this.fragment = fragment;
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
     * Runs on the worker thread. The returned Integer reaches showResult but goes only to the base
     * onPostExecute; the rows are drawn from fragment fields, not from this value.
     */
    protected Integer loadBills(Void... arg0) {
        return fragment.reloadBillList();
    }

    /**
     * Touches views, so it must stay on the UI thread. It reads billList indexes 0 to 3, so the
     * list needs at least four entries.
     */
    protected void showResult(Integer result) {
        super.onPostExecute(result);
        Log.v("BillBusinessFragment", "onPostExecute end");

        fragment.itemImage1.setImageResource(fragment.billList.get(0).getIconResId(fragment.getActivity()));
        fragment.itemImage2.setImageResource(fragment.billList.get(1).getIconResId(fragment.getActivity()));
        fragment.itemImage3.setImageResource(fragment.billList.get(2).getIconResId(fragment.getActivity()));
        fragment.itemImage4.setImageResource(fragment.billList.get(3).getIconResId(fragment.getActivity()));

        fragment.itemText1.setText(fragment.billList.get(0).getCategory());
        fragment.itemText2.setText(fragment.billList.get(1).getCategory());
        fragment.itemText3.setText(fragment.billList.get(2).getCategory());
        fragment.itemText4.setText(fragment.billList.get(3).getCategory());

        // Only the first row shows a remark, cut to five characters plus an ellipsis: "abcdefgh"
        // becomes "abcde...", while "abc" or null is left as is.
        String remarkStr = fragment.billList.get(0).getDesc();
        if (remarkStr != null && remarkStr.length() > 5) {
            remarkStr = remarkStr.subSequence(0, 5) + "...";
        }

        // A null or empty image path hides the mark with GONE, so it also gives up its layout
        // space.
        if (fragment.billList.get(0).getImagePath() != null && !"".equals(fragment.billList.get(0).getImagePath())) {
            fragment.markImage.setVisibility(View.VISIBLE);
        } else {
            fragment.markImage.setVisibility(View.GONE);
        }

        // A null remark becomes an empty string, so the line never reads "null".
        fragment.itemTime1.setText(fragment.billList.get(0).getTimeStr() + " " + (remarkStr == null ? "" : remarkStr));
        fragment.itemTime2.setText(fragment.billList.get(1).getTimeStr());
        // The hint shows today's day of the month from the device calendar, not a bill date: on
        // the 7th it shows "7".
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Log.v("Bill", "day:" + day);
        fragment.itemTimeHint.setVisibility(View.VISIBLE);
        fragment.itemTimeHint.setText(day + "");

        fragment.itemTime3.setText(fragment.billList.get(2).getTimeStr());
        fragment.itemTime4.setText(fragment.billList.get(3).getTimeStr());

        fragment.itemKind1.setText(fragment.billList.get(0).getKindName());
        fragment.itemKind2.setText(fragment.billList.get(1).getKindName());
        fragment.itemKind3.setText(fragment.billList.get(2).getKindName());
        fragment.itemKind4.setText(fragment.billList.get(3).getKindName());

        double value = fragment.billList.get(0).getValue();

        // The first row takes its colour from the sign of the bill's kind: negative is expense,
        // positive is income, zero is transfer. An empty kind name blanks the amount and leaves
        // the text colour as it was.
        if (fragment.billList.get(0).getKindName().equals("")) {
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

        // Rows two to four take their colour from the amount's sign. Below 0 is expense, 0 up to
        // but not including 0.001 is zero, and anything larger is income. For example, 0.0005 gets
        // the zero colour and prints "￥0.00".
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

        // Above 100,000,000 the total is shown in 亿 (10^8); above 1,000,000 it is shown in 万
        // (10^4). So 300,000,000 gives "3.00亿", 2,500,000 gives "250.00万", and 500,000 prints in
        // full as "500000.00".
        if (fragment.monthIncomeTotal > 100000000) {
            double temp = fragment.monthIncomeTotal / 100000000;
            fragment.incomeText.setText("本月收入\n" + String.format("%.2f", temp) + "亿");
        } else if (fragment.monthIncomeTotal > 1000000) {
            double temp = fragment.monthIncomeTotal / 10000;
            fragment.incomeText.setText("本月收入\n" + String.format("%.2f", temp) + "万");
        } else {
            fragment.incomeText.setText("本月收入\n" + String.format("%.2f", fragment.monthIncomeTotal));
        }

        if (fragment.monthExpenseTotal > 100000000) {
            double temp = fragment.monthExpenseTotal / 100000000;
            fragment.expensesText.setText("本月支出\n" + String.format("%.2f", temp) + "亿");
        } else if (fragment.monthExpenseTotal > 1000000) {
            double temp = fragment.monthExpenseTotal / 10000;
            fragment.expensesText.setText("本月支出\n" + String.format("%.2f", temp) + "万");
        } else {
            fragment.expensesText.setText("本月支出\n" + String.format("%.2f", fragment.monthExpenseTotal));
        }

        // The balance may be negative, so the thresholds test its absolute value while the sign is
        // kept: -2,000,000 shows as "-200.00万".
        if (Math.abs(fragment.monthBalance) > 100000000) {
            double temp = fragment.monthBalance / 100000000;
            fragment.balanceText.setText("本月结余\n" + String.format("%.2f", temp) + "亿");
        } else if (Math.abs(fragment.monthBalance) > 1000000) {
            double temp = fragment.monthBalance / 10000;
            fragment.balanceText.setText("本月结余\n" + String.format("%.2f", temp) + "万");
        } else {
            fragment.balanceText.setText("本月结余\n" + String.format("%.2f", fragment.monthBalance));
        }

        // This is set last, so if any earlier view update throws, the stored flag keeps its old
        // value.
        LockStateStore.getInstance(fragment.appContext).putFlag("First_Open_Screen_Flash", false);
    }
}
