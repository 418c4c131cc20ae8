/*
 * Handles taps in the kind-picker dialog, which the decoration activity uses for both loans and
 * transfers. The dialog's title text picks the mode. Under the loan-type title, the tapped option
 * becomes the loan type and the account label. Under the transfer-type title, it becomes the
 * transfer type and also presets the from and to account texts. Each option sets the activity's
 * gray, black and white icon names to one shared name.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class DecorationKindClickListener implements View.OnClickListener {

    final JiyibiV2DecorationActivity activity;

    DecorationKindClickListener(JiyibiV2DecorationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The cancel button only dismisses the dialog. For the four options, the text shown on the
        // option view is copied, not a fixed string.
        switch (view.getId()) {
            case R.id.iv_cancel:
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_withdraw_cash:
                // The title must match 借贷类型 (loan type) or 转账类型 (transfer type) exactly. A title
                // that matches neither leaves every field unchanged, and the dialog still closes.
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeValue.setText(activity.withdrawOption.getText().toString());
                    // The label is read back from the loanTypeValue that was just set, so an
                    // option reading X shows X followed by 账户 (account).
                    activity.accountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    activity.grayIcon = "jd_borrow_in_icon";
                    activity.blackIcon = "jd_borrow_in_icon";
                    activity.whiteIcon = "jd_borrow_in_icon";
                } else if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                    activity.transferTypeValue.setText(activity.withdrawOption.getText().toString());
                    // All three icon fields get the same resource name, so whichever one is read
                    // gives the icon for the chosen kind.
                    activity.grayIcon = "transfer_withdraw_money_icon";
                    activity.blackIcon = "transfer_withdraw_money_icon";
                    activity.whiteIcon = "transfer_withdraw_money_icon";
                    // Withdrawing cash presets the from side to 银行卡 (bank card) and the to side to
                    // 现金（CNY） (cash).
                    activity.transferBankText.setText("银行卡");
                    activity.transferWayValue.setText("现金（CNY）");
                }
                // The dismiss sits outside both title checks, so the dialog closes after any
                // option tap.
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_save_cash:
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeValue.setText(activity.saveCashOption.getText().toString());
                    activity.accountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    activity.grayIcon = "jd_borrow_out_icon";
                    activity.blackIcon = "jd_borrow_out_icon";
                    activity.whiteIcon = "jd_borrow_out_icon";
                } else if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                    activity.transferTypeValue.setText(activity.saveCashOption.getText().toString());
                    activity.grayIcon = "transfer_save_icon";
                    activity.blackIcon = "transfer_save_icon";
                    activity.whiteIcon = "transfer_save_icon";
                    // Saving cash is the reverse, going from cash to bank card.
                    activity.transferBankText.setText("现金（CNY）");
                    activity.transferWayValue.setText("银行卡");
                }
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_account_transfer:
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeValue.setText(activity.accountTransferOption.getText().toString());
                    activity.accountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    activity.grayIcon = "jd_pay_back_icon";
                    activity.blackIcon = "jd_pay_back_icon";
                    activity.whiteIcon = "jd_pay_back_icon";
                } else if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                    activity.transferTypeValue.setText(activity.accountTransferOption.getText().toString());
                    activity.grayIcon = "transfer_between_account_icon";
                    activity.blackIcon = "transfer_between_account_icon";
                    activity.whiteIcon = "transfer_between_account_icon";
                    // A transfer between accounts presets bank card on both sides.
                    activity.transferBankText.setText("银行卡");
                    activity.transferWayValue.setText("银行卡");
                }
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_credit_pay:
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeValue.setText(activity.creditPayOption.getText().toString());
                    activity.accountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    activity.grayIcon = "jd_connect_back_icon";
                    activity.blackIcon = "jd_connect_back_icon";
                    activity.whiteIcon = "jd_connect_back_icon";
                } else if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                    activity.transferTypeValue.setText(activity.creditPayOption.getText().toString());
                    activity.grayIcon = "transfer_pay_credit_icon";
                    activity.blackIcon = "transfer_pay_credit_icon";
                    activity.whiteIcon = "transfer_pay_credit_icon";
                    activity.transferBankText.setText("银行卡");
                    // A credit payment goes from bank card to 信用卡 (credit card).
                    activity.transferWayValue.setText("信用卡");
                }
                activity.transferKindDialog.dismiss();
                break;
        }
    }
}
