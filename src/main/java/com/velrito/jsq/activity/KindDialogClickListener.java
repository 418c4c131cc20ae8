/*
 * Handles the kind dialog that the loan and transfer forms of JiyibiV2Activity share, choosing
 * what to update from the dialog's title text. For "借贷类型" the tapped label goes into the debt type
 * field and the debt account label becomes that type plus "账户"; for "转账类型" it goes into the
 * transfer type field and the transfer from and to accounts get preset names. Each of the four
 * picks also sets the gray, black and white icon names to one name, and every pick closes the
 * dialog.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

/**
 * @description Click listener for the loan/transfer kind dialog
 */
class KindDialogClickListener implements View.OnClickListener {

    final JiyibiV2Activity activity;

    KindDialogClickListener(JiyibiV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ids outside these five cases are ignored and leave the dialog open.
        switch (view.getId()) {
            case R.id.iv_cancel:
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_credit_pay:
                // The title is compared as literal text; a title matching neither string changes
                // no field, yet the dialog below still closes.
                if (activity.kindDialogTitle.getText().toString().equals("借贷类型")) {
                    // The stored type is copied from the tapped label's current text, not from a
                    // fixed value.
                    activity.debtTypeValue.setText(activity.creditPayLabel.getText().toString());
                    // Read back from the debtTypeValue just set, so a label reading X gives "X账户".
                    activity.debtAccountLabel.setText(activity.debtTypeValue.getText().toString() + "账户");
                    // All three icon fields get the same name, and that name differs between the
                    // loan and transfer branches for the same pick.
                    activity.grayIcon = "jd_connect_back_icon";
                    activity.blackIcon = "jd_connect_back_icon";
                    activity.whiteIcon = "jd_connect_back_icon";
                } else if (activity.kindDialogTitle.getText().toString().equals("转账类型")) {
                    activity.transferTypeValue.setText(activity.creditPayLabel.getText().toString());
                    activity.grayIcon = "transfer_pay_credit_icon";
                    activity.blackIcon = "transfer_pay_credit_icon";
                    activity.whiteIcon = "transfer_pay_credit_icon";
                    // A credit-card payment presets the flow from bank card to credit card; the
                    // transfer-way dialog's save button can overwrite these same two fields.
                    activity.transferAccountName.setText("银行卡");
                    activity.transferAccountValue.setText("信用卡");
                }
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_account_transfer:
                if (activity.kindDialogTitle.getText().toString().equals("借贷类型")) {
                    activity.debtTypeValue.setText(activity.accountTransferLabel.getText().toString());
                    activity.debtAccountLabel.setText(activity.debtTypeValue.getText().toString() + "账户");
                    activity.grayIcon = "jd_pay_back_icon";
                    activity.blackIcon = "jd_pay_back_icon";
                    activity.whiteIcon = "jd_pay_back_icon";
                } else if (activity.kindDialogTitle.getText().toString().equals("转账类型")) {
                    activity.transferTypeValue.setText(activity.accountTransferLabel.getText().toString());
                    activity.grayIcon = "transfer_between_account_icon";
                    activity.blackIcon = "transfer_between_account_icon";
                    activity.whiteIcon = "transfer_between_account_icon";
                    // A transfer between accounts presets bank card on both sides.
                    activity.transferAccountName.setText("银行卡");
                    activity.transferAccountValue.setText("银行卡");
                }
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_withdraw_cash:
                if (activity.kindDialogTitle.getText().toString().equals("借贷类型")) {
                    activity.debtTypeValue.setText(activity.withdrawCashLabel.getText().toString());
                    activity.debtAccountLabel.setText(activity.debtTypeValue.getText().toString() + "账户");
                    activity.grayIcon = "jd_borrow_in_icon";
                    activity.blackIcon = "jd_borrow_in_icon";
                    activity.whiteIcon = "jd_borrow_in_icon";
                } else if (activity.kindDialogTitle.getText().toString().equals("转账类型")) {
                    activity.transferTypeValue.setText(activity.withdrawCashLabel.getText().toString());
                    activity.grayIcon = "transfer_withdraw_money_icon";
                    activity.blackIcon = "transfer_withdraw_money_icon";
                    activity.whiteIcon = "transfer_withdraw_money_icon";
                    // Withdrawing cash presets bank card to cash (CNY).
                    activity.transferAccountName.setText("银行卡");
                    activity.transferAccountValue.setText("现金（CNY）");
                }
                activity.transferKindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_save_cash:
                if (activity.kindDialogTitle.getText().toString().equals("借贷类型")) {
                    activity.debtTypeValue.setText(activity.saveCashLabel.getText().toString());
                    activity.debtAccountLabel.setText(activity.debtTypeValue.getText().toString() + "账户");
                    activity.grayIcon = "jd_borrow_out_icon";
                    activity.blackIcon = "jd_borrow_out_icon";
                    activity.whiteIcon = "jd_borrow_out_icon";
                } else if (activity.kindDialogTitle.getText().toString().equals("转账类型")) {
                    activity.transferTypeValue.setText(activity.saveCashLabel.getText().toString());
                    activity.grayIcon = "transfer_save_icon";
                    activity.blackIcon = "transfer_save_icon";
                    activity.whiteIcon = "transfer_save_icon";
                    // Saving cash is the reverse: cash (CNY) to bank card.
                    activity.transferAccountName.setText("现金（CNY）");
                    activity.transferAccountValue.setText("银行卡");
                }
                activity.transferKindDialog.dismiss();
                break;
        }
    }
}
