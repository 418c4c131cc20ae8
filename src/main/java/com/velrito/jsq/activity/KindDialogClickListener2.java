/*
 * Handles the kind-selection dialog, which the favour activity reuses for both loan types and
 * transfer types. Each of the four option rows reads the dialog's mode from its title text and
 * copies the option's label into the matching value view. It then sets the three selected icon
 * name fields to one shared resource name. In transfer mode it also resets the two transfer-way
 * views to the account pair that fits the chosen kind. The dialog is dismissed after every option
 * and on cancel.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class KindDialogClickListener2 implements View.OnClickListener {
    private final JiyibiV2FavourActivity activity;

    KindDialogClickListener2(JiyibiV2FavourActivity jiyibiV2FlowActivity) {
        activity = jiyibiV2FlowActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_save_cash:
                // The title text acts as the mode flag: 借贷类型 selects the loan branch and 转账类型 the
                // transfer branch, while any other title only dismisses.
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeValue.setText(activity.saveOption.getText().toString());
                    // The account label is the chosen type text plus 账户, so a type text X yields
                    // the label X账户.
                    activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    // All three icon variants get the same name, and every branch here keeps the
                    // gray, black and white fields equal.
                    activity.selectedGrayIcon = "jd_borrow_out_icon";
                    activity.selectedBlackIcon = "jd_borrow_out_icon";
                    activity.selectedWhiteIcon = "jd_borrow_out_icon";
                } else if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                    // Within the transfer branches, transferBankView holds the from side and
                    // transferWayValue the to side, the same order ConfirmDialogClickListener2
                    // uses for the picker.
                    activity.transferTypeValue.setText(activity.saveOption.getText().toString());
                    activity.selectedGrayIcon = "transfer_save_icon";
                    activity.selectedBlackIcon = "transfer_save_icon";
                    activity.selectedWhiteIcon = "transfer_save_icon";
                    // 更换转账方式
                    activity.transferBankView.setText("现金（CNY）");
                    activity.transferWayValue.setText("银行卡");
                }
                // Dismiss runs for both modes and for an unmatched title, so the dialog always
                // closes after a choice.
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_withdraw_cash:
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeValue.setText(activity.withdrawOption.getText().toString());
                    activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    activity.selectedGrayIcon = "jd_borrow_in_icon";
                    activity.selectedBlackIcon = "jd_borrow_in_icon";
                    activity.selectedWhiteIcon = "jd_borrow_in_icon";
                } else if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                    // The withdraw option swaps the pair set by the save option, putting 银行卡 on
                    // the from side and 现金（CNY） on the to side.
                    activity.transferTypeValue.setText(activity.withdrawOption.getText().toString());
                    activity.selectedGrayIcon = "transfer_withdraw_money_icon";
                    activity.selectedBlackIcon = "transfer_withdraw_money_icon";
                    activity.selectedWhiteIcon = "transfer_withdraw_money_icon";
                    // 更换转账方式
                    activity.transferBankView.setText("银行卡");
                    activity.transferWayValue.setText("现金（CNY）");
                }
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_account_transfer:
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    // Loan branches set only the type, label and icons, and leave the transfer-way
                    // views unchanged.
                    activity.loanTypeValue.setText(activity.accountTransferOption.getText().toString());
                    activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    activity.selectedGrayIcon = "jd_pay_back_icon";
                    activity.selectedBlackIcon = "jd_pay_back_icon";
                    activity.selectedWhiteIcon = "jd_pay_back_icon";
                } else if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                    activity.transferTypeValue.setText(activity.accountTransferOption.getText().toString());
                    activity.selectedGrayIcon = "transfer_between_account_icon";
                    activity.selectedBlackIcon = "transfer_between_account_icon";
                    activity.selectedWhiteIcon = "transfer_between_account_icon";
                    // Account transfer puts 银行卡 on both sides.
                    activity.transferBankView.setText("银行卡");
                    activity.transferWayValue.setText("银行卡");
                }
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_credit_pay:
                if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeValue.setText(activity.creditRepayOption.getText().toString());
                    activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
                    activity.selectedGrayIcon = "jd_connect_back_icon";
                    activity.selectedBlackIcon = "jd_connect_back_icon";
                    activity.selectedWhiteIcon = "jd_connect_back_icon";
                } else if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                    activity.transferTypeValue.setText(activity.creditRepayOption.getText().toString());
                    activity.selectedGrayIcon = "transfer_pay_credit_icon";
                    activity.selectedBlackIcon = "transfer_pay_credit_icon";
                    activity.selectedWhiteIcon = "transfer_pay_credit_icon";
                    activity.transferBankView.setText("银行卡");
                    // Credit repayment sets 银行卡 as the from side and 信用卡 as the to side.
                    activity.transferWayValue.setText("信用卡");
                }
                activity.transferKindDialog.dismiss();
                break;

        }
    }
}
