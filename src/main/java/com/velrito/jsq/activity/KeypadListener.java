/*
 * Drives the amount keypad of the car bookkeeping screen. The text view shows only the operand
 * being typed, while a separate expression string holds the whole sum with its + and - signs. The
 * equal key evaluates that expression with the arity Symbols parser. The confirm key reads the
 * form views, fills the activity's editingBill and saves it with SaveRecordTask2. init must run
 * before the first click, since onClick uses the context, display and buttons it stores. After
 * every key that does not return early, the shown number is restyled, with the fraction drawn
 * smaller and lighter than the integer part.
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
import com.velrito.jsq.model.BillEntity2;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.CalendarUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;
import org.javia.arity.Util;

/**
 * 监听键盘点击事件
 *
 */
class KeypadListener implements View.OnClickListener {
	/**
	 * Shares state with the owning activity: reads its views, clears its hasBill flag and
	 * fills its editingBill and selected icons.
	 */
	final JiyibiV2CarActivity activity;
	/**
	 * Set by init and used for toasts and dp-to-pixel conversion.
	 */
	Context context;
	/**
	 * The amount view now driven. formatDisplay can switch it to another view; zhichuSumText gets
	 * larger sizes than any other view.
	 */
	private TextView display; // 传进来的TextView
	private BillDatabaseHelper keypad;
	/**
	 * Grows with each digit, dot and operator. After = it holds the result text, and it is emptied
	 * whenever the display falls back to "0".
	 */
	private String expression; // 用于显示的数学表达式的一部分
	/**
	 * Takes the display text when an operator is pressed, and is shown again when deleting empties
	 * the second operand.
	 */
	private String lastValue; // 下一个目标数字
	/**
	 * Set by its key and cleared by deleting that operator or by =. While either flag is set, the
	 * next digit or dot clears the display to start the second operand.
	 */
	private boolean plusPending;
	private boolean minusPending;
	/**
	 * True once the current operand has a dot; from then on each digit counts toward
	 * decimalDigits.
	 */
	private boolean decimalEntered;
	private boolean hasResult;// 是否算出了结果。算出结果之后，再输入数字，应该消除之前的结果，而不是拼在结果后面。
	private boolean startNewNumber; // 是否开始输入下一个目标数字
	/**
	 * Shown in place of confirmButton while an operator is pending; the two swap back after = or
	 * after the operator is deleted.
	 */
	private Button equalButton;
	private Button confirmButton;
	/**
	 * Capped at 2: a third digit after the dot is dropped.
	 */
	private int decimalDigits;// 显示的数字小数点后有几位

	/**
	 * Constructor
	 */
	KeypadListener(JiyibiV2CarActivity instance) {
		// Only the calculation state is set here; the context, views and buttons come later
		// through init.
		activity = instance;
		plusPending = false;
		minusPending = false;
		decimalEntered = false;
		lastValue = "";
		expression = "";
		startNewNumber = false;
		hasResult = false;
		decimalDigits = 0;
	}

	public void init(Context c, TextView d, Button equal, Button confirm,
			BillDatabaseHelper helper) {
		context = c;
		keypad = helper;
		display = d;
		equalButton = equal;
		confirmButton = confirm;
	}

