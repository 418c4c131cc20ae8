/*
 * Closes the activity's popup, then opens the category list titled for the tapped entry: expense
 * main category, expense subcategory or income subcategory.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class BillReportsCategoryClickListener implements View.OnClickListener {
	final BillReportsActivity activity;
	
	BillReportsCategoryClickListener(BillReportsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
		// For any other view id, the click only closes the popup.
		if(v.getId()==R.id.ll_report_expense_main_category){
			activity.showCategoryList("支出报表-大类");
		} else if (v.getId()==R.id.ll_report_expense_sub_category){
			activity.showCategoryList("支出报表-小类");
		} else if (v.getId()==R.id.ll_report_income_sub_category){
			activity.showCategoryList("收入报表-小类");
		}
	}
}
