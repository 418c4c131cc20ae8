/*
 * Drives an amount keypad for the favour-bill screen: each key click edits a string expression and
 * the TextView showing the current operand, and the confirm key turns the shown amount into a bill
 * saved in the background. onClick dispatches by button id, and the digit, dot, plus, minus,
 * delete and equals keys read and update shared flags (pending operator, result shown, digits
 * after the dot). Every path that reaches the end of onClick restyles the display so any fraction
 * part is smaller and lighter. bind must run before any click, because it supplies the context,
 * display and buttons; formatDisplay rebuilds the state from text already in a view. Equals hands
 * the expression to the arity Symbols evaluator, and confirm fills or creates activity.bill from
 * the activity's fields and starts SaveBillTask3.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.model.TravelEntity2;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;
import org.javia.arity.Util;

class CalculatorKeyListener2 implements OnClickListener {
	Context context;
	private TextView displayView;

	private Button equalButton = null;
	private Button confirmButton = null;

	private BillDatabaseHelper keypadHost;
	final JiyibiV2FavourActivity activity;

	/**
	 * True after + or - until equals or deleting that operator; the next digit or dot then clears
	 * the display once, and afterOperator records that it has done so.
	 */
	private boolean plusPending = false;
	private boolean minusPending = false;
	private boolean decimalEntered = false;
	/**
	 * Display text at the moment + or - was pressed, shown again when delete empties the second
	 * operand.
	 */
	private String lastAmount = "";

	/**
	 * Whole input such as "12+3.5", while the display holds only the current operand.
	 */
	private String expression = "";
	private boolean afterOperator = false;
	private boolean resultShown = false;
	/**
	 * Digits typed after the dot in the current operand; the digit case caps it at 2.
	 */
	private int decimalDigits = 0;

	CalculatorKeyListener2(JiyibiV2FavourActivity activity) {
		this.activity = activity;
	}

	/**
	 * Must be called before any click. The button passed as equal_jz is held in confirmButton and
	 * ok_jz in equalButton, so after + or - the equal_jz key shows in place of ok_jz, and equals
	 * or deleting the operator swaps them back.
	 */
	public void bind(Context context, TextView tv_sum, Button equal_jz,
			Button ok_jz, BillDatabaseHelper helper) {
		this.context = context;
		keypadHost = helper;
		displayView = tv_sum;
		confirmButton = equal_jz;
		equalButton = ok_jz;
	}

	/**
	 * Takes the view's current text as the expression, with "0" counted as empty, and rebuilds the
	 * decimal state; e.g. "12.5" gives the dot at 2 and decimalDigits 4-2-1 = 1. Only text with a
	 * dot is restyled: the fraction is 30dp on the expense view or 20dp elsewhere, the integer
	 * part dark and the fraction light grey.
	 */
	public void formatDisplay(TextView tv_sum) {
		displayView = tv_sum;
		expression = displayView.getText().toString();
		if (expression.equals("0"))
			expression = "";
		int dotPosition = expression.indexOf('.');
		if (dotPosition < 0) {
			decimalEntered = false;
			decimalDigits = 0;
		} else {
			decimalEntered = true;
			decimalDigits = expression.length() - dotPosition - 1;
			SpannableString WordtoSpan = new SpannableString(expression);
			if (displayView == activity.expenseSumView)
				WordtoSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
						context, 30.0)), dotPosition, expression.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			else {
				WordtoSpan.setSpan(new AbsoluteSizeSpan(
						DisplayUtils.dpToPx(context, 20.0)), dotPosition,
						expression.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ForegroundColorSpan fcsb = new ForegroundColorSpan(
					Color.parseColor("#505050"));
			ForegroundColorSpan fscr = new ForegroundColorSpan(
					Color.parseColor("#ababab"));

			WordtoSpan.setSpan(fcsb, 0, dotPosition,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(fscr, dotPosition, expression.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			displayView.setText(WordtoSpan);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.digit0_jz:
		case R.id.digit1_jz:
		case R.id.digit2_jz:
		case R.id.digit3_jz:
		case R.id.digit4_jz:
		case R.id.digit5_jz:
		case R.id.digit6_jz:
		case R.id.digit7_jz:
		case R.id.digit8_jz:
		case R.id.digit9_jz:
			Log.v("jyb2", "this.tv_sum.getText():" + displayView.getText());
			Log.v("jyb2", "isres:" + resultShown + " isplus:" + plusPending
					+ " isminus:" + minusPending);
			// 当输入金额大于8位时toast
			if (displayView.getText().toString().length() > 8) {
				// A showing result or loaded bill or a trailing operator lets the key through,
				// because it starts a new operand. Otherwise anything past 8 characters is refused.
				// Assumes expression is non-empty whenever the display is this long.
				if (resultShown || activity.hasBill) {
					// a shown result or loaded bill is cleared by the next digit
				} else if (!isOperator(expression.charAt(expression.length() - 1))) {
					Toast toast = Toast.makeText(context, "已超出最大记账数额",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();
					return;
				}
			}

			// When a loaded bill is showing, the first key replaces its amount instead of
			// appending to it, unless + or - came first.
			if (activity.hasBill) {
				activity.hasBill = false;
				displayView.setText("0");
				expression = "";
				decimalEntered = false;
				decimalDigits = 0;
			}

			TextView tv_sum = displayView;
			String digit = ((Button) v).getText().toString();

			if (decimalEntered) {
				// If we have already entered a decimal separator then limit the
				// number of decimal digits allowed to two
				decimalDigits++;
				// E.g. with "3.45" shown decimalDigits is 2; a further digit raises it to 3, which
				// is reset to 2, and the key is dropped before the display changes.
				if (decimalDigits > 2) {
					decimalDigits = 2;
					return;
				}
			}

			// A lone "0" is replaced rather than appended to, so typing 5 gives "5", not "05".
			if (tv_sum.getText().equals("0")) {
				tv_sum.setText("");
			}
			// The first digit after + or - starts the second operand on a blank display;
			// afterOperator stops later digits from clearing it again, while the expression keeps
			// the whole sum.
			if ((plusPending || minusPending) && !afterOperator) {
				tv_sum.setText("");
				afterOperator = true;
			}
			// After equals, a digit starts a new entry and drops the result from both the display
			// and the expression.
			if (resultShown && !plusPending && !minusPending) {
				tv_sum.setText("");
				resultShown = false;
				expression = "";
			}
			displayView.setText(displayView.getText() + digit);
			expression += digit;
			break;
		case R.id.plus_jz:
			equalButton.setVisibility(Button.GONE);
			confirmButton.setVisibility(Button.VISIBLE);

			// Replacing a trailing - with + lets operators pressed in a row change the operator
			// instead of stacking, e.g. "5-" then + gives "5+".
			if (expression.length() > 0
					&& expression.substring(expression.length() - 1).equals("-")) {
				expression = expression.substring(0, expression.length() - 1);
				minusPending = false;
			}
			plusPending = true;
			activity.hasBill = false;
			afterOperator = false;
			// By now the display holds the operand just typed, or a result after equals; delete
			// shows it again if the second operand is emptied.
			lastAmount = displayView.getText().toString();
			expression = expression + "+";
			// Set some other flags
			decimalEntered = false;
			decimalDigits = 0;
			resultShown = false;
			break;
		case R.id.minus_jz:
			equalButton.setVisibility(Button.GONE);
			confirmButton.setVisibility(Button.VISIBLE);

			// Mirror of the + case: "5+" or "5-" then - gives "5-".
			if (expression.length() > 0
					&& (expression.substring(expression.length() - 1).equals("+")
					|| expression.substring(expression.length() - 1).equals("-"))) {
				expression = expression.substring(0, expression.length() - 1);
				plusPending = false;
			}
			minusPending = true;
			activity.hasBill = false;
			afterOperator = false;
			lastAmount = displayView.getText().toString();
			expression = expression + "-";
			// Set some other flags
			decimalEntered = false;
			decimalDigits = 0;
			resultShown = false;
			break;
		case R.id.del_jz:
			// backspace
			if (expression.length() > 0) {
				String delchar = expression.substring(expression.length() - 1);
				// Deleting an operator returns to editing the first operand: afterOperator true
				// keeps the next digit from clearing the display, and restoreDecimalState rereads
				// the dot count from what remains of the expression.
				if (delchar.equals("+")) {
					equalButton.setVisibility(Button.VISIBLE);
					confirmButton.setVisibility(Button.GONE);
					plusPending = false;
					afterOperator = true;
					expression = expression.substring(0,
							expression.length() - 1);
					restoreDecimalState();

				} else if (delchar.equals("-")) {
					equalButton.setVisibility(Button.VISIBLE);
					confirmButton.setVisibility(Button.GONE);
					minusPending = false;
					afterOperator = true;

					expression = expression.substring(0,
							expression.length() - 1);
					restoreDecimalState();
				} else {
					if (delchar.equals(".")) {
						decimalEntered = false;
						// Expression and display each lose their last character, which keeps them
						// in step only while the display ends with the same character as the
						// expression.
						expression = expression.substring(0,
								expression.length() - 1);
						String temp = displayView.getText().toString();
						if (temp.length() > 0) {
							temp = temp.substring(0, temp.length() - 1);
							displayView.setText(temp);
						}
					} else {
						expression = expression.substring(0,
								expression.length() - 1);
						String temp = displayView.getText().toString();
						if (temp.length() > 0) {
							temp = temp.substring(0, temp.length() - 1);
							displayView.setText(temp);
						}
						// Each removed fraction digit lowers the count so the two-digit cap stays
						// correct, e.g. "1.25" to "1.2" leaves 1.
						if (decimalDigits > 0)
							--decimalDigits;
					}
				}
			}
			// An emptied display after a pending + or - shows the first operand again, as right
			// after the operator key. Otherwise it falls back to "0" with a blank expression, the
			// same state as a fresh keypad.
			if (displayView.getText().toString().length() == 0) {
				if (plusPending || minusPending) {
					displayView.setText(lastAmount);
					afterOperator = false;
				} else {
					displayView.setText("0");
					expression = "";
				}
				decimalEntered = false;
				decimalDigits = 0;
			}
			break;
		case R.id.equal_jz:
			equalButton.setVisibility(Button.VISIBLE);
			confirmButton.setVisibility(Button.GONE);
			try {
				// The returned text is already formatted and becomes the new expression, so + or -
				// can continue from the result; on a SyntaxException the error string takes its
				// place.
				expression = evaluateExpression(expression);

			} catch (SyntaxException e) {
				// Display an error.
				expression = activity.getResources().getString(R.string.error);
			}
			Log.v("jyb2", "res:" + expression);
			String res = expression;
			displayView.setText(res);
			lastAmount = "";
			plusPending = false;
			minusPending = false;

			// Makes the next digit or dot start over instead of appending to the result.
			resultShown = true;
			decimalEntered = false;
			decimalDigits = 0;

			break;
		case R.id.dot_jz:
			// If the length of display number is bigger than 8, do not accept
			// new number
			if (this.displayView.getText().toString().length() > 8) {
				if (this.resultShown || activity.hasBill) {
					// a shown result or loaded bill is cleared by the next input
				} else if (!isOperator(expression.charAt(expression.length() - 1))) {
					Toast toast = Toast.makeText(context, "已超出最大记账数额",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();
					return;
				}
			}

			if (activity.hasBill) {
				activity.hasBill = false;
				displayView.setText("0");
				expression = "";
				decimalEntered = false;
				decimalDigits = 0;
			}

			TextView dottv_sum = displayView;
			if ((plusPending || minusPending) && !afterOperator) {
				dottv_sum.setText("");
				afterOperator = true;
			}
			if (resultShown && !plusPending && !minusPending) {
				dottv_sum.setText("");
				resultShown = false;
				expression = "";
			}
			// Only one dot per operand: if the display already has one the key does nothing, e.g.
			// "3.5" stays "3.5"; on a blank display the dot stands alone as ".".
			String dotstr = dottv_sum.getText().toString();
			int mark = dotstr.indexOf(".");
			if (mark < 0) {
				dottv_sum.setText(dotstr + ".");
				expression += ".";
				decimalEntered = true;
			}
			break;
		case R.id.ok_jz:
			// The first 11 characters of the date view are joined with the time and parsed as
			// "yyyy.MM.dd HH.mm.ss"; the time is the current one unless activity.billTime is set.
			String date = activity.dateTimeView.getText().toString()
					.substring(0, 11);
			String time = CalendarUtils.formatMillis(
					System.currentTimeMillis(), "HH.mm.ss");
			if (activity.billTime != null)
				time = activity.billTime;
			long longTime = CalendarUtils.parseMillis(date + " " + time,
					"yyyy.MM.dd HH.mm.ss");

			// kind is chosen from the title text: -1 and 1 for the two category titles, 0 for
			// transfer, and 2, -2, 3 or -3 for the four loan types. Transfer and loan replace
			// longTime with their own date view's first 10 characters, parsed as "yyyy/MM/dd".
			int kind = 0;
			if (activity.titleView.getText().toString()
					.equals(activity.getResources().getText(R.string.zhichu))) {
				kind = -1;
			} else if (activity.titleView
					.getText()
					.toString()
					.equals(activity.getResources()
							.getText(R.string.shouru))) {
				kind = 1;
			} else if (activity.titleView
					.getText()
					.toString()
					.equals(activity.getResources()
							.getText(R.string.zhuanzhang))) {
				kind = 0;
				longTime = CalendarUtils.parseMillis(activity.transferDateValue
						.getText().toString().substring(0, 10)
						+ " " + time, "yyyy/MM/dd HH.mm.ss");
				// 检查选择的是哪种转账类型，区分图标显示
				if (activity.transferTypeValue.getText().toString()
						.equals("取钱")) {

					activity.selectedGrayIcon = "transfer_withdraw_money_icon";
					activity.selectedBlackIcon = "transfer_withdraw_money_icon";
					activity.selectedWhiteIcon = "transfer_withdraw_money_icon";
				} else if (activity.transferTypeValue.getText().toString()
						.equals("存钱")) {
					activity.selectedGrayIcon = "transfer_save_icon";
					activity.selectedBlackIcon = "transfer_save_icon";
					activity.selectedWhiteIcon = "transfer_save_icon";
				} else if (activity.transferTypeValue.getText().toString()
						.equals("账户互转")) {
					activity.selectedGrayIcon = "transfer_between_account_icon";
					activity.selectedBlackIcon = "transfer_between_account_icon";
					activity.selectedWhiteIcon = "transfer_between_account_icon";
				} else if (activity.transferTypeValue.getText().toString()
						.equals("信用卡还款")) {
					activity.selectedGrayIcon = "transfer_pay_credit_icon";
					activity.selectedBlackIcon = "transfer_pay_credit_icon";
					activity.selectedWhiteIcon = "transfer_pay_credit_icon";
				}
			} else {
				longTime = CalendarUtils.parseMillis(activity.loanDateValue
						.getText().toString().substring(0, 10)
						+ " " + time, "yyyy/MM/dd HH.mm.ss");
				String loanType = activity.loanTypeValue.getText().toString();
				// 区分图标
				if (loanType.equals("借入")) {
					activity.selectedGrayIcon = "jd_borrow_in_icon";
					activity.selectedBlackIcon = "jd_borrow_in_icon";
					activity.selectedWhiteIcon = "jd_borrow_in_icon";
					kind = 2;
				} else if (loanType.equals("借出")) {
					kind = -2;
					activity.selectedGrayIcon = "jd_borrow_out_icon";
					activity.selectedBlackIcon = "jd_borrow_out_icon";
					activity.selectedWhiteIcon = "jd_borrow_out_icon";
				} else if (loanType.equals("收款")) {
					kind = 3;
					activity.selectedGrayIcon = "jd_connect_back_icon";
					activity.selectedBlackIcon = "jd_connect_back_icon";
					activity.selectedWhiteIcon = "jd_connect_back_icon";
				} else if (loanType.equals("还款")) {
					kind = -3;
					activity.selectedGrayIcon = "jd_pay_back_icon";
					activity.selectedBlackIcon = "jd_pay_back_icon";
					activity.selectedWhiteIcon = "jd_pay_back_icon";
				}
			}
			String s = displayView.getText().toString();
			double value = 0;
			// The display must parse as a plain number: the error text, or a negative result
			// written with U+2212 by evaluateExpression, fails here and only a toast is shown. A
			// trailing dot such as "5." still parses as 5.0.
			try {
				value = Double.valueOf(s);
			} catch (NumberFormatException e) {
				Toast.makeText(context, "记账数目不能为负数", Toast.LENGTH_LONG).show();
				return;
			}
			// Rounding to at most two decimals with US symbols keeps "." as the separator so the
			// text parses back; e.g. 0.004 formats as "0", which the check below rejects.
			DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			String doubleString = df.format(value);
			double doubleNumer = Double.valueOf(doubleString);

			if (doubleNumer < 1e-05) {
				Toast.makeText(context, "记账数目不能为0", Toast.LENGTH_LONG).show();
				return;
			}

			// An existing bill is updated in place with modify set, so SaveBillTask3 updates
			// rather than inserts. The fields copied depend on kind: transfer views for 0,
			// selected category name and description for ±1, loan views for ±2 and ±3.
			if (activity.bill != null) {
				// modify bill, update into database
				activity.bill.setModify(true);
				activity.bill.setKind(kind);
				activity.bill.setTime(longTime);
				activity.bill.setValue(doubleNumer);
				activity.bill.setCategoryIcon(activity.selectedGrayIcon);
				activity.bill.setCategoryIIcon(activity.selectedBlackIcon);
				activity.bill.setCategoryIIcon(activity.selectedWhiteIcon);
				if (kind == 0) {
					activity.bill.setCategory(activity.transferTypeValue
							.getText().toString());
					activity.bill.setFrom(activity.transferBankView.getText()
							.toString());
					activity.bill.setTo(activity.transferWayValue.getText()
							.toString());
					activity.bill.setDesc(activity.transferDescView.getText()
							.toString());
				} else if (Math.abs(kind) == 1) {
					activity.bill.setCategory(activity.selectedName);
					activity.bill.setDesc(activity.descView.getText()
							.toString());
				} else if (Math.abs(kind) == 2
						|| Math.abs(kind) == 3) {
					activity.bill.setTo(activity.obligorValue.getText()
							.toString());
					activity.bill.setCategory(activity.loanTypeValue.getText()
							.toString());
					activity.bill.setFrom(activity.loanAccountValue.getText()
							.toString());
					activity.bill.setBorrowDate(activity.borrowDateValue
							.getText().toString());
					activity.bill.setRepayDate(activity.paybackDateValue
							.getText().toString());
					activity.bill.setDesc(activity.loanDescView.getText()
							.toString());
				}
			} else {
				// new bill, insert into database
				activity.bill = new TravelEntity2();
				activity.bill.setModify(false);
				// Only a new bill takes billName; an existing one keeps its own.
				activity.bill.setName(activity.billName);
				activity.bill.setKind(kind);
				activity.bill.setTime(longTime);
				activity.bill.setValue(doubleNumer);
				activity.bill.setCategoryIcon(activity.selectedGrayIcon);
				activity.bill.setCategoryIIcon(activity.selectedBlackIcon);
				activity.bill.setCategoryIIcon(activity.selectedWhiteIcon);
				if (kind == 0) {
					activity.bill.setCategory(activity.transferTypeValue
							.getText().toString());
					activity.bill.setFrom(activity.transferBankView.getText()
							.toString());
					activity.bill.setTo(activity.transferWayValue.getText()
							.toString());
					activity.bill.setDesc(activity.transferDescView.getText()
							.toString());
				} else if (Math.abs(kind) == 1) {
					activity.bill.setCategory(activity.selectedName);
					activity.bill.setDesc(activity.descView.getText()
							.toString());
				} else if (Math.abs(kind) == 2
						|| Math.abs(kind) == 3) {
					activity.bill.setTo(activity.obligorValue.getText()
							.toString());
					activity.bill.setCategory(activity.loanTypeValue.getText()
							.toString());
					activity.bill.setFrom(activity.loanAccountValue.getText()
							.toString());
					activity.bill.setBorrowDate(activity.borrowDateValue
							.getText().toString());
					activity.bill.setRepayDate(activity.paybackDateValue
							.getText().toString());
					activity.bill.setDesc(activity.loanDescView.getText()
							.toString());
				}
			}
			// The save runs on a background thread and reads activity.bill and activity.imagePath
			// when it runs.
			SaveBillTask3 task = new SaveBillTask3(activity);
			task.execute(activity.bill);
			break;
		}
		// Restyling runs after every key that did not return early, including ok_jz. With a dot on
		// the expense view the integer part is 40dp when the whole text is longer than 5
		// characters and 50dp otherwise, with the fraction at 30dp; e.g. "123.45" (6 characters)
		// gets 40dp. Other views use 27dp and 20dp.
		Log.v("jyb2", "textsize:" + displayView.getTextSize());
		String res = displayView.getText().toString();
		int resLength = res.length();

		int indexOf = res.indexOf(".");
		if (indexOf >= 0) {
			SpannableString WordtoSpan = new SpannableString(res);
			if (displayView == activity.expenseSumView) {

				if (resLength > 5)
					WordtoSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils
							.dpToPx(context, 40.0)), 0, indexOf,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				else
					WordtoSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils
							.dpToPx(context, 50.0)), 0, indexOf,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
						context, 30.0)), indexOf, res.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				WordtoSpan.setSpan(new AbsoluteSizeSpan(
						DisplayUtils.dpToPx(context, 27.0)), 0, indexOf,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
						context, 20.0)), indexOf, res.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ForegroundColorSpan fcsb = new ForegroundColorSpan(
					Color.parseColor("#505050"));
			ForegroundColorSpan fscr = new ForegroundColorSpan(
					Color.parseColor("#ababab"));

			WordtoSpan.setSpan(fcsb, 0, indexOf,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(fscr, indexOf, res.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			displayView.setText(WordtoSpan);
		} else {
			// Without a dot the size is set on the whole view rather than through spans: 40 or 47
			// on the expense view by the same 5-character rule, 27 elsewhere.
			if (displayView == activity.expenseSumView) {

				if (res.length() > 5)
					displayView.setTextSize(40.0F);
				else
					displayView.setTextSize(47.0F);
			} else
				displayView.setTextSize(27.0F);
		}

	}

	/**
	 * Walks back from the end to just after the last operator and reads the dot in that operand;
	 * e.g. "1+2.5" gives operand "2.5", decimalEntered true and decimalDigits 1. An expression
	 * with no operator is read whole.
	 */
	private void restoreDecimalState() {
		int start = expression.length();
		while (start > 0 && !isOperator(expression.charAt(start - 1)))
			start--;
		String operand = expression.substring(start);
		int dot = operand.indexOf('.');
		decimalEntered = dot >= 0;
		decimalDigits = dot < 0 ? 0 : operand.length() - dot - 1;
	}

	/**
	 * Matches ASCII plus, minus, slash and asterisk as well as the Unicode minus, multiplication
	 * and division signs.
	 */
	boolean isOperator(char c) {
		Log.v("jyb2", "c:" + c);
		return "+-\u2212\u00d7\u00f7/*".indexOf(c) != -1;
	}

	/**
	 * Blank or whitespace input returns "", so the later charAt always has a character. Trailing
	 * operators are dropped first, so "12+3+" evaluates as "12+3"; % becomes "/100 ", and the
	 * value is formatted by Util.doubleToString(value, 17, 1). NaN turns into the error string,
	 * '-' into U+2212 and Infinity into ∞.
	 */
	String evaluateExpression(String expression2) throws SyntaxException {
		String res = "";
		Log.v("jyb2", "evaluate input-0:" + expression2);
		if (expression2.trim().equals(""))
			return "";
		else {
			String input = expression2;
			int posn = input.length();
			boolean lastIsOperator = isOperator(input.charAt(posn - 1));

			// strip trailing operators
			while (posn > 0 && lastIsOperator) {
				input = input.substring(0, posn - 1);
				posn--;
				lastIsOperator = posn > 0 && isOperator(input.charAt(posn - 1));
			}

			input = input.replace("%", "/100 ");
			Log.v("jyb2", "evaluate input-1:" + input);

			Symbols symbols = new Symbols();
			double res2 = symbols.eval(input);
			Log.v("jyb2", "evaluate res:" + res2);

			res = Util.doubleToString(res2, 17, 1);
			Log.v("jyb2", "evaluate result:" + res);

			if (res.equals("NaN"))
				res = activity.getResources().getString(R.string.error);
			else
				res = res.replace('-', '\u2212').replace("Infinity", "\u221E");
		}
		return res;
	}
}