	/**
	 * Rebinds the listener to another amount view and rebuilds its state from that view's text.
	 * "12.5" gives expression "12.5", decimalEntered true and decimalDigits 1, while a plain "0"
	 * gives an empty expression. Pending operators and lastValue are left as they were.
	 */
	public void formatDisplay(TextView d) {
		display = d;
		expression = display.getText().toString();
		if (expression.equals("0")) {
			expression = "";
		}
		int i = expression.indexOf('.');
		if (i < 0) {
			decimalEntered = false;
			decimalDigits = 0;
		} else {
			decimalEntered = true;
			decimalDigits = expression.length() - i - 1;

			// Only text with a dot is restyled here. The dot and fraction are sized 30dp on
			// zhichuSumText and 20dp elsewhere, while the integer part keeps the view's size.
			SpannableString sp_day = new SpannableString(expression);
			if (display == activity.zhichuSumText) {
				sp_day.setSpan(new AbsoluteSizeSpan(
						DisplayUtils.dpToPx(context, 30.0)), i, expression.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				sp_day.setSpan(new AbsoluteSizeSpan(
						DisplayUtils.dpToPx(context, 20.0)), i, expression.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// The integer part is drawn dark and the dot and fraction light.
			ForegroundColorSpan fcs_dark = new ForegroundColorSpan(
					Color.parseColor("#505050"));
			ForegroundColorSpan fcs_shallow = new ForegroundColorSpan(
					Color.parseColor("#ababab"));
			sp_day.setSpan(fcs_dark, 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp_day.setSpan(fcs_shallow, i, expression.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			display.setText(sp_day);
		}

	}

	@Override
	public void onClick(View v) {
		Button clickedButton;
		switch (v.getId()) {
		case R.id.plus_jz:
			// While an operator is pending, the confirm button is hidden and = takes its place.
			confirmButton.setVisibility(View.GONE);
			equalButton.setVisibility(View.VISIBLE);

			// A + pressed right after - replaces it, so "12-" becomes "12+".
			if (expression.length() > 0
					&& expression.substring(expression.length() - 1).equals("-")) {
				expression = expression.substring(0, expression.length() - 1);
				minusPending = false;
			}
			plusPending = true;
			// Clearing hasBill keeps a loaded amount as the first operand, instead of having the
			// next digit discard it.
			activity.hasBill = false;
			// False means the display still shows the first operand; the next digit or dot clears
			// it and sets this true.
			startNewNumber = false;
			lastValue = display.getText().toString();
			expression += "+";
			decimalEntered = false;
			decimalDigits = 0;
			hasResult = false;
			break;
		case R.id.minus_jz:
			confirmButton.setVisibility(View.GONE);
			equalButton.setVisibility(View.VISIBLE);

			// A - pressed after + or - replaces that sign, so "12+" becomes "12-", and plusPending
			// is cleared.
			if (expression.length() > 0
					&& (expression.substring(expression.length() - 1).equals("+")
					|| expression.substring(expression.length() - 1).equals("-"))) {
				expression = expression.substring(0, expression.length() - 1);
				plusPending = false;
			}
			minusPending = true;
			activity.hasBill = false;
			startNewNumber = false;
			lastValue = display.getText().toString();
			expression += "-";
			decimalEntered = false;
			decimalDigits = 0;
			hasResult = false;
			break;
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
			Log.v("jyb2", "isres:" + hasResult + " isplus:" + plusPending
					+ " isminus:" + minusPending);
			// 最大记账额限制
			if (display.getText().toString().length() > 8
					&& hasResult == false && !activity.hasBill && !isOperator(expression.charAt(
					expression.length() - 1))) {
				// Reached only when the display already holds more than 8 characters and the digit
				// would be appended. After an operator, a result or a loaded bill the display is
				// cleared first, so the limit is not checked.
				Toast toast = Toast.makeText(context, "已超出最大记账数额", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 100);
				toast.show();
				return;
			}

			// The activity raises hasBill, and the first key after that throws away the amount
			// shown before.
			if (activity.hasBill) {
				activity.hasBill = false;
				display.setText("0");
				expression = "";
				decimalEntered = false;
				decimalDigits = 0;
			}
			// 给显示的数字加尾数
			clickedButton = (Button) v;
			TextView localTextView = display;
			String str1 = clickedButton.getText().toString();
			// With a dot entered, each digit raises decimalDigits. The third digit after the dot
			// sets it back to 2 and returns before anything is appended, so "3.45" stays as it is.
			if (decimalEntered) {
				decimalDigits++;
				if (decimalDigits > 2) {
					decimalDigits = 2;
					return;
				}
			}
			// When the display holds the plain text "0", it is emptied so the digit replaces the
			// zero rather than following it.
			if (localTextView.getText().equals("0")) {
				localTextView.setText("");
			}
			// First digit of the second operand. The display is cleared, but expression keeps the
			// first operand and sign: display "12" with expression "12+" becomes display "5" with
			// expression "12+5".
			if ((plusPending || minusPending) && !startNewNumber) {
				localTextView.setText("");
				startNewNumber = true;
			}
			// A digit typed right after = starts a new number, so both the shown result and the
			// expression are dropped.
			if (hasResult && !plusPending && !minusPending) {
				localTextView.setText("");
				hasResult = false;
				expression = "";
			}
			// Display and expression grow by the same character; expression differs only in also
			// holding any earlier operand and sign.
			display.setText(display.getText() + str1);
			expression += str1;
			break;

		case R.id.del_jz:
			if (expression.length() > 0) {
				String del_char = expression.substring(expression.length() - 1);
				// Deleting + leaves the display as it is, because it still shows the first
				// operand. Setting startNewNumber true makes the next digit append to that operand
				// instead of clearing it.
				if (del_char.equals("+")) {
					confirmButton.setVisibility(View.VISIBLE);
					equalButton.setVisibility(View.GONE);
					plusPending = false;
					startNewNumber = true;
					expression = expression.substring(0, expression.length() - 1);
					restoreDecimalState();
				} else {
					if (del_char.equals("-")) {
						confirmButton.setVisibility(View.VISIBLE);
						equalButton.setVisibility(View.GONE);
						minusPending = false;
						startNewNumber = true;
						expression = expression
								.substring(0, expression.length() - 1);
						restoreDecimalState();
					} else {
						// Clearing decimalEntered lets the dot key add a dot again.
						if (del_char.equals(".")) {
							if (del_char.equals(".")) {
								decimalEntered = false;
							}
							expression = expression.substring(0, expression.length() - 1);
							String s = display.getText().toString();
							if (s.length() > 0) {
								display.setText(s.substring(0, s.length() - 1));
							}
						} else {
							// The last digit is removed from both expression and display, so
							// "12.34" becomes "12.3" and decimalDigits goes from 2 to 1.
							expression = expression.substring(0, expression.length() - 1);
							String s = display.getText().toString();
							if (s.length() > 0) {
								display.setText(s.substring(0, s.length() - 1));
							}
							if (decimalDigits > 0)
								decimalDigits--;
						}
					}
				}
			}
			// An emptied display after a pending operator shows the first operand again, as right
			// after the operator key. Otherwise it shows "0" and the decimal state is reset, as on a
			// fresh keypad.
			if (display.getText().toString().length() == 0) {
				if (plusPending || minusPending) {
					display.setText(lastValue);
					startNewNumber = false;
				} else {
					display.setText("0");
					expression = "";
				}
				decimalEntered = false;
				decimalDigits = 0;
			}
			break;
		case R.id.ok_jz:
			// 获取记账时间
			String bDate = activity.dateText.getText().toString()
					.substring(0, 11);
			String bTime = CalendarUtils.formatMillis(System.currentTimeMillis(),
					"HH.mm.ss");
			// When billTime is set, it replaces the current clock time in every branch below.
			if (activity.billTime != null) {
				bTime = activity.billTime;
			}
			String t = bDate + " " + bTime;
			long mTimeMillis = CalendarUtils.parseMillis(t, "yyyy.MM.dd HH.mm.ss");
			// 获取收支种类
			int kind = 0;
			if (activity.kindTextView.getText().toString()
					.equals(activity.getResources().getText(R.string.zhichu))) {
				kind = -1;
			} else if (activity.kindTextView.getText().toString()
					.equals(activity.getResources().getText(R.string.shouru))) {
				kind = 1;
			} else if (activity.kindTextView.getText().toString()
					.equals(activity.getResources().getText(R.string.zhuanzhang))) {
				// 获取记账时间
				t = activity.transferDateText.getText().toString().substring(0, 10)
						+ " " + bTime;
				mTimeMillis = CalendarUtils
						.parseMillis(t, "yyyy/MM/dd HH.mm.ss");
				// Every transfer type uses kind 0 with a fixed icon name. An unknown type still
				// gets kind 0 and keeps the icons chosen before.
				if (activity.transferTypeValue.getText().toString().equals("取钱")) {
					kind = 0;
					activity.selectedGrayIcon = "transfer_withdraw_money_icon";
					activity.selectedBlackIcon = "transfer_withdraw_money_icon";
					activity.selectedWhiteIcon = "transfer_withdraw_money_icon";
				} else if (activity.transferTypeValue.getText().toString().equals("存钱")) {
					kind = 0;
					activity.selectedGrayIcon = "transfer_save_icon";
					activity.selectedBlackIcon = "transfer_save_icon";
					activity.selectedWhiteIcon = "transfer_save_icon";
				} else if (activity.transferTypeValue.getText().toString().equals("账户互转")) {
					kind = 0;
					activity.selectedGrayIcon = "transfer_between_account_icon";
					activity.selectedBlackIcon = "transfer_between_account_icon";
					activity.selectedWhiteIcon = "transfer_between_account_icon";
				} else if (activity.transferTypeValue.getText().toString().equals("信用卡还款")) {
					kind = 0;
					activity.selectedGrayIcon = "transfer_pay_credit_icon";
					activity.selectedBlackIcon = "transfer_pay_credit_icon";
					activity.selectedWhiteIcon = "transfer_pay_credit_icon";
				}
			} else { // 借贷
				// 获取记账时间
				t = activity.loanDateValue.getText().toString().substring(0, 10)
						+ " " + bTime;
				mTimeMillis = CalendarUtils
						.parseMillis(t, "yyyy/MM/dd HH.mm.ss");
				// An unknown loan type leaves kind at 0, so the bill is then filled from the
				// transfer views below.
				String citem = activity.loanTypeValue.getText().toString();
				if (citem.equals("借入")) {
					kind = 2;
					activity.selectedGrayIcon = "jd_borrow_in_icon";
					activity.selectedBlackIcon = "jd_borrow_in_icon";
					activity.selectedWhiteIcon = "jd_borrow_in_icon";
				} else if (citem.equals("借出")) {
					kind = -2;
					activity.selectedGrayIcon = "jd_borrow_out_icon";
					activity.selectedBlackIcon = "jd_borrow_out_icon";
					activity.selectedWhiteIcon = "jd_borrow_out_icon";
				} else if (citem.equals("收款")) {
					kind = 3;
					activity.selectedGrayIcon = "jd_connect_back_icon";
					activity.selectedBlackIcon = "jd_connect_back_icon";
					activity.selectedWhiteIcon = "jd_connect_back_icon";
				} else if (citem.equals("还款")) {
					kind = -3;
					activity.selectedGrayIcon = "jd_pay_back_icon";
					activity.selectedBlackIcon = "jd_pay_back_icon";
					activity.selectedWhiteIcon = "jd_pay_back_icon";
				}
			}
			// 判断记账金额
			double value = 0;
			// Only the shown number is saved. Text that is not a number, such as the error text
			// from = or a result with the '−' sign from evaluate, makes Double.valueOf throw, and
			// the save stops with a toast.
			String str = display.getText().toString();
			try {
				value = Double.valueOf(str);
			} catch (NumberFormatException e) {
				Toast toast = Toast.makeText(context, "记账数目不能为负数", Toast.LENGTH_LONG);
				toast.show();
				return;
			}
			// Rounds to at most two decimals with a dot separator whatever the device locale, so
			// 12.346 becomes 12.35. A value that rounds below 0.00001, such as 0.004, counts as
			// zero and is rejected.
			DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			value = Double.valueOf(df.format(value));
			if (value < 0.00001) {
				Toast toast = Toast.makeText(context, "记账数目不能为0", Toast.LENGTH_LONG);
				toast.show();
				return;
			}

			// An existing editingBill is changed in place and marked modify, so SaveRecordTask2
			// updates it. Otherwise a new bill carrying billName is built, and the task inserts
			// it.
			if (activity.editingBill != null) {
				activity.editingBill.setModify(true);
				activity.editingBill.setKind(kind);
				activity.editingBill.setTime(mTimeMillis);
				activity.editingBill.setValue(value);
				activity.editingBill.setCategoryIcon(activity.selectedGrayIcon);
				activity.editingBill.setCategoryIIcon(activity.selectedBlackIcon);
				activity.editingBill.setCategoryIIcon(activity.selectedWhiteIcon);

				// Fields are chosen by kind. Transfers take type, from, to and description from
				// the transfer views. Income and expense take the grid's selected name and
				// descText, and loans take the loan views. The new-bill branch below follows the
				// same rule.
				if (kind == 0) {// 转帐
					activity.editingBill.setCategory(activity.transferTypeValue.getText().toString());
					activity.editingBill.setFrom(activity.transferWayName.getText().toString());
					activity.editingBill.setTo(activity.transferWayValue.getText().toString());
					activity.editingBill.setDesc(activity.transferDescText.getText().toString());
				} else if (Math.abs(kind) == 1) {// 收支
					activity.editingBill.setCategory(activity.selectedCategoryName);
					activity.editingBill.setDesc(activity.descText.getText().toString());
				} else if (Math.abs(kind) == 2
						|| Math.abs(kind) == 3) {// 债务
					activity.editingBill.setTo(activity.loanObligorValue.getText().toString());
					activity.editingBill.setCategory(activity.loanTypeValue.getText().toString());
					activity.editingBill.setFrom(activity.loanAccountValue.getText().toString());
					activity.editingBill.setBorrowDate(activity.loanBorrowDateText.getText().toString());
					activity.editingBill.setRepayDate(activity.loanPaybackDateText.getText().toString());
					activity.editingBill.setDesc(activity.loanDescText.getText().toString());
				}
			} else {
				activity.editingBill = new BillEntity2();
				activity.editingBill.setModify(false);
				activity.editingBill.setName(activity.billName);
				activity.editingBill.setKind(kind);
				activity.editingBill.setTime(mTimeMillis);
				activity.editingBill.setValue(value);
				activity.editingBill.setCategoryIcon(activity.selectedGrayIcon);
				activity.editingBill.setCategoryIIcon(activity.selectedBlackIcon);
				activity.editingBill.setCategoryIIcon(activity.selectedWhiteIcon);
				if (kind == 0) {// 转帐
					activity.editingBill.setCategory(activity.transferTypeValue.getText().toString());
					activity.editingBill.setFrom(activity.transferWayName.getText().toString());
					activity.editingBill.setTo(activity.transferWayValue.getText().toString());
					activity.editingBill.setDesc(activity.transferDescText.getText().toString());
				} else if (Math.abs(kind) == 1) {// 收支
					activity.editingBill.setCategory(activity.selectedCategoryName);
					activity.editingBill.setDesc(activity.descText.getText().toString());
				} else if (Math.abs(kind) == 2
						|| Math.abs(kind) == 3) {// 债务
					activity.editingBill.setTo(activity.loanObligorValue.getText().toString());
					activity.editingBill.setCategory(activity.loanTypeValue.getText().toString());
					activity.editingBill.setFrom(activity.loanAccountValue.getText().toString());
					activity.editingBill.setBorrowDate(activity.loanBorrowDateText.getText().toString());
					activity.editingBill.setRepayDate(activity.loanPaybackDateText.getText().toString());
					activity.editingBill.setDesc(activity.loanDescText.getText().toString());
				}
			}
			// The save runs on an AsyncTask. editingBill stays set on the activity, where the task
			// reads it again after saving.
			SaveRecordTask2 saveTask = new SaveRecordTask2(activity);
			saveTask.execute(activity.editingBill);
			break;
		case R.id.equal_jz:
			confirmButton.setVisibility(View.VISIBLE);
			equalButton.setVisibility(View.GONE);

			// An expression such as "12+5" gives "17". An empty expression gives "", and a parse
			// failure gives the error text.
			String res = null;
			try {
				res = evaluate(expression);
			} catch (SyntaxException e1) {
				res = activity.getResources().getString(R.string.error);
			}
			Log.v("jyb2", "res:" + res);
			expression = res;
			display.setText(expression);
			lastValue = "";
			plusPending = false;
			minusPending = false;
			// hasResult makes the next digit start over, while an operator continues from the
			// result: after "17", pressing + gives expression "17+".
			hasResult = true;
			decimalEntered = false;
			decimalDigits = 0;
			break;
		case R.id.dot_jz:
			// 最大记账额限制
			if (display.getText().toString().length() > 8
					&& hasResult == false && !activity.hasBill && !isOperator(expression.charAt(
					expression.length() - 1))) {
				Toast toast = Toast.makeText(context, "已超出最大记账数额", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 100);
				toast.show();
				return;
			}
			// As with digits, the first key after hasBill is raised drops the shown amount before
			// the dot is added.
			if (activity.hasBill) {
				activity.hasBill = false;
				display.setText("0");
				expression = "";
				decimalEntered = false;
				decimalDigits = 0;
			}

			TextView localTextView2 = display;
			if ((plusPending || minusPending) && !startNewNumber) {
				localTextView2.setText("");
				startNewNumber = true;
			}
			if (hasResult && !plusPending && !minusPending) {
				localTextView2.setText("");
				hasResult = false;
				expression = "";
			}
			// A second dot in the same operand is ignored. On a display cleared for the second
			// operand, the dot gives ".", not "0.".
			String s = localTextView2.getText().toString();
			if (s.indexOf(".") < 0) {
				localTextView2.setText(s + ".");// 显示的数字小数点
				expression += ".";// 运算的数值加小数点出来
				decimalEntered = true;
			}
		}
		Log.v("jyb2", "textsize:" + display.getTextSize());
		// 整数部分与小数部分分别设置字号和颜色
		int sub;
		// With a dot, the integer and fraction parts get separate pixel spans. On zhichuSumText,
		// "123.4" (5 characters) gets a 50dp integer part and "1234.5" gets 40dp, with the
		// fraction at 30dp.
		String str2 = display.getText().toString();
		sub = str2.indexOf(".");
		if (sub >= 0) {
			SpannableString sp_day = new SpannableString(str2);
			if (display == activity.zhichuSumText) {
				if (str2.length() > 5) {
					sp_day.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
							context, 40.0)), 0, sub,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					sp_day.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
							context, 50.0)), 0, sub,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				sp_day.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
						context, 30.0)), sub, str2.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				sp_day.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
						context, 27.0)), 0, sub,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp_day.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
						context, 20.0)), sub, str2.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ForegroundColorSpan fcs_dark = new ForegroundColorSpan(
					Color.parseColor("#505050"));
			ForegroundColorSpan fcs_shallow = new ForegroundColorSpan(
					Color.parseColor("#ababab"));
			sp_day.setSpan(fcs_dark, 0, sub, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp_day.setSpan(fcs_shallow, sub, str2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			display.setText(sp_day);
		} else {
			// Without a dot, setTextSize takes scaled sp units, unlike the pixel spans above. The
			// size is 47 for up to 5 characters on zhichuSumText and 40 beyond that, and 27 on any
			// other view.
			if (display == activity.zhichuSumText) {
				if (str2.length() > 5) {
					display.setTextSize(40);
				} else {
					display.setTextSize(47);
				}
			} else {
				display.setTextSize(27);
			}
		}
	}

	// Takes the decimal state from the operand shown, once the operator after it is deleted.
	private void restoreDecimalState() {
		String s = display.getText().toString();
		int i = s.indexOf('.');
		decimalEntered = i >= 0;
		// For example, a shown "8.5" gives decimalEntered true and decimalDigits 1.
		decimalDigits = i < 0 ? 0 : s.length() - i - 1;
	}

	// Check if c is an operator.
	boolean isOperator(char c) {
		Log.v("jyb2", "c:" + c);
		// The keypad itself appends only + and -; the '−' sign can enter expression through a
		// result from evaluate.
		return "+-−×÷/*".indexOf(c) != -1;
	}

	// Evaluate the expression and convert result to String.
	String evaluate(String input) throws SyntaxException {
		Log.v("jyb2", "evaluate input-0:" + input);

		if (input.trim().equals("")) {
			return "";
		}

		// Trailing operators are cut before parsing, so "12+5-" becomes "12+5", and input made
		// only of operators is cut to an empty string.
		int n = input.length();
		boolean trailingOperator = isOperator(input.charAt(n - 1));
		while (n > 0 && trailingOperator) {
			input = input.substring(0, n - 1);
			n--;
			trailingOperator = n > 0 && isOperator(input.charAt(n - 1));
		}

		// Each % becomes division by 100, so "50%" is evaluated as "50/100 ".
		input = input.replace("%", "/100 ");
		Log.v("jyb2", "evaluate input-1:" + input);
		Symbols symbols = new Symbols();
		double res = symbols.eval(input);
		Log.v("jyb2", "evaluate res:" + res);
		String result = Util.doubleToString(res, 17, 1);
		Log.v("jyb2", "evaluate result:" + result);
		// NaN becomes the error text. Any other result gets '−' for '-' and ∞ for Infinity, and
		// this text becomes both the display and the expression that the next operator builds on.
		if (result.equals("NaN")) {
			result = activity.getResources().getString(R.string.error);
		} else {
			result = result.replace('-', '−');
			result = result.replace("Infinity", "∞");

		}

		return result;
	}
}
