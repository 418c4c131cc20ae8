/*
 * Turns keypad clicks into an amount on a TextView and, on the OK key, into a saved bill. The
 * owning activity builds one instance and calls bind to hand over the display, the OK and cancel
 * buttons and a context. It may later point the keypad at another amount view through
 * updateDisplay. onClick needs bind first because it reads the display and the buttons. Digits,
 * dot, plus, minus and delete edit two things in step: the number shown and the full expression
 * text, which the equals key evaluates with the arity library. The OK key reads the kind, date and
 * detail fields of the activity, fills its bill object and passes it to SaveRecordTask.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;
import org.javia.arity.Util;

/**
 * Handles the calculator keys and keeps track of operation state.
 */
class CalculatorKeypad implements View.OnClickListener {

	/**
	 * The view being edited; it shows only the number currently typed or the last result, while
	 * expression holds the whole sum.
	 */
	private TextView display;
	private Button okButton, cancelButton;
	/**
	 * showingResult is set by equals and makes the next digit or dot start a new expression;
	 * plusPending and minusPending mark a pressed operator; hasDecimal tracks whether the number
	 * being typed has a dot.
	 */
	private boolean showingResult, plusPending, minusPending, hasDecimal;
	/**
	 * Display text captured when + or − is pressed; delete puts it back on the display once the
	 * second number has been erased completely.
	 */
	private String operand;
	/**
	 * Full input as typed, e.g. "12+3.5"; equals replaces it with the result string, so a
	 * following operator continues from that result.
	 */
	private String expression;
	// If false while an operator is pending, the next digit will replace
	// the current display (for example after the user presses ADD, SUB)
	private boolean replaceOnInput;
	/**
	 * Digits typed after the dot in the current number, held between 0 and 2 by the digit key.
	 */
	private int decimalDigits;
	private BillDatabaseHelper callback;
	final JiyibiV2Activity activity;
	Context context;

	CalculatorKeypad(JiyibiV2Activity jiyibiV2Activity) {
		this.activity = jiyibiV2Activity;
		plusPending = false;
		minusPending = false;
		hasDecimal = false;
		operand = "";
		expression = "";
		replaceOnInput = false;
		showingResult = false;
		decimalDigits = 0;
	}

	/**
	 * Stores the views and context that onClick and the restyling step use; call it before the
	 * first click.
	 */
	public void bind(Context context, TextView v_display, Button btn_cancel,
			Button btn_okButton, BillDatabaseHelper callback) {
		this.context = context;
		this.callback = callback;
		this.display = v_display;
		this.cancelButton = btn_cancel;
		this.okButton = btn_okButton;
	}

