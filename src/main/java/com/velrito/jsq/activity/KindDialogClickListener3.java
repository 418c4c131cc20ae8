/*
 * Handles clicks in JiyibiV2TravelActivity's kind-picker dialog, which serves both loan types and
 * transfer types. The dialog title decides what a pick means. Under "借贷类型" (loan type), the
 * option's label becomes the loan type and the account label. Under "转账类型" (transfer type), it
 * becomes the transfer type and also fixes the from and to account texts. In both cases the three
 * selected icon names are set to the same resource name, and every handled click closes the
 * dialog.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class KindDialogClickListener3 implements View.OnClickListener {
	final JiyibiV2TravelActivity activity;

	KindDialogClickListener3(JiyibiV2TravelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With any title other than the two checked, an option click only dismisses the dialog and
		// changes nothing. An unknown view id is ignored and the dialog stays open.
		switch (v.getId()) {
		case R.id.tv_dialog_kind_withdraw_cash:
			if (activity.kindTitleText.getText().toString().equals("借贷类型")) {
				// The type string is copied from the option's own TextView, so it is whatever that
				// view displays.
				activity.loanTypeText.setText(activity.withdrawCashText.getText().toString());
				// Built from the loan type just set: a label "X" gives "X账户" (X account).
				activity.loanAccountLabel.setText(activity.loanTypeText.getText().toString() + "账户");
				// Gray, black and white variants all get one name, so any code that reads a
				// variant sees the same icon.
				activity.selectedGrayIcon = "jd_borrow_in_icon";
				activity.selectedBlackIcon = "jd_borrow_in_icon";
				activity.selectedWhiteIcon = "jd_borrow_in_icon";
			} else if (activity.kindTitleText.getText().toString().equals("转账类型")) {
				activity.transferTypeText.setText(activity.withdrawCashText.getText().toString());
				activity.selectedGrayIcon = "transfer_withdraw_money_icon";
				activity.selectedBlackIcon = "transfer_withdraw_money_icon";
				activity.selectedWhiteIcon = "transfer_withdraw_money_icon";
				// Withdraw cash sets the pair 银行卡 (bank card) and 现金（CNY） (cash). The save-cash
				// option below sets the same pair the other way round.
				activity.transferWayText.setText("银行卡");
				activity.transferWayValueText.setText("现金（CNY）");
			}
			activity.transferKindDialog.dismiss();
			break;
		case R.id.tv_dialog_kind_save_cash:
			if (activity.kindTitleText.getText().toString().equals("借贷类型")) {
				activity.loanTypeText.setText(activity.saveCashText.getText().toString());
				activity.loanAccountLabel.setText(activity.loanTypeText.getText().toString() + "账户");
				activity.selectedGrayIcon = "jd_borrow_out_icon";
				activity.selectedBlackIcon = "jd_borrow_out_icon";
				activity.selectedWhiteIcon = "jd_borrow_out_icon";
			} else if (activity.kindTitleText.getText().toString().equals("转账类型")) {
				activity.transferTypeText.setText(activity.saveCashText.getText().toString());
				activity.selectedGrayIcon = "transfer_save_icon";
				activity.selectedBlackIcon = "transfer_save_icon";
				activity.selectedWhiteIcon = "transfer_save_icon";
				activity.transferWayText.setText("现金（CNY）");
				activity.transferWayValueText.setText("银行卡");
			}
			activity.transferKindDialog.dismiss();
			break;
		case R.id.tv_dialog_kind_account_transfer:
			if (activity.kindTitleText.getText().toString().equals("借贷类型")) {
				activity.loanTypeText.setText(activity.accountTransferText.getText().toString());
				activity.loanAccountLabel.setText(activity.loanTypeText.getText().toString() + "账户");
				activity.selectedGrayIcon = "jd_pay_back_icon";
				activity.selectedBlackIcon = "jd_pay_back_icon";
				activity.selectedWhiteIcon = "jd_pay_back_icon";
			} else if (activity.kindTitleText.getText().toString().equals("转账类型")) {
				activity.transferTypeText.setText(activity.accountTransferText.getText().toString());
				activity.selectedGrayIcon = "transfer_between_account_icon";
				activity.selectedBlackIcon = "transfer_between_account_icon";
				activity.selectedWhiteIcon = "transfer_between_account_icon";
				// Transfer between accounts uses bank card on both sides.
				activity.transferWayText.setText("银行卡");
				activity.transferWayValueText.setText("银行卡");
			}
			activity.transferKindDialog.dismiss();
			break;
		case R.id.tv_dialog_kind_credit_pay:
			if (activity.kindTitleText.getText().toString().equals("借贷类型")) {
				activity.loanTypeText.setText(activity.creditPayText.getText().toString());
				activity.loanAccountLabel.setText(activity.loanTypeText.getText().toString() + "账户");
				activity.selectedGrayIcon = "jd_connect_back_icon";
				activity.selectedBlackIcon = "jd_connect_back_icon";
				activity.selectedWhiteIcon = "jd_connect_back_icon";
			} else if (activity.kindTitleText.getText().toString().equals("转账类型")) {
				activity.transferTypeText.setText(activity.creditPayText.getText().toString());
				activity.selectedGrayIcon = "transfer_pay_credit_icon";
				activity.selectedBlackIcon = "transfer_pay_credit_icon";
				activity.selectedWhiteIcon = "transfer_pay_credit_icon";
				activity.transferWayText.setText("银行卡");
				// Credit payment pairs bank card with 信用卡 (credit card).
				activity.transferWayValueText.setText("信用卡");
			}
			activity.transferKindDialog.dismiss();
			break;
		case R.id.iv_cancel:
			// The close icon only dismisses, so the type texts, the labels and the icon names keep
			// their previous values.
			activity.transferKindDialog.dismiss();
			break;
		}
	}
}
