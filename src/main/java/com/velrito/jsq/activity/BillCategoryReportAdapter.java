/*
 * Feeds a list of BillCategoryReport rows to a list view on the reports screen. getView reuses
 * rows through BillCategoryViewHolder and picks a swatch color from
 * BillReportsActivity.sliceColors. Each row shows the category's amount, its share of the total,
 * and a bar scaled to that share. A row's swatch color depends on the running sum of the rows
 * before it, so reordering the list changes the colors.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.BillCategoryReport;
import com.velrito.jsq.util.DisplayUtils;

import java.util.List;

class BillCategoryReportAdapter extends BaseAdapter {
	final BillReportsActivity activity;
	private List categories;
	private Context context;
	private LayoutInflater inflater;

	public BillCategoryReportAdapter(BillReportsActivity activity, Context context, List categories) {
		this.activity = activity;
		this.categories = categories;
		this.context = context;
		this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int p) {
		return categories == null ? 0 : categories.get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int p, View v, ViewGroup vg) {
		BillCategoryViewHolder holder;
        // Inflation and findViewById run only for a new row; a recycled row gets its holder back
        // from the tag.
        if (v == null) {
            v = inflater.inflate(R.layout.item_for_bill_category, null);
            
            holder = new BillCategoryViewHolder(this);
            holder.colorView = v.findViewById(R.id.v_color);
            holder.categoryText = (TextView) v.findViewById(R.id.tv_category);
            holder.progressBg = v.findViewById(R.id.ll_progress_bg);
            holder.valueText = (TextView) v.findViewById(R.id.tv_value);
            holder.progressView = v.findViewById(R.id.v_progress);
            holder.rateText = (TextView) v.findViewById(R.id.tv_rate);
            
            v.setTag(holder);
            
        } else {
            holder = (BillCategoryViewHolder) v.getTag();
        }
		
        String category = ((BillCategoryReport) categories.get(p)).getCategory();
		double value = ((BillCategoryReport) categories.get(p)).getValue();
		double total = ((BillCategoryReport) categories.get(p)).getTotal();
		
		// Sum of every row before p, recomputed on each getView, so binding row p reads p earlier
		// items.
		double preValue = 0;
		for (int i=0; i<p; i++) {
			preValue = preValue + ((BillCategoryReport) categories.get(i)).getValue();
		}
		
		Log.v("BillReportsActivity", "arg0:"+p+" preValue:"+preValue+" total:"+total+" 0.95:"+total*0.95);
		
		// mutate() gives this row's drawable its own state, so setting its color does not spill
		// onto other rows that share the background resource.
		GradientDrawable background = (GradientDrawable) holder.colorView.getBackground().mutate();
		// Rows that begin after 95% of the total all share color index 7. Example: with a total of
		// 1000 and earlier rows summing 960, the 950 threshold is reached, so even row 3 uses
		// index 7. Otherwise rows 0 to 6 take their own index and row 7 onward uses index 7.
		if (preValue >= total*0.95) {
			background.setColor(Color.parseColor(BillReportsActivity.sliceColors[7]));
		} else {
			if (p>=7) {
				background.setColor(Color.parseColor(BillReportsActivity.sliceColors[7]));
			} else {
				background.setColor(Color.parseColor(BillReportsActivity.sliceColors[p]));
			}
		}
		
		holder.categoryText.setText(category);
		holder.valueText.setText("￥"+String.format("%.2f", value));
		// The share is printed as a percentage with two decimals, so 30 of 120 shows as 25.00%.
		holder.rateText.setText(String.format("%.2f", value*100/total)+"%");
		
		// The bar track is the screen width minus 194 dp, and the bar takes value/total of it. A
		// 500 px track with 30 of 120 gives 125 px.
		int bgWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 194.0);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.progressView.getLayoutParams();
		// The cast truncates toward zero.
		lp.width = (int) (bgWidth*value/total);
		holder.progressView.setLayoutParams(lp);
		
		return v;
	}
}
