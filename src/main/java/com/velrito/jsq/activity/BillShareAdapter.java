/*
 * Fills the share list from the activity's income and expense lists: an optional first row sums
 * all income, and at most six expense rows follow it. getCount caps the number of rows. getView
 * shifts the position past the income row, so expense rows index the activity's lists and
 * BillShareActivity's color and drawable arrays from zero. When there are more than six expense
 * categories, the sixth row adds up the rest. Row views are recycled through a ShareViewHolder
 * stored as the view tag.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;

class BillShareAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    final BillShareActivity activity;

    public BillShareAdapter(BillShareActivity activity, Context context) {
        super();

        this.activity = activity;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // Caps the list at 6 expense rows and 1 income row, so it has at most 7 rows; e.g. 9
        // expense and 3 income entries give 6 + 1 = 7.
        int expenseCount = (activity.expenseList.size() <= 6 ? activity.expenseList.size() : 6);
        int incomeCount = (activity.incomeList.size() <= 1 ? activity.incomeList.size() : 1);
        return expenseCount + incomeCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a data object, so row data has to be read from the
        // activity's lists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder;
        // The holder and typeface are set up only on first inflation; recycled views get them back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_for_bill_share, null);
            holder = new ShareViewHolder(this);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.categoryText = (TextView) convertView.findViewById(R.id.tv_category);
            holder.progressView = convertView.findViewById(R.id.v_progress);
            holder.circleView = convertView.findViewById(R.id.v_circle);
            holder.valueText = (TextView) convertView.findViewById(R.id.tv_value);
            holder.valueText.setTypeface(APP.getInstance().typefaceRoman);

            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }

        if (activity.incomeList != null && activity.incomeList.size() > 0) {
            if (position == 0) {
                // 收入所占比例为100%
                holder.rateText.setText("100%");
                holder.rateText.setBackgroundResource(R.drawable.bg_circle_incomebill_share);
                holder.circleView.setBackgroundResource(R.drawable.bg_circle_incomebill_share);

                // 组装收入类别名称
                String incomeCategoryName = "";
                // Joins every income category with "+" and no trailing separator, so categories A,
                // B and C give A+B+C.
                for (int x = 0; x < activity.incomeList.size(); x++) {
                    if (x == activity.incomeList.size() - 1) {
                        incomeCategoryName += activity.incomeList.get(x).getCategory();
                    } else {
                        incomeCategoryName += activity.incomeList.get(x).getCategory() + "+";
                    }
                }
                // The amount shown is the first entry's total, not a sum over the entries.
                holder.valueText.setText(String.format("￥%.2f", activity.incomeList.get(0).getTotal()));
                holder.categoryText.setText(incomeCategoryName);
            }

            // 第一行为收入汇总，其后为支出分类
            position--;
        }

        // After the shift the income row has position -1 and takes the else branch, while expense
        // rows run from 0 to 5, so the color and drawable arrays need at least six entries.
        if (position >= 0) {
            holder.rateText.setBackgroundResource(BillShareActivity.circleDrawables[position]);
            holder.progressView.setBackgroundColor(Color.parseColor(BillShareActivity.expenseColors[position]));
            holder.circleView.setBackgroundResource(BillShareActivity.circleDrawables[position]);

            double rate = 0.0;
            double value = 0.0;
            String category = "";
            // Row 5 becomes the catch-all only when there are more than six categories; with
            // exactly six it shows the sixth category.
            if (activity.expenseList.size() > 6 && position == 5) {

                // 大于6个分类，最后一个其它
                double leftValue = 0.0;
                for (int x = position; x < activity.expenseList.size(); x++) {
                    leftValue += activity.expenseList.get(x).getValue();
                }

                // The rate of the rest is its sum over the first entry's total: items 5 to 7 worth
                // 10, 20 and 30 against a total of 600 give 60, which is 10.0%.
                rate = 100.0 * leftValue / activity.expenseList.get(0).getTotal();
                Log.v("BillShare", "rate:" + rate + " leftValue:" + leftValue +" total:"+ activity.expenseList.get(0).getTotal());
                value = leftValue;
                category = "其它";
            } else {
                rate = activity.expenseList.get(position).getPercent();
                value = activity.expenseList.get(position).getValue();
                category = activity.expenseList.get(position).getCategory();
            }
            String rateString = String.format("%.2f", rate) + "%";
            // Rates above 99.99 drop the decimals, so a full share reads 100% rather than 100.00%.
            if (rate > 99.99) {
                rateString = String.format("%.0f", rate) + "%";
            }
            holder.rateText.setText(rateString);
            String valueString = String.format("￥%.2f", value);
            holder.valueText.setText(valueString);
            holder.categoryText.setText(category);
        } else {
            // The income row's bar gets a fixed color because it has no index into the color
            // array.
            holder.progressView.setBackgroundColor(Color.parseColor("#a9d54a"));
        }

        return convertView;
    }
}
