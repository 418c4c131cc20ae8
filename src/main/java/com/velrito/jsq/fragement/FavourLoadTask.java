/*
 * Refreshes BillFavourFragment's bill data in the background, then writes four summary rows and
 * three monthly totals into its views. doInBackground forwards to loadInBackground, which runs the
 * fragment's reloadBillList on AsyncTask's worker thread. onPostExecute forwards to updateViews on
 * the main thread. The view step reads only fragment fields (billList, monthEndTotal,
 * monthExpenseTotal, monthNetTotal and the bound widgets), which must hold current data once the
 * background call returns.
 */
package com.velrito.jsq.fragement;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.velrito.account.R;
import com.velrito.jsq.model.TravelEntity2;
import com.velrito.jsq.util.LockStateStore;

import java.util.Calendar;

/**
 * An AsyncTask instance runs at most once, so every refresh must construct a new task.
 */
class FavourLoadTask extends AsyncTask<Void, Integer, Integer> {

    final BillFavourFragment fragment;

    FavourLoadTask(BillFavourFragment billFavourFragment) {
        fragment = billFavourFragment;
    }

    protected Integer loadInBackground(Void[] voids) {
        return fragment.reloadBillList();
    }

    /**
     * Runs on the main thread. Indexes 0 to 3 of billList are read directly, so the list needs at
     * least four entries, and each entry is cast to TravelEntity2.
     */
    protected void updateViews(Integer integer) {
        super.onPostExecute(integer);
        Log.v("BillFavourFragment", "onPostExecute end");
        fragment.itemImage1.setImageResource(((TravelEntity2) fragment.billList.get(0)).getIconResId(fragment.getActivity()));
        fragment.itemImage2.setImageResource(((TravelEntity2) fragment.billList.get(1)).getIconResId(fragment.getActivity()));
        fragment.itemImage3.setImageResource(((TravelEntity2) fragment.billList.get(2)).getIconResId(fragment.getActivity()));
        fragment.itemImage4.setImageResource(((TravelEntity2) fragment.billList.get(3)).getIconResId(fragment.getActivity()));
        fragment.itemText1.setText(((TravelEntity2) fragment.billList.get(0)).getCategory());
        fragment.itemText2.setText(((TravelEntity2) fragment.billList.get(1)).getCategory());
        fragment.itemText3.setText(((TravelEntity2) fragment.billList.get(2)).getCategory());
        fragment.itemText4.setText(((TravelEntity2) fragment.billList.get(3)).getCategory());
        // Only the first row appends its description to the time text. Text over five characters
        // is cut to five plus "...", so "hotel booking" becomes "hotel..."; a five-character
        // description stays intact.
        String content = ((TravelEntity2) fragment.billList.get(0)).getDesc();
        if (content != null && content.length() > 5)
            content = content.subSequence(0, 5) + "...";

        // imageMark depends on row 0 alone: it is visible for a non-null, non-empty image path,
        // and otherwise it is GONE, giving up its layout space.
        if (((TravelEntity2) fragment.billList.get(0)).getImagePath() != null && !"".equals(((TravelEntity2) fragment.billList.get(0)).getImagePath()))
            fragment.imageMark.setVisibility(View.VISIBLE);
        else
            fragment.imageMark.setVisibility(View.GONE);

        // When the description is null, the time is followed by a single trailing space.
        fragment.itemTime1.setText(((TravelEntity2) fragment.billList.get(0)).getTimeStr() + " " + (content == null ? "" : content));
        fragment.itemTime2.setText(((TravelEntity2) fragment.billList.get(1)).getTimeStr());
        // Puts the current day of month from the device calendar into the hint, e.g. "23" on the
        // twenty-third, independent of the row data.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Log.v("Bill", "day:" + day);
        fragment.timeHintText.setVisibility(View.VISIBLE);
        fragment.timeHintText.setText(day + "");
        fragment.itemTime3.setText(((TravelEntity2) fragment.billList.get(2)).getTimeStr());
        fragment.itemTime4.setText(((TravelEntity2) fragment.billList.get(3)).getTimeStr());
        fragment.itemKind1.setText(((TravelEntity2) fragment.billList.get(0)).getKindStr());
        fragment.itemKind2.setText(((TravelEntity2) fragment.billList.get(1)).getKindStr());
        fragment.itemKind3.setText(((TravelEntity2) fragment.billList.get(2)).getKindStr());
        fragment.itemKind4.setText(((TravelEntity2) fragment.billList.get(3)).getKindStr());
        // The first row's colour comes from getKind rather than from the value's sign. An empty
        // kind string clears the amount and keeps whatever text colour was set before.
        double d = ((TravelEntity2) fragment.billList.get(0)).getValue();
        if (((TravelEntity2) fragment.billList.get(0)).getKindStr().equals("")) {
            fragment.itemValue1.setText("");
        } else if (((TravelEntity2) fragment.billList.get(0)).getKind() < 0) { // 支出
            fragment.itemValue1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
            // %.2f uses the default locale and two decimals: 8 displays as "￥8.00".
            fragment.itemValue1.setText("￥" + String.format("%.2f", d));
        } else if (((TravelEntity2) fragment.billList.get(0)).getKind() > 0) { // 收入
            fragment.itemValue1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
            fragment.itemValue1.setText("￥" + String.format("%.2f", d));
        } else { // 转账
            fragment.itemValue1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_transfer_value_color));
            fragment.itemValue1.setText("￥" + String.format("%.2f", d));
        }

        d = ((TravelEntity2) fragment.billList.get(1)).getValue();
        // Rows 1 to 3 choose a colour from the sign of the value: below zero gives the expense
        // colour, 0 to under 0.001 gives the zero colour, and anything higher gives the income
        // colour. A negative amount keeps its minus, e.g. "￥-4.50".
        if (d < 0) { // 支出
            fragment.itemValue2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        } else if (d < 0.001) {
            fragment.itemValue2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
        } else { // 收入
            fragment.itemValue2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
        }
        fragment.itemValue2.setText("￥" + String.format("%.2f", d));

        d = ((TravelEntity2) fragment.billList.get(2)).getValue();
        if (d < 0) { // 支出
            fragment.itemValue3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        } else if (d < 0.001) {
            fragment.itemValue3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
        } else { // 收入
            fragment.itemValue3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
        }
        fragment.itemValue3.setText("￥" + String.format("%.2f", d));

        d = ((TravelEntity2) fragment.billList.get(3)).getValue();
        if (d < 0) { // 支出
            fragment.itemValue4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        } else if (d < 0.001) {
            fragment.itemValue4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
        } else { // 收入
            fragment.itemValue4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
        }
        fragment.itemValue4.setText("￥" + String.format("%.2f", d));

        // monthEndTotal feeds the 本月收入 label. Above 1e8 it is shown in units of 亿, above 1e6 in
        // units of 万 (divided by 1e4), otherwise as is: 150,000,000 shows "1.50亿" and 3,000,000
        // shows "300.00万".
        if (fragment.monthEndTotal > 100000000d) { // 亿
            d = fragment.monthEndTotal / 100000000d;
            fragment.thisMonthIncome.setText("本月收入\n" + String.format("%.2f", d) + "亿");
        } else if (fragment.monthEndTotal > 1000000) { // 万
            d = fragment.monthEndTotal / 10000d;
            fragment.thisMonthIncome.setText("本月收入\n" + String.format("%.2f", d) + "万");
        } else {
            fragment.thisMonthIncome.setText("本月收入\n" + String.format("%.2f", fragment.monthEndTotal));
        }


        // monthExpenseTotal feeds the 本月支出 label with the same thresholds, compared without
        // Math.abs, so negative totals are never scaled.
        if (fragment.monthExpenseTotal > 100000000d) { // 亿
            d = fragment.monthExpenseTotal / 100000000d;
            fragment.thisMonthExpenses.setText("本月支出\n" + String.format("%.2f", d) + "亿");
        } else if (fragment.monthExpenseTotal > 1000000) { // 万
            d = fragment.monthExpenseTotal / 10000d;
            fragment.thisMonthExpenses.setText("本月支出\n" + String.format("%.2f", d) + "万");
        } else {
            fragment.thisMonthExpenses.setText("本月支出\n" + String.format("%.2f", fragment.monthExpenseTotal));
        }

        // Math.abs lets a large negative net total scale while keeping its sign, e.g. -5,000,000
        // shows "-500.00万".
        if (Math.abs(fragment.monthNetTotal) > 100000000d) { // 亿
            d = fragment.monthNetTotal / 100000000d;
            fragment.thisMonthBalance.setText("本月结余\n" + String.format("%.2f", d) + "亿");
        } else if (Math.abs(fragment.monthNetTotal) > 1000000) { // 万
            d = fragment.monthNetTotal / 10000d;
            fragment.thisMonthBalance.setText("本月结余\n" + String.format("%.2f", d) + "万");
        } else {
            fragment.thisMonthBalance.setText("本月结余\n" + String.format("%.2f", fragment.monthNetTotal));
        }

        // Resets First_Open_Screen_Flash to false through LockStateStore on every completed
        // refresh.
        LockStateStore.getInstance(fragment.context).putFlag("First_Open_Screen_Flash", false);
    }

    @Override
    protected Integer doInBackground(Void[] voids) {
        return loadInBackground(voids);
    }

    /**
     * AsyncTask calls this on the main thread only when the task was not cancelled.
     */
    @Override
    protected void onPostExecute(Integer integer) {
        updateViews(integer);
    }
}
