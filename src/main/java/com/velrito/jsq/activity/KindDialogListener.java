/*
 * Handles the four options and the cancel icon of a kind dialog that serves both the loan form and
 * the transfer form. The text of transferKindTitle, "借贷类型" or "转账类型", decides which form a choice
 * fills. In loan mode the option's text goes to loanTypeValue and, with "账户" appended, to
 * loanAccountLabel. In transfer mode it goes to transferTypeValue. Each choice also sets the
 * activity's three selected icon names to one shared jd_ or transfer_ icon, then closes the
 * dialog.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

// 转账/借贷类型对话框中点击事件
  class KindDialogListener implements android.view.View.OnClickListener {

	  final JiyibiActivity activity;
	  
	  KindDialogListener(JiyibiActivity activity){
	    this.activity = activity;
	  }	  
	  
      public void onClick(View v) {
          switch (v.getId()) {
          case R.id.tv_dialog_kind_withdraw_cash:// 取现
              // A title matching neither string changes nothing, but the dialog is still dismissed
              // below.
              if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
            	  activity.loanTypeValue.setText(activity.withdrawCashOption.getText().toString());
            	  activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
            	  // In loan mode this option pairs with jd_borrow_in_icon, the icon the keypad's
            	  // OK handler assigns when loanTypeValue reads "借入". On save, that handler
            	  // re-derives the icons from the type text whenever the text matches one of its
            	  // names.
            	  activity.selectedGrayIcon = "jd_borrow_in_icon";
		  activity.selectedBlackIcon = "jd_borrow_in_icon";
		  activity.selectedWhiteIcon = "jd_borrow_in_icon";
              } else {
                  if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                      activity.transferTypeValue.setText(activity.withdrawCashOption.getText().toString());
                      activity.selectedGrayIcon = "transfer_withdraw_money_icon";
        	      activity.selectedBlackIcon = "transfer_withdraw_money_icon";
        	      activity.selectedWhiteIcon = "transfer_withdraw_money_icon";
                  }
              }
              activity.transferKindDialog.dismiss();
              break;
          case R.id.tv_dialog_kind_save_cash:// 存钱
              if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
            	  activity.loanTypeValue.setText(activity.saveCashOption.getText().toString());
            	  activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
            	  // In loan mode this option uses jd_borrow_out_icon, the OK handler's icon for
            	  // "借出" (kind -2).
            	  activity.selectedGrayIcon = "jd_borrow_out_icon";
		  	      activity.selectedBlackIcon = "jd_borrow_out_icon";
		  	      activity.selectedWhiteIcon = "jd_borrow_out_icon";
              } else {
    	    	  if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                      activity.transferTypeValue.setText(activity.saveCashOption.getText().toString());
                      activity.selectedGrayIcon = "transfer_save_icon";
        		      activity.selectedBlackIcon = "transfer_save_icon";
        		      activity.selectedWhiteIcon = "transfer_save_icon";
    	    	  }
			  }
              activity.transferKindDialog.dismiss();
              break;
          case R.id.tv_dialog_kind_account_transfer:// 账户互转
              if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
            	  activity.loanTypeValue.setText(activity.accountTransferOption.getText().toString());
            	  activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
            	  // In loan mode this option uses jd_pay_back_icon, the icon the OK handler gives
            	  // "还款" (kind -3).
            	  activity.selectedGrayIcon = "jd_pay_back_icon";
		  	      activity.selectedBlackIcon = "jd_pay_back_icon";
		  	      activity.selectedWhiteIcon = "jd_pay_back_icon";
              } else {
                  if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                      activity.transferTypeValue.setText(activity.accountTransferOption.getText().toString());
                      activity.selectedGrayIcon = "transfer_between_account_icon";
        		      activity.selectedBlackIcon = "transfer_between_account_icon";
        		      activity.selectedWhiteIcon = "transfer_between_account_icon";
                  }
              }
              activity.transferKindDialog.dismiss();
              break;
          case R.id.tv_dialog_kind_credit_pay:// 信用卡还款
              if (activity.transferKindTitle.getText().toString().equals("借贷类型")) {
            	  activity.loanTypeValue.setText(activity.creditPayOption.getText().toString());
            	  activity.loanAccountLabel.setText(activity.loanTypeValue.getText().toString() + "账户");
            	  // The credit-pay option uses jd_connect_back_icon in loan mode, the OK handler's
            	  // icon for "收款" (kind 3).
            	  activity.selectedGrayIcon = "jd_connect_back_icon";
		  	      activity.selectedBlackIcon = "jd_connect_back_icon";
		  	      activity.selectedWhiteIcon = "jd_connect_back_icon";
              } else {
                  if (activity.transferKindTitle.getText().toString().equals("转账类型")) {
                      activity.transferTypeValue.setText(activity.creditPayOption.getText().toString());
                      activity.selectedGrayIcon = "transfer_pay_credit_icon";
		  	  activity.selectedBlackIcon = "transfer_pay_credit_icon";
		  	  activity.selectedWhiteIcon = "transfer_pay_credit_icon";
                  }
              }
              activity.transferKindDialog.dismiss();
              break;
          // Cancel only closes the dialog; the form values and selected icons stay as they were.
          case R.id.iv_cancel:
            activity.transferKindDialog.dismiss();
        	break;
          }
      }
    }
