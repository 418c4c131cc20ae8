/*
 * Handles taps in the JiyibiV2CarActivity kind dialog, which serves both loan-type and
 * transfer-type choice; the dialog title's text decides which fields a tapped option writes. Each
 * option copies its own label into the matching type field and sets the three selected icon names
 * to one shared name. For transfers it also presets the from and to ways. Each option branch then
 * dismisses the dialog.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class KindClickListener implements View.OnClickListener {

    /**
     * Owner whose dialog views and selection fields this listener reads and overwrites; kindDialog
     * and kindTitle must exist before any tap arrives.
     */
    final JiyibiV2CarActivity activity;

    KindClickListener(JiyibiV2CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here match no case, so the tap has no effect and the dialog stays open.
        switch (v.getId()) {
            case R.id.iv_cancel:
                // 关闭转账类型
                activity.kindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_withdraw_cash:
                // The title is compared as exact text, so a title that matches neither string
                // changes nothing and only dismisses. In the loan branch the account label comes
                // from the new type: option text X gives "X账户".
                if (activity.kindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeValue.setText(activity.withdrawCashItem.getText().toString());
                    activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    // The white, gray and black icon names are all set alike, so whichever variant
                    // is read later yields this one icon.
                    activity.selectedWhiteIcon = "jd_borrow_in_icon";
                    activity.selectedGrayIcon = "jd_borrow_in_icon";
                    activity.selectedBlackIcon = "jd_borrow_in_icon";
                } else if (activity.kindTitle.getText().toString().equals("转账类型")) {
                    // 更换转账类型
                    activity.transferTypeValue.setText(activity.withdrawCashItem.getText().toString());
                    activity.selectedWhiteIcon = "transfer_withdraw_money_icon";
                    activity.selectedGrayIcon = "transfer_withdraw_money_icon";
                    activity.selectedBlackIcon = "transfer_withdraw_money_icon";
                    // Withdrawing cash presets the way as bank card to cash, the reverse of the
                    // save-cash option below.
                    activity.transferWayName.setText("银行卡");
                    activity.transferWayValue.setText("现金（CNY）");
                }
                // Dismissal runs after either branch, and also when the title matched neither.
                activity.kindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_save_cash:
                if (activity.kindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeValue.setText(activity.saveCashItem.getText().toString());
                    activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    activity.selectedWhiteIcon = "jd_borrow_out_icon";
                    activity.selectedGrayIcon = "jd_borrow_out_icon";
                    activity.selectedBlackIcon = "jd_borrow_out_icon";
                } else if (activity.kindTitle.getText().toString().equals("转账类型")) {
                    // 更换转账类型
                    activity.transferTypeValue.setText(activity.saveCashItem.getText().toString());
                    activity.selectedWhiteIcon = "transfer_save_icon";
                    activity.selectedGrayIcon = "transfer_save_icon";
                    activity.selectedBlackIcon = "transfer_save_icon";
                    // Saving cash flips the pair: cash is the source and bank card the target.
                    activity.transferWayName.setText("现金（CNY）");
                    activity.transferWayValue.setText("银行卡");
                }
                activity.kindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_account_transfer:
                if (activity.kindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeValue.setText(activity.accountTransferItem.getText().toString());
                    activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    activity.selectedWhiteIcon = "jd_pay_back_icon";
                    activity.selectedGrayIcon = "jd_pay_back_icon";
                    activity.selectedBlackIcon = "jd_pay_back_icon";
                } else if (activity.kindTitle.getText().toString().equals("转账类型")) {
                    // 更换转账类型
                    activity.transferTypeValue.setText(activity.accountTransferItem.getText().toString());
                    activity.selectedWhiteIcon = "transfer_between_account_icon";
                    activity.selectedGrayIcon = "transfer_between_account_icon";
                    activity.selectedBlackIcon = "transfer_between_account_icon";
                    // A transfer between accounts puts bank card on both sides.
                    activity.transferWayName.setText("银行卡");
                    activity.transferWayValue.setText("银行卡");
                }
                activity.kindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_credit_pay:
                if (activity.kindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeValue.setText(activity.creditPayItem.getText().toString());
                    activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    activity.selectedWhiteIcon = "jd_connect_back_icon";
                    activity.selectedGrayIcon = "jd_connect_back_icon";
                    activity.selectedBlackIcon = "jd_connect_back_icon";
                } else if (activity.kindTitle.getText().toString().equals("转账类型")) {
                    // 更换转账类型
                    activity.transferTypeValue.setText(activity.creditPayItem.getText().toString());
                    activity.selectedWhiteIcon = "transfer_pay_credit_icon";
                    activity.selectedGrayIcon = "transfer_pay_credit_icon";
                    activity.selectedBlackIcon = "transfer_pay_credit_icon";
                    activity.transferWayName.setText("银行卡");
                    // A credit payment runs from bank card to credit card.
                    activity.transferWayValue.setText("信用卡");
                }
                activity.kindDialog.dismiss();
                break;
        }
    }
}
