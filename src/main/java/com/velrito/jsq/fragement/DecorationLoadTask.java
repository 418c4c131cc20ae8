/*
 * Reloads the decoration bill data off the main thread, then fills four summary rows and three
 * monthly totals on BillDecorationFragment. doInBackground hands off to loadInBackground, which
 * calls the fragment's reloadBillList on AsyncTask's worker thread. onPostExecute hands off to
 * updateViews on the main thread. updateViews reads only state held on the fragment (billList,
 * monthFirstSum, monthSecondSum, monthBalance and the bound views), so that state must be current
 * when the background call returns.
 */
package com.velrito.jsq.fragement;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.velrito.account.R;
import com.velrito.jsq.model.DecorationBillEntity;
import com.velrito.jsq.util.LockStateStore;

import java.util.Calendar;

/**
 * As with any AsyncTask, one instance can be executed only once, so each reload needs a new task.
 */
class DecorationLoadTask extends AsyncTask<Void, Integer, Integer> {

    final BillDecorationFragment fragment;

    DecorationLoadTask(BillDecorationFragment billDecorationFragment) {
        fragment = billDecorationFragment;
    }

    protected Integer loadInBackground(Void[] voids) {
        return fragment.reloadBillList();
    }

    /**
     * Runs on the main thread. Rows are read at fixed indexes 0 to 3, so billList must hold at
     * least four entries, and each entry is cast to DecorationBillEntity.
     */
    protected void updateViews(Integer integer) {
        super.onPostExecute(integer);
        Log.v("BillDecorationFragment", "onPostExecute end");
        fragment.itemImage1.setImageResource(((DecorationBillEntity) fragment.billList.get(0)).getIconResId(fragment.getActivity()));
        fragment.itemImage2.setImageResource(((DecorationBillEntity) fragment.billList.get(1)).getIconResId(fragment.getActivity()));
        fragment.itemImage3.setImageResource(((DecorationBillEntity) fragment.billList.get(2)).getIconResId(fragment.getActivity()));
        fragment.itemImage4.setImageResource(((DecorationBillEntity) fragment.billList.get(3)).getIconResId(fragment.getActivity()));
        fragment.itemText1.setText(((DecorationBillEntity) fragment.billList.get(0)).getCategory());
        fragment.itemText2.setText(((DecorationBillEntity) fragment.billList.get(1)).getCategory());
        fragment.itemText3.setText(((DecorationBillEntity) fragment.billList.get(2)).getCategory());
        fragment.itemText4.setText(((DecorationBillEntity) fragment.billList.get(3)).getCategory());
        // Only row 0 appends a description to its time text. Text longer than five characters
        // keeps its first five and gains "...", so "paint walls" becomes "paint..."; text of
        // exactly five characters stays whole.
        String content = ((DecorationBillEntity) fragment.billList.get(0)).getDesc();
        if (content != null && content.length() > 5)
            content = content.subSequence(0, 5) + "...";

        // The image marker follows row 0 only: it is shown for a non-null, non-empty image path,
        // and otherwise it is hidden without keeping its space.
        if (((DecorationBillEntity) fragment.billList.get(0)).getImagePath() != null && !"".equals(((DecorationBillEntity) fragment.billList.get(0)).getImagePath()))
            fragment.showImageMark.setVisibility(View.VISIBLE);
        else
            fragment.showImageMark.setVisibility(View.GONE);

        // A null description leaves the time followed by a single trailing space.
        fragment.itemTime1.setText(((DecorationBillEntity) fragment.billList.get(0)).getTimeStr() + " " + (content == null ? "" : content));
        fragment.itemTime2.setText(((DecorationBillEntity) fragment.billList.get(1)).getTimeStr());
        // Shows today's day of month from the device calendar, e.g. "7" on the seventh, whatever
        // the rows' dates are.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Log.v("Bill", "day:" + day);
        fragment.timeHintText.setVisibility(View.VISIBLE);
        fragment.timeHintText.setText(day + "");
        fragment.itemTime3.setText(((DecorationBillEntity) fragment.billList.get(2)).getTimeStr());
        fragment.itemTime4.setText(((DecorationBillEntity) fragment.billList.get(3)).getTimeStr());
        fragment.itemKind1.setText(((DecorationBillEntity) fragment.billList.get(0)).getKindStr());
        fragment.itemKind2.setText(((DecorationBillEntity) fragment.billList.get(1)).getKindStr());
        fragment.itemKind3.setText(((DecorationBillEntity) fragment.billList.get(2)).getKindStr());
        fragment.itemKind4.setText(((DecorationBillEntity) fragment.billList.get(3)).getKindStr());
        // Row 0 is coloured by getKind, not by the sign of its value. An empty kind string blanks
        // the amount and leaves the previous text colour in place.
        double d = ((DecorationBillEntity) fragment.billList.get(0)).getValue();
        if (((DecorationBillEntity) fragment.billList.get(0)).getKindStr().equals("")) {
            fragment.itemValue1.setText("");
        } else if (((DecorationBillEntity) fragment.billList.get(0)).getKind() < 0) { // 支出
            fragment.itemValue1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
            // %.2f rounds to two places in the default locale, so 12.5 shows as "￥12.50".
            fragment.itemValue1.setText("￥" + String.format("%.2f", d));
        } else if (((DecorationBillEntity) fragment.billList.get(0)).getKind() > 0) { // 收入
            fragment.itemValue1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
            fragment.itemValue1.setText("￥" + String.format("%.2f", d));
        } else { // 转账
            fragment.itemValue1.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_transfer_value_color));
            fragment.itemValue1.setText("￥" + String.format("%.2f", d));
        }

        d = ((DecorationBillEntity) fragment.billList.get(1)).getValue();
        // Rows 1 to 3 are coloured by sign: negative values get the expense colour, values from 0
        // up to just below 0.001 get the zero colour, and larger values get the income colour. The
        // sign stays in the text, so -3 prints "￥-3.00".
        if (d < 0) { // 支出
            fragment.itemValue2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        } else if (d < 0.001) {
            fragment.itemValue2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
        } else { // 收入
            fragment.itemValue2.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
        }
        fragment.itemValue2.setText("￥" + String.format("%.2f", d));

        d = ((DecorationBillEntity) fragment.billList.get(2)).getValue();
        if (d < 0) { // 支出
            fragment.itemValue3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        } else if (d < 0.001) {
            fragment.itemValue3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
        } else { // 收入
            fragment.itemValue3.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
        }
        fragment.itemValue3.setText("￥" + String.format("%.2f", d));

        d = ((DecorationBillEntity) fragment.billList.get(3)).getValue();
        if (d < 0) { // 支出
            fragment.itemValue4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_expenses_value_color));
        } else if (d < 0.001) {
            fragment.itemValue4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_zero_value_color));
        } else { // 收入
            fragment.itemValue4.setTextColor(fragment.getResources().getColor(R.color.bill_list_item_income_value_color));
        }
        fragment.itemValue4.setText("￥" + String.format("%.2f", d));

        // Totals above 100,000,000 are divided by 1e8 and suffixed 亿. Totals above 1,000,000 are
        // divided by 1e4 and suffixed 万. Anything else prints raw, so 2,500,000 shows "250.00万"
        // while 999,999 shows "999999.00". monthSecondSum feeds the 本月收入 label.
        if (fragment.monthSecondSum > 100000000d) { // 亿
            d = fragment.monthSecondSum / 100000000d;
            fragment.thisMonthIncome.setText("本月收入\n" + String.format("%.2f", d) + "亿");
        } else if (fragment.monthSecondSum > 1000000) { // 万
            d = fragment.monthSecondSum / 10000d;
            fragment.thisMonthIncome.setText("本月收入\n" + String.format("%.2f", d) + "万");
        } else {
            fragment.thisMonthIncome.setText("本月收入\n" + String.format("%.2f", fragment.monthSecondSum));
        }


        // monthFirstSum feeds the 本月支出 label. Like the income total, it is compared without
        // Math.abs, so a negative value prints unscaled.
        if (fragment.monthFirstSum > 100000000d) { // 亿
            d = fragment.monthFirstSum / 100000000d;
            fragment.thisMonthExpenses.setText("本月支出\n" + String.format("%.2f", d) + "亿");
        } else if (fragment.monthFirstSum > 1000000) { // 万
            d = fragment.monthFirstSum / 10000d;
            fragment.thisMonthExpenses.setText("本月支出\n" + String.format("%.2f", d) + "万");
        } else {
            fragment.thisMonthExpenses.setText("本月支出\n" + String.format("%.2f", fragment.monthFirstSum));
        }

        // The balance is compared by absolute value, so a negative balance is scaled too and keeps
        // its sign: -2,000,000 becomes "-200.00万".
        if (Math.abs(fragment.monthBalance) > 100000000d) { // 亿
            d = fragment.monthBalance / 100000000d;
            fragment.thisMonthBalanceText.setText("本月结余\n" + String.format("%.2f", d) + "亿");
        } else if (Math.abs(fragment.monthBalance) > 1000000) { // 万
            d = fragment.monthBalance / 10000d;
            fragment.thisMonthBalanceText.setText("本月结余\n" + String.format("%.2f", d) + "万");
        } else {
            fragment.thisMonthBalanceText.setText("本月结余\n" + String.format("%.2f", fragment.monthBalance));
        }

        // Clears the First_Open_Screen_Flash flag through LockStateStore after every completed
        // reload, not only the first one.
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