	/**
	 * Switches editing to another amount view and rebuilds the state from its text: a lone "0"
	 * means an empty expression, and the dot position gives the decimal count, e.g. "12.5" gives
	 * index 2 and 4 - 2 - 1 = 1 digit. Only text with a dot is restyled here: the decimal part
	 * gets a smaller size (30dp on jizhangAmount, 20dp elsewhere), and each side of the dot gets
	 * its own color.
	 */
	public void updateDisplay(TextView v_display) {
		this.display = v_display;
		expression = display.getText().toString();
		if (expression.equals("0")) {
			expression = "";
		}

		int decimalPointIndex = expression.indexOf('.');
		if (decimalPointIndex < 0) {
			hasDecimal = false;
			decimalDigits = 0;
		} else {
			hasDecimal = true;
			decimalDigits = expression.length() - decimalPointIndex - 1;
			SpannableString spannableString=new SpannableString(expression);  
			if(display==activity.jizhangAmount){
				spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 30.0)), decimalPointIndex,
						expression.length(), 
		                         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 20.0)), decimalPointIndex,
						expression.length(), 
		                         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#505050"));
			ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.parseColor("#ababab"));
			
			spannableString.setSpan(fcsRed, 0, decimalPointIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(fcsBlue, decimalPointIndex,
					expression.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			display.setText(spannableString);
		}
	}

	/**
	 * Each key edits the state according to its id, then the shared block after the switch
	 * restyles whatever the display now shows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.digit1_jz:
		case R.id.digit2_jz:
		case R.id.digit3_jz:
		case R.id.digit4_jz:
		case R.id.digit5_jz:
		case R.id.digit6_jz:
		case R.id.digit7_jz:
		case R.id.digit8_jz:
		case R.id.digit9_jz:
		case R.id.digit0_jz:
			Log.v("jyb2", "this.tv_sum.getText():" + display.getText());
			Log.v("jyb2", "isres:" + showingResult + " isplus:" + plusPending
					+ " isminus:" + minusPending);

			// Refuses input once the display holds more than 8 characters. It is still allowed
			// after a result, an operator or a loaded bill, because then the display is cleared
			// first.
			if ((display.getText().toString().length() > 8) && (!showingResult) && !activity.hasBill
					&& !isOperator(expression.charAt(expression.length() - 1))) {
				Toast warningText = Toast.makeText(context, "已超出最大记账数额",
						Toast.LENGTH_SHORT);
				warningText.setGravity(Gravity.TOP, 0, 100);
				warningText.show();
				return;
			}

			// A bill loaded for editing is replaced, not appended to: the first digit clears its
			// amount and its decimal state.
			if (activity.hasBill) {
				activity.hasBill = false;
				display.setText("0");
				expression = "";
				hasDecimal = false;
				decimalDigits = 0;
			}

			TextView textView = display;
			String digit = ((Button) v).getText().toString();
			// at most two digits after the decimal point
			if (hasDecimal) {
				decimalDigits++;
				// The digit is counted before the check, e.g. "3.14" holds 2, so one more digit
				// makes 3, which is rolled back to 2 and the key is ignored.
				if (decimalDigits > 2) {
					decimalDigits = 2;
					return;
				}
			}

			// A lone "0" is dropped so that typing 5 gives "5", not "05".
			if (textView.getText().equals("0")) {
				textView.setText("");
			}

			// The first digit after an operator clears the first operand from the display;
			// replaceOnInput then lets the later digits append.
			if ((plusPending || minusPending) && !replaceOnInput) {
				textView.setText("");
				replaceOnInput = true;
			}

			// A digit after equals starts over: display and expression are both cleared, so a
			// shown "8" followed by 2 gives "2", not "82".
			if (showingResult && !plusPending && !minusPending) {
				textView.setText("");
				showingResult = false;
				expression = "";
			}

			// Display and expression grow by the same digit, e.g. after "5+" pressing 3 shows "3"
			// and makes the expression "5+3".
			display.setText(display.getText() + digit);
			expression = expression + digit;

			break;
		case R.id.dot_jz:

			// Same length limit as for digits, with the same exceptions.
			if ((display.getText().toString().length() > 8) && (!showingResult) && !activity.hasBill
					&& !isOperator(expression.charAt(expression.length() - 1))) {
				Toast warningText = Toast.makeText(context, "已超出最大记账数额",
						Toast.LENGTH_SHORT);
				warningText.setGravity(Gravity.TOP, 0, 100);
				warningText.show();
				return;
			}

			if (activity.hasBill) {
				activity.hasBill = false;
				display.setText("0");
				expression = "";
				hasDecimal = false;
				decimalDigits = 0;
			}

			textView = display;
			if ((plusPending || minusPending) && !replaceOnInput) {
				textView.setText("");
				replaceOnInput = true;
			}

			if (showingResult && !plusPending && !minusPending) {
				textView.setText("");
				showingResult = false;
				expression = "";
			}

			// A second dot in one number is ignored; right after an operator the cleared display
			// becomes "." and the expression becomes "5+.".
			String text = textView.getText().toString();
			if (text.indexOf(".") < 0) {
				textView.setText(text + ".");
				expression = expression + ".";
				hasDecimal = true;
			}

			break;
		case R.id.plus_jz:
			// While an operator is pending, cancel replaces OK until equals or delete brings OK
			// back.
			okButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);

			// A trailing minus is replaced, so "5-" becomes "5+".
			if (expression.length() > 0) {
				String temp = expression.substring(expression.length() - 1);
				if (temp.equals("-")) {
					expression = expression.substring(0,
							expression.length() - 1);
					minusPending = false;
				}
			}

			plusPending = true;
			activity.hasBill = false;
			replaceOnInput = false;
			// The shown number is saved as the operand and stays on the display until the next
			// digit or dot; the decimal state is reset for that next number.
			operand = display.getText().toString();
			expression = expression + "+";
			hasDecimal = false;
			decimalDigits = 0;
			showingResult = false;
			break;
		case R.id.minus_jz:

			okButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);

			// − right after + or − replaces that operator, so "5+" becomes "5-".
			if (expression.length() > 0) {
				String temp = expression.substring(expression.length() - 1);
				if (temp.equals("+") || temp.equals("-")) {
					expression = expression.substring(0,
							expression.length() - 1);
					plusPending = false;
				}
			}

			minusPending = true;
			activity.hasBill = false;
			replaceOnInput = false;
			// As with plus, the number on display is kept so that delete can restore it.
			operand = display.getText().toString();
			expression = expression + "-";
			hasDecimal = false;
			decimalDigits = 0;
			showingResult = false;
			break;
		case R.id.equal_jz:

			// OK comes back and cancel goes away; the display then holds the result, which also
			// becomes the new expression.
			okButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);

			try {
				// e.g. "12+3.5" becomes "15.5"; on a syntax error the error string goes to both
				// the display and the expression.
				expression = evaluate(expression);
			} catch (SyntaxException e) {
				expression = activity.getResources().getString(R.string.error);
			}

			Log.v("jyb2", "res:" + expression);
			display.setText(expression);
			operand = "";
			plusPending = false;
			minusPending = false;
			showingResult = true;
			hasDecimal = false;
			decimalDigits = 0;
			break;
		// Builds the bill time from the date label and either activity.billTime or the current
		// clock time, then picks the kind code from currentKindLabel: -1 for R.string.zhichu, 1
		// for R.string.shouru, 0 for R.string.zhuanzhang and a debt code otherwise.
		case R.id.ok_jz:
			String date = activity.dateText.getText()
					.toString();
			// Only the first 11 characters of the date label are kept before the time is appended.
			date = date.substring(0, 11);
			String time = CalendarUtils.formatMillis(
					System.currentTimeMillis(), "HH.mm.ss");
			// A set billTime keeps the stored time of day instead of the current one.
			if (activity.billTime != null){
				time = activity.billTime;
			}
			long timeInMillis = CalendarUtils.parseMillis(date + " " + time,
					"yyyy.MM.dd HH.mm.ss");
			int kind;
			if (activity.currentKindLabel.getText().toString()
					.equals(activity.getResources().getText(R.string.zhichu))) {
				kind = -1;
			} else if (activity.currentKindLabel
					.getText()
					.toString()
					.equals(activity.getResources().getText(R.string.shouru))) {
				kind = 1;
			} else if (activity.currentKindLabel
					.getText()
					.toString()
					.equals(activity.getResources().getText(R.string.zhuanzhang))) {

				// Transfers take their date from the first 10 characters of transferDateValue, in
				// slash format, but keep the same time of day.
				timeInMillis = CalendarUtils.parseMillis(activity.transferDateValue
						.getText().toString().substring(0, 10) + " " + time,
						"yyyy/MM/dd HH.mm.ss");
				// Each known transfer type stores one icon name in all three icon fields; any
				// other type keeps the icons already chosen and still gets kind 0.
				if (activity.transferTypeValue.getText().toString()
						.equals("取钱")) {
					kind = 0;
					activity.grayIcon = "transfer_withdraw_money_icon";
					activity.blackIcon = "transfer_withdraw_money_icon";
					activity.whiteIcon = "transfer_withdraw_money_icon";
				} else if (activity.transferTypeValue.getText().toString()
						.equals("存钱")) {
					kind = 0;
					activity.grayIcon = "transfer_save_icon";
					activity.blackIcon = "transfer_save_icon";
					activity.whiteIcon = "transfer_save_icon";
				} else if (activity.transferTypeValue.getText().toString()
						.equals("账户互转")) {
					kind = 0;
					activity.grayIcon = "transfer_between_account_icon";
					activity.blackIcon = "transfer_between_account_icon";
					activity.whiteIcon = "transfer_between_account_icon";
				} else if (activity.transferTypeValue.getText().toString()
						.equals("信用卡还款")) {
					kind = 0;
					activity.grayIcon = "transfer_pay_credit_icon";
					activity.blackIcon = "transfer_pay_credit_icon";
					activity.whiteIcon = "transfer_pay_credit_icon";
				} else {
					kind = 0;
				}
			} else {
				// Debt entries likewise take their date from debtDateValue; the debt type picks
				// both the icon and a signed code of 2, -2, 3 or -3, or 0 for an unknown type.
				timeInMillis = CalendarUtils.parseMillis(activity.debtDateValue
						.getText().toString().substring(0, 10) + " " + time,
						"yyyy/MM/dd HH.mm.ss");
				String debtType = activity.debtTypeValue.getText()
						.toString();

				if (debtType.equals("借入")) {
					activity.grayIcon = "jd_borrow_in_icon";
					activity.blackIcon = "jd_borrow_in_icon";
					activity.whiteIcon = "jd_borrow_in_icon";
					kind = 2;
				} else if (debtType.equals("借出")) {
					activity.grayIcon = "jd_borrow_out_icon";
					activity.blackIcon = "jd_borrow_out_icon";
					activity.whiteIcon = "jd_borrow_out_icon";
					kind = -2;
				} else if (debtType.equals("收款")) {
					activity.grayIcon = "jd_connect_back_icon";
					activity.blackIcon = "jd_connect_back_icon";
					activity.whiteIcon = "jd_connect_back_icon";
					kind = 3;
				} else if (debtType.equals("还款")) {
					activity.grayIcon = "jd_pay_back_icon";
					activity.blackIcon = "jd_pay_back_icon";
					activity.whiteIcon = "jd_pay_back_icon";
					kind = -3;
				} else {
					kind = 0;
				}
			}

			// 检查输入金额的合法性并保留两位小数
			double bill_value_d = 0;
			// A negative result never parses here: evaluate writes its minus as U+2212, which
			// Double.valueOf rejects, so it ends at the negative-amount toast, as does ∞.
			String bill_value_s = display.getText().toString();
			try {
				bill_value_d = Double.valueOf(bill_value_s);
			} catch (NumberFormatException e) {
				Toast.makeText(context, "记账数目不能为负数",
						Toast.LENGTH_LONG).show();
				return;
			}
			// Rounds to two decimals through US-formatted text, e.g. 3.14159 becomes "3.14" and
			// then 3.14, while 0.004 becomes 0 and is rejected below.
			bill_value_d = Double.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(bill_value_d));
			if (bill_value_d - 0.00001 < 0) {
				Toast.makeText(context, "记账数目不能为0",
						Toast.LENGTH_LONG).show();
				return;
			}
			// An existing bill is edited in place and marked modified; otherwise a new one is made
			// with modified false. Both paths fill the same fields chosen by kind: 0 takes the
			// transfer fields, ±1 the selected kind name and description, and ±2 and ±3 the debt
			// fields.
			if (activity.bill != null) {
				activity.bill.setModified(true);
				activity.bill.setKind(kind);
				activity.bill.setTime(timeInMillis);
				activity.bill.setValue(bill_value_d);
				activity.bill.setCategory(activity.grayIcon);
				activity.bill.setCategoryIcon(activity.blackIcon);
				activity.bill.setSubCategoryIcon(activity.whiteIcon);
				if (kind == 0) {//转账
					activity.bill.setKindName(activity.transferTypeValue.getText().toString());
					activity.bill.setFrom(activity.transferAccountName.getText().toString());
					activity.bill.setTo(activity.transferAccountValue.getText().toString());
					activity.bill.setDesc(activity.transferDesc.getText().toString());
				} else if (Math.abs(kind) == 1) {//支出收入
					activity.bill.setKindName(activity.selectedKindName);
					activity.bill.setDesc(activity.descText.getText().toString());
				} else if (Math.abs(kind) == 2 || Math.abs(kind) == 3) {
					activity.bill.setTo(activity.debtObligorValue.getText().toString());
					activity.bill.setKindName(activity.debtTypeValue.getText().toString());
					activity.bill.setFrom(activity.debtAccountValue.getText().toString());
					activity.bill.setBorrowDate(activity.debtBorrowDate.getText().toString());
					activity.bill.setRepayDate(activity.debtPaybackDate.getText().toString());
					activity.bill.setDesc(activity.debtDesc.getText().toString());
				}
			} else {
				activity.bill = new BillEntity();
				activity.bill.setModified(false);
				activity.bill.setKind(kind);
				activity.bill.setTime(timeInMillis);
				activity.bill.setValue(bill_value_d);
				activity.bill.setCategory(activity.grayIcon);
				activity.bill.setCategoryIcon(activity.blackIcon);
				activity.bill.setSubCategoryIcon(activity.whiteIcon);
				if (kind == 0) {//转账
					activity.bill.setKindName(activity.transferTypeValue.getText().toString());
					activity.bill.setFrom(activity.transferAccountName.getText().toString());
					activity.bill.setTo(activity.transferAccountValue.getText().toString());
					activity.bill.setDesc(activity.transferDesc.getText().toString());
				} else if (Math.abs(kind) == 1) {//支出收入
					activity.bill.setKindName(activity.selectedKindName);
					activity.bill.setDesc(activity.descText.getText().toString());
				} else if (Math.abs(kind) == 2 || Math.abs(kind) == 3) {
					activity.bill.setTo(activity.debtObligorValue.getText().toString());
					activity.bill.setKindName(activity.debtTypeValue.getText().toString());
					activity.bill.setFrom(activity.debtAccountValue.getText().toString());
					activity.bill.setBorrowDate(activity.debtBorrowDate.getText().toString());
					activity.bill.setRepayDate(activity.debtPaybackDate.getText().toString());
					activity.bill.setDesc(activity.debtDesc.getText().toString());
				}
			}
			// activity.bill stays set afterwards, so pressing OK again edits that same object with
			// modified set to true.
			new SaveRecordTask(activity).execute(activity.bill);
			break;
		case R.id.del_jz:

			// Removes the last character of the expression; for a digit or a dot it also removes
			// the last character of the display.
			if (expression.length() > 0) {
				String temp = expression.substring(expression.length() - 1);
				// Removing a pending + returns to the first number: OK comes back, and the decimal
				// state is read from the display, which still shows the operand if no digit was
				// typed after the operator.
				if (temp.equals("+")) {
					okButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.GONE);
					plusPending = false;
					replaceOnInput = true;
					expression = expression
							.substring(0, expression.length() - 1);
					restoreDecimalState();
				} else if (temp.equals("-")) {
					okButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.GONE);
					minusPending = false;
					replaceOnInput = true;
					expression = expression
							.substring(0, expression.length() - 1);
					restoreDecimalState();
				} else if (temp.equals(".")) {
					if (temp.equals(".")) {
						hasDecimal = false;
					}
					expression = expression
							.substring(0, expression.length() - 1);
					text = display.getText().toString();
					if (text.length() > 0) {
						display.setText(text.substring(0, text.length() - 1));
					}
				} else {
					// For a digit the display also loses its last character, and the decimal count
					// drops by one but not below 0.
					expression = expression
							.substring(0, expression.length() - 1);
					text = display.getText().toString();
					if (text.length() > 0) {
						display.setText(text.substring(0, text.length() - 1));
					}
					if (decimalDigits > 0) {
						decimalDigits--;
					}
				}
			}

			// An emptied display after a pending operator shows the first operand again, as right
			// after the operator key. Otherwise it falls back to "0" with the operand fully reset.
			if (display.getText().toString().length() == 0) {
				if (plusPending || minusPending) {
					display.setText(operand);
					replaceOnInput = false;
				} else {
					display.setText("0");
					expression = "";
				}
				hasDecimal = false;
				decimalDigits = 0;
			}

			break;
		}

		// Restyles the display after every key. With a dot present, the integer part is sized 40dp
		// on jizhangAmount when the text is over 5 characters and 50dp otherwise, with 30dp for
		// the decimal part. Other views get 27dp and 20dp. Both cases give the two sides different
		// colors.
		Log.v("jyb2", "textsize:" + display.getTextSize());
		String text = display.getText().toString();
		int decimalPointIndex = text.indexOf(".");
		if (decimalPointIndex >= 0) {
			SpannableString spannableString=new SpannableString(text);
			if(display==activity.jizhangAmount){
				if(text.length()>5){
					spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 40.0)), 0, decimalPointIndex,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 50.0)), 0, decimalPointIndex,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 30.0)), decimalPointIndex,
						text.length(), 
		                         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 27.0)), 0, decimalPointIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 20.0)), decimalPointIndex,
						text.length(), 
		                         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#505050"));
			ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.parseColor("#ababab"));
			
			spannableString.setSpan(fcsRed, 0, decimalPointIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(fcsBlue, decimalPointIndex,
					text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			display.setText(spannableString);
		} else {
			// Without a dot the whole view is resized in sp instead, e.g. "123456" has 6
			// characters, which is over 5, so jizhangAmount gets 40.
			if(display==activity.jizhangAmount){
				if(text.length()>5){
					display.setTextSize(40);
				}else{
					display.setTextSize(47);
				}
				
			} else{
				display.setTextSize(27);
			}
		}
	}

	/** Takes the decimal state from the operand shown, once the operator after it is deleted. */
	private void restoreDecimalState() {
		String shown = display.getText().toString();
		int dot = shown.indexOf('.');
		hasDecimal = dot >= 0;
		// e.g. "3.25" gives a dot at 1 and 4 - 1 - 1 = 2 decimal digits.
		decimalDigits = dot < 0 ? 0 : shown.length() - dot - 1;
	}

	/**
	 * True for ASCII plus, minus, slash and star, and also for the U+2212 minus, × and ÷; used by
	 * the length checks before digits and by the trailing-operator strip in evaluate.
	 */
	boolean isOperator(char c) {
		Log.v("jyb2", "c:" + c);
		if ("+-−×÷/*".indexOf(c) == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns "" for blank input without evaluating. Otherwise it strips trailing operators, turns
	 * each % into division by 100 and lets arity's Symbols evaluate the text; a SyntaxException
	 * goes to the caller.
	 */
	String evaluate(String str) throws SyntaxException {
		String result;
		Log.v("jyb2", "evaluate input-0:" + str);

		if (str.trim().equals("")) {
			return "";
		}

		// strip trailing operators
		int len = str.length();
		// e.g. "5+3-" loses the "-" and "5+3" evaluates to 8; len is rechecked on each pass, so
		// text made only of operators stops at an empty string.
		boolean flag = isOperator(str.charAt(len - 1));
		while (len > 0 && flag) {
			str = str.substring(0, len - 1);
			len = len - 1;
			flag = len > 0 && isOperator(str.charAt(len - 1));
		}

		// "50%" becomes "50/100 ", which evaluates to 0.5.
		str = str.replace("%", "/100 ");
		Log.v("jyb2", "evaluate input-1:" + str);
		Symbols symbols;
		double res1;
		symbols = new Symbols();
		res1 = symbols.eval(str);
		Log.v("jyb2", "evaluate res:" + res1);

		result = Util.doubleToString(res1, 17, 1);
		Log.v("jyb2", "evaluate result:" + result);

		// NaN shows the error string; other results get U+2212 for the minus sign and ∞ for
		// infinity.
		if (result.equals("NaN")) {
			result = activity.getResources().getString(R.string.error);
		} else {
			result = result.replace('-', '\u2212');
			result = result.replace("Infinity", "\u221e");
		}

		return result;
	}
}
