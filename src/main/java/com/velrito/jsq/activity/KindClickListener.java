package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class KindClickListener implements View.OnClickListener {

    final JiyibiV2CarActivity activity;

    KindClickListener(JiyibiV2CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                // 关闭转账类型
                activity.kindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_withdraw_cash:
                if (activity.kindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeText.setText(activity.withdrawOption.getText().toString());
                    activity.accountLabel.setText(activity.loanTypeText.getText().toString() + "账户");
                    activity.billSubtype = "jd_borrow_in_icon";
                    activity.grayIcon = "jd_borrow_in_icon";
                    activity.blackIcon = "jd_borrow_in_icon";
                } else if (activity.kindTitle.getText().toString().equals("转账类型")) {
                    // 更换转账类型
                    activity.transferTypeValue.setText(activity.withdrawOption.getText().toString());
                    activity.billSubtype = "transfer_withdraw_money_icon";
                    activity.grayIcon = "transfer_withdraw_money_icon";
                    activity.blackIcon = "transfer_withdraw_money_icon";
                    activity.transferBankText.setText("银行卡");
                    activity.transferWayValue.setText("现金（CNY）");
                }
                activity.kindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_save_cash:
                if (activity.kindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeText.setText(activity.saveCashOption.getText().toString());
                    activity.accountLabel.setText(activity.loanTypeText.getText().toString() + "账户");
                    activity.billSubtype = "jd_borrow_out_icon";
                    activity.grayIcon = "jd_borrow_out_icon";
                    activity.blackIcon = "jd_borrow_out_icon";
                } else if (activity.kindTitle.getText().toString().equals("转账类型")) {
                    // 更换转账类型
                    activity.transferTypeValue.setText(activity.saveCashOption.getText().toString());
                    activity.billSubtype = "transfer_save_icon";
                    activity.grayIcon = "transfer_save_icon";
                    activity.blackIcon = "transfer_save_icon";
                    activity.transferBankText.setText("现金（CNY）");
                    activity.transferWayValue.setText("银行卡");
                }
                activity.kindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_account_transfer:
                if (activity.kindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeText.setText(activity.accountTransferOption.getText().toString());
                    activity.accountLabel.setText(activity.loanTypeText.getText().toString() + "账户");
                    activity.billSubtype = "jd_pay_back_icon";
                    activity.grayIcon = "jd_pay_back_icon";
                    activity.blackIcon = "jd_pay_back_icon";
                } else if (activity.kindTitle.getText().toString().equals("转账类型")) {
                    // 更换转账类型
                    activity.transferTypeValue.setText(activity.accountTransferOption.getText().toString());
                    activity.billSubtype = "transfer_between_account_icon";
                    activity.grayIcon = "transfer_between_account_icon";
                    activity.blackIcon = "transfer_between_account_icon";
                    activity.transferBankText.setText("银行卡");
                    activity.transferWayValue.setText("银行卡");
                }
                activity.kindDialog.dismiss();
                break;
            case R.id.tv_dialog_kind_credit_pay:
                if (activity.kindTitle.getText().toString().equals("借贷类型")) {
                    activity.loanTypeText.setText(activity.creditPayOption.getText().toString());
                    activity.accountLabel.setText(activity.loanTypeText.getText().toString() + "账户");
                    activity.billSubtype = "jd_connect_back_icon";
                    activity.grayIcon = "jd_connect_back_icon";
                    activity.blackIcon = "jd_connect_back_icon";
                } else if (activity.kindTitle.getText().toString().equals("转账类型")) {
                    // 更换转账类型
                    activity.transferTypeValue.setText(activity.creditPayOption.getText().toString());
                    activity.billSubtype = "transfer_pay_credit_icon";
                    activity.grayIcon = "transfer_pay_credit_icon";
                    activity.blackIcon = "transfer_pay_credit_icon";
                    activity.transferBankText.setText("银行卡");
                    activity.transferWayValue.setText("信用卡");
                }
                activity.kindDialog.dismiss();
                break;
        }
    }
}
