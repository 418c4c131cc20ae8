/*
 * Handles taps in the kind-picker dialog, which serves two modes told apart only by the dialog's
 * title text, "借贷类型" or "转账类型". Each of the four option rows copies its own label into that mode's
 * type field and sets the activity's three icon names to one mode-specific name. In "借贷类型" mode it
 * also rebuilds the account label, and in "转账类型" mode it fills the two transfer account fields
 * with fixed values. Every handled click ends by dismissing the dialog.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class DialogKindClickListener implements View.OnClickListener {

    final JiyibiV2BusinessActivity activity;

    DialogKindClickListener(JiyibiV2BusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The title is compared by exact string on each click, so transferKindTitle must already
        // hold the right mode text; a title matching neither mode leaves every field untouched and
        // only dismisses.
        switch (v.getId()) {
            // Cancel only dismisses, keeping the earlier type, label and icon values.
            case R.id.iv_cancel:
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_withdraw_cash:
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    activity.jdTypeText.setText(activity.withdrawCashText.getText()
                            .toString());
                    // The label is the just-copied type text with "账户" appended, so a type text
                    // "X" gives "X账户".
                    activity.accountLabel.setText(activity.jdTypeText.getText()
                            .toString() + "账户");
                    // The gray, black and white icon names always receive one identical value in
                    // every branch of this switch.
                    activity.grayIcon = "jd_borrow_in_icon";
                    activity.blackIcon = "jd_borrow_in_icon";
                    activity.whiteIcon = "jd_borrow_in_icon";
                } else if (activity.transferKindTitle.getText().toString()
                        .equals("转账类型")) {
                    activity.transferTypeText
                            .setText(activity.withdrawCashText.getText()
                                    .toString());
                    activity.grayIcon = "transfer_withdraw_money_icon";
                    activity.blackIcon = "transfer_withdraw_money_icon";
                    activity.whiteIcon = "transfer_withdraw_money_icon";
                    // Withdraw puts "银行卡" on the first field and "现金（CNY）" on the second; the save
                    // option below sets the same pair swapped.
                    activity.transferBankText.setText("银行卡");
                    activity.transferCurrencyText.setText("现金（CNY）");
                }
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_save_cash:
                // The mode check is repeated inside each case, so a new option needs both branches
                // written out again.
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    activity.jdTypeText.setText(activity.saveCashText.getText()
                            .toString());
                    activity.accountLabel.setText(activity.jdTypeText.getText()
                            .toString() + "账户");
                    activity.grayIcon = "jd_borrow_out_icon";
                    activity.blackIcon = "jd_borrow_out_icon";
                    activity.whiteIcon = "jd_borrow_out_icon";
                } else if (activity.transferKindTitle.getText().toString()
                        .equals("转账类型")) {
                    activity.transferTypeText
                            .setText(activity.saveCashText.getText().toString());
                    activity.grayIcon = "transfer_save_icon";
                    activity.blackIcon = "transfer_save_icon";
                    activity.whiteIcon = "transfer_save_icon";
                    // Same two fields as the withdraw branch, with the values reversed.
                    activity.transferBankText.setText("现金（CNY）");
                    activity.transferCurrencyText.setText("银行卡");
                }
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_account_transfer:
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    activity.jdTypeText.setText(activity.accountTransferText
                            .getText().toString());
                    activity.accountLabel.setText(activity.jdTypeText.getText()
                            .toString() + "账户");
                    activity.grayIcon = "jd_pay_back_icon";
                    activity.blackIcon = "jd_pay_back_icon";
                    activity.whiteIcon = "jd_pay_back_icon";
                } else if (activity.transferKindTitle.getText().toString()
                        .equals("转账类型")) {
                    activity.transferTypeText
                            .setText(activity.accountTransferText.getText()
                                    .toString());
                    activity.grayIcon = "transfer_between_account_icon";
                    activity.blackIcon = "transfer_between_account_icon";
                    activity.whiteIcon = "transfer_between_account_icon";
                    // Both fields get "银行卡" here, unlike the other transfer options.
                    activity.transferBankText.setText("银行卡");
                    activity.transferCurrencyText.setText("银行卡");
                }
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_credit_pay:
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    activity.jdTypeText.setText(activity.creditPayText.getText()
                            .toString());
                    activity.accountLabel.setText(activity.jdTypeText.getText()
                            .toString() + "账户");
                    activity.grayIcon = "jd_connect_back_icon";
                    activity.blackIcon = "jd_connect_back_icon";
                    activity.whiteIcon = "jd_connect_back_icon";
                } else if (activity.transferKindTitle.getText().toString()
                        .equals("转账类型")) {
                    activity.transferTypeText.setText(activity.creditPayText
                            .getText().toString());
                    activity.grayIcon = "transfer_pay_credit_icon";
                    activity.blackIcon = "transfer_pay_credit_icon";
                    activity.whiteIcon = "transfer_pay_credit_icon";
                    activity.transferBankText.setText("银行卡");
                    // Only this option puts "信用卡" on the second field.
                    activity.transferCurrencyText.setText("信用卡");
                }
                activity.transferKindDialog.dismiss();
                break;
        }
    }

}
