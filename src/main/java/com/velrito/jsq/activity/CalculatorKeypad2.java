/*
 * Drives a + and − calculator keypad for the amount field on the bill-entry screen, and on OK
 * saves the amount as a bill. The display shows only the current operand or result. The
 * `expression` string holds the whole input with its operators and is what equals evaluates
 * through the arity library. Flags for a pending operator, decimal state and a shown result decide
 * whether the next key appends, clears or starts over. init must run before any click. After every
 * key the display is restyled, with the integer and fraction parts in different sizes and colors.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.velrito.jsq.model.TravelEntity;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;
import org.javia.arity.Util;

class CalculatorKeypad2 implements View.OnClickListener {

	Context context;
	/**
	 * The view whose text is edited and later parsed as the amount; formatDisplay can point it at
	 * a different view.
	 */
	private TextView sumView;
	private BillDatabaseHelper panel;
	final JiyibiV2BusinessActivity activity;
	/**
	 * The operator button is visible while an operator is pending; the confirm button is visible
	 * after equals or after a pending operator is deleted.
	 */
	private Button operatorButton,confirmButton;
	// pending operation
	private boolean isPlus;
	private boolean isMinus;
	// whether the current number already has a decimal point
	private boolean hasDecimalPoint;
	/**
	 * Display text captured when an operator is pressed; it is shown again if the second operand
	 * is deleted back to empty.
	 */
	private String previousSum;
	/**
	 * Full input such as "12+3.5", which the display never shows in full.
	 */
	private String expression;
	/**
	 * False right after an operator, so the next digit or point clears the first operand from the
	 * display; set true once that has happened.
	 */
	private boolean awaitingNewInput;
	/**
	 * True after equals, so a digit typed with no pending operator starts a new number instead of
	 * extending the result.
	 */
	private boolean showingResult;
	/**
	 * Count of fraction digits typed, capped at 2 by the digit handler.
	 */
	private int decimalDigits;

	CalculatorKeypad2(JiyibiV2BusinessActivity activity) {
		this.activity = activity;
		isPlus = false;
		isMinus = false;
		hasDecimalPoint = false;
		previousSum = "";
		expression = "";
		awaitingNewInput = false;
		showingResult = false;
		decimalDigits = 0;
	}

	/**
	 * Must be called before any click: context is needed for toasts and dp conversion, and both
	 * buttons are toggled on operator keys.
	 */
	public void init(Context context, TextView tv_sum, Button oper, Button con,
			BillDatabaseHelper panel) {
		this.context = context;
		this.panel = panel;
		this.sumView = tv_sum;
		this.operatorButton=oper;
		this.confirmButton=con;
	}
	
	/**
	 * Rebuilds the input state from text already in a view, e.g. when switching views or loading a
	 * bill. "0" counts as empty so the first digit replaces it. For "12.5" the point is at index
	 * 2, so decimalDigits is 4-2-1 = 1. Only the fraction gets a size span here: 30dp on the main
	 * amount view, 20dp on others.
	 */
	public void formatDisplay(TextView tv_sum){
		this.sumView= tv_sum;
		expression = sumView.getText().toString();
		if(expression.equals("0")){
			expression="";
		}
		int index=expression.indexOf('.');
		if(index<0){
			hasDecimalPoint=false;
			decimalDigits=0;
		}else{
			hasDecimalPoint=true;
			decimalDigits=expression.length()-index-1;
			SpannableString ss=new SpannableString(expression);
			if(this.sumView==this.activity.jzSumText){
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 30.0)), index, expression.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 20.0)), index, expression.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ForegroundColorSpan colorDataSpan1 = new ForegroundColorSpan(Color.parseColor("#505050"));
			ForegroundColorSpan colorDataSpan2= new ForegroundColorSpan(Color.parseColor("#ababab"));
			ss.setSpan(colorDataSpan1, 0, index,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(colorDataSpan2, index, expression.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sumView.setText(ss);
		}
	}

	@Override
	public void onClick(View v) {
		TextView display;
		String digit; // button label
		switch (v.getId()) {
		// digit: append to the display and the expression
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
			Log.v("jyb2","this.tv_sum.getText():"+sumView.getText());
			Log.v("jyb2","isres:"+showingResult+" isplus:"+isPlus+" isminus:"+isMinus);
			// More than 8 characters blocks further input, unless a result or a loaded bill is
			// showing or an operator was just typed, since the next digit then starts a new operand.
			if (this.sumView.getText().toString().length() > 8&&!showingResult&&!activity.hasBill&&!isOperator(expression.charAt(expression.length()-1))) {
				Toast toast = Toast.makeText(context, "已超出最大记账数额", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 100);
				toast.show();
				return;
			}
			// A loaded bill's amount is replaced by the first digit, not extended.
			if (activity.hasBill) {
				activity.hasBill = false;
				this.sumView.setText("0");
				expression = "";
				hasDecimalPoint=false;
				decimalDigits=0;
			}
			display = this.sumView;
			digit = ((Button) v).getText().toString();
			// Once a point exists each digit counts as a fraction digit. A third one is refused
			// and the count is put back to 2, so "3.45" followed by 6 stays "3.45".
			if(hasDecimalPoint){
				decimalDigits++;
				if(decimalDigits>2){
					decimalDigits=2;
					return;
				}
			}

			if (display.getText().equals("0")) {
				display.setText("");
			}
			// The first digit after an operator clears the shown first operand; `expression` still
			// holds it before the operator.
			if ((isPlus == true || isMinus == true) && awaitingNewInput == false) {
				display.setText("");
				awaitingNewInput = true;
			}
			// After equals with no operator pending, both display and expression start over.
			if (showingResult && (isPlus == false && isMinus == false) ) {
				display.setText("");
				showingResult = false;
				expression = "";
			}
			this.sumView.setText(this.sumView.getText() + digit);
			expression += digit;
			break;
		// operator, store operator
		case R.id.plus_jz:
			// While an operator is pending the operator button replaces the confirm button.
			confirmButton.setVisibility(View.GONE);
			operatorButton.setVisibility(View.VISIBLE);
			// A trailing '-' is swapped for '+', so "5-" then plus gives "5+" with only the plus
			// flag set.
			if(expression.length()>0&&expression.substring(expression.length()-1).equals("-")){
				expression=expression.substring(0, expression.length()-1);
				isMinus = false;
			}
			isPlus = true;
			activity.hasBill = false;
			awaitingNewInput = false;
			// The current display is kept as the first operand for delete to restore; the new
			// operand then starts with no decimal point.
			previousSum = this.sumView.getText().toString();
			expression += "+";
			hasDecimalPoint=false;
			decimalDigits=0;
			showingResult = false;
			break;
		case R.id.minus_jz:
			confirmButton.setVisibility(View.GONE);
			operatorButton.setVisibility(View.VISIBLE);
			// Pressing '-' right after '+' or '-' replaces the operator.
			if(expression.length()>0&&(expression.substring(expression.length()-1).equals("+")||expression.substring(expression.length()-1).equals("-"))){
				expression=expression.substring(0, expression.length()-1);
				isPlus = false;
			}
			isMinus = true;
			activity.hasBill = false;
			awaitingNewInput = false;
			previousSum = this.sumView.getText().toString();
			expression += "-";
			hasDecimalPoint=false;
			decimalDigits=0;
			showingResult = false;
			break;
		// equal: display result
		case R.id.equal_jz:
			confirmButton.setVisibility(View.VISIBLE);
			operatorButton.setVisibility(View.GONE);
			// Trailing operators are dropped before evaluation, so "12+" evaluates as "12"; a
			// syntax error puts the error text in both expression and display.
			try {
				expression = evaluate(expression);
			} catch (org.javia.arity.SyntaxException e) {
				expression = activity.getResources().getString(R.string.error);
			}
			Log.v("jyb2","res:"+expression);
			String res = expression;
			this.sumView.setText(res);
			// Pending operators are cleared and the result is marked as shown, so the next digit
			// begins a new number.
			previousSum = "";
			isPlus = false;
			isMinus = false;
			showingResult = true;
			hasDecimalPoint=false;
			decimalDigits=0;
			break;
		case R.id.del_jz:
			// Deleting an operator leaves the display alone, since it still shows the first
			// operand. The confirm button comes back, and the decimal state is read again from the
			// shown operand.
			if (expression.length() > 0) {
				String lastchar = expression.substring(expression.length() - 1);
				if (lastchar.equals("+")) {
					confirmButton.setVisibility(View.VISIBLE);
					operatorButton.setVisibility(View.GONE);
					isPlus = false;
					// With the operator flag now false, the next digit appends to the shown
					// operand.
					awaitingNewInput=true;
					expression = expression.substring(0,expression.length() - 1);
					restoreDecimalState();
				} else if (lastchar.equals("-")) {
					confirmButton.setVisibility(View.VISIBLE);
					operatorButton.setVisibility(View.GONE);
					isMinus = false;
					awaitingNewInput=true;
					expression = expression.substring(0,expression.length() - 1);
					restoreDecimalState();
				} else if(lastchar.equals(".")){
					// Deleting the point drops it from both expression and display; decimalDigits
					// is not touched here.
					if(lastchar.equals(".")){
						hasDecimalPoint=false;
					}
					expression = expression.substring(0,expression.length() - 1);
					String z=sumView.getText().toString();
					if(z.length() > 0){
						sumView.setText(z.substring(0,z.length() - 1));
					}
				}else{
					expression = expression.substring(0,expression.length() - 1);
					String z=sumView.getText().toString();
					if(z.length() > 0){
						sumView.setText(z.substring(0,z.length() - 1));
					}
					// Only fraction digits are counted, and without a point the count is already
					// 0, so this is a no-op for integer digits.
					if(decimalDigits>0){
						decimalDigits--;
					}
				}
			}
			// An emptied display after a pending operator shows the first operand again, as right
			// after the operator key; otherwise it falls back to the "0" placeholder with all state
			// reset.
			if (this.sumView.getText().toString().length() == 0) {
				if (isPlus || isMinus) {
					this.sumView.setText(previousSum);
					awaitingNewInput = false;
				} else {
					this.sumView.setText("0");
					expression = "";
				}
				hasDecimalPoint=false;
				decimalDigits=0;
			}
			break;
		case R.id.dot_jz:
			// decimal point: ignore if already have one
			if (this.sumView.getText().toString().length() > 8&&!showingResult&&!activity.hasBill&&!isOperator(expression.charAt(expression.length()-1))) {
				Toast toast = Toast.makeText(context, "已超出最大记账数额", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 100);
				toast.show();
				return;
			}
			// A point pressed on a loaded bill starts a fresh amount, just like a digit.
			if (this.activity.hasBill) {
				this.activity.hasBill = false;
				this.sumView.setText("0");
				expression = "";
				hasDecimalPoint=false;
				decimalDigits=0;
			}
			display = this.sumView;
			if ((isPlus == true || isMinus == true) && awaitingNewInput == false) {
				display.setText("");
				awaitingNewInput = true;
			}
			if (showingResult && ((isPlus == false && isMinus == false)) ) {
				display.setText("");
				showingResult = false;
				expression = "";
			}
			String s = display.getText().toString();
			// A second point is ignored because the display already contains one; the first point
			// sets the flag but no fraction digit yet.
			if (s.indexOf(".") < 0) {
				display.setText(s + ".");
				expression += ".";
				hasDecimalPoint=true;
			}
			break;

		case R.id.ok_jz:
			// The date part is the first 11 characters of the time view. The time of day is the
			// current clock unless the activity holds a chosen time, and the two are parsed with
			// the dotted pattern.
			String date = this.activity.timeView.getText().toString().substring(0, 11);
			String time=CalendarUtils.formatMillis(System.currentTimeMillis(),"HH.mm.ss");
			if(this.activity.timeText!=null){
				time=this.activity.timeText;
			}
			long millis = CalendarUtils.parseMillis(date+" "+time, "yyyy.MM.dd HH.mm.ss");
			// Kind codes: -1 expense, 1 income, 0 transfer, 2 and -2 borrowing in and out, 3 and
			// -3 collecting and repaying. Transfer and debt screens take the date from their own
			// fields with a slash pattern and set fixed icons per type.
			int kind = 0;
			if (this.activity.titleText.getText().toString().equals(activity.getResources().getText(R.string.zhichu))) {
				kind = -1;
			} else if (this.activity.titleText.getText().toString().equals(activity.getResources().getText(R.string.shouru))) {
				kind = 1;
			} else if (this.activity.titleText.getText().toString().equals(activity.getResources().getText(R.string.zhuanzhang))) {
				millis = CalendarUtils.parseMillis(this.activity.transferDateText.getText().toString().substring(0,10)+" "+time, "yyyy/MM/dd HH.mm.ss");
				if (this.activity.transferTypeText.getText().toString().equals("取钱")) {
					this.activity.grayIcon = "transfer_withdraw_money_icon";
					this.activity.blackIcon = "transfer_withdraw_money_icon";
					this.activity.whiteIcon = "transfer_withdraw_money_icon";
					kind = 0;
				} else if (this.activity.transferTypeText.getText().toString().equals("存钱")) {
					this.activity.grayIcon = "transfer_save_icon";
					this.activity.blackIcon = "transfer_save_icon";
					this.activity.whiteIcon = "transfer_save_icon";
					kind = 0;
				} else if (this.activity.transferTypeText.getText().toString().equals("账户互转")) {
					this.activity.grayIcon = "transfer_between_account_icon";
					this.activity.blackIcon = "transfer_between_account_icon";
					this.activity.whiteIcon = "transfer_between_account_icon";
					kind = 0;
				}else if (this.activity.transferTypeText.getText().toString().equals("信用卡还款")) {
					this.activity.grayIcon = "transfer_pay_credit_icon";
					this.activity.blackIcon = "transfer_pay_credit_icon";
					this.activity.whiteIcon = "transfer_pay_credit_icon";
					kind = 0;
				}
			} else {
				millis = CalendarUtils.parseMillis(this.activity.jdDateText.getText().toString().substring(0,10)+" "+time, "yyyy/MM/dd HH.mm.ss");
				String jdtype = this.activity.jdTypeText.getText().toString();
				if (jdtype.equals("借入")) {
					kind = 2;
					this.activity.grayIcon = "jd_borrow_in_icon";
					this.activity.blackIcon ="jd_borrow_in_icon";
					this.activity.whiteIcon = "jd_borrow_in_icon";
				} else if (jdtype.equals("借出")) {
					kind = -2;
					this.activity.grayIcon = "jd_borrow_out_icon";
					this.activity.blackIcon = "jd_borrow_out_icon";
					this.activity.whiteIcon = "jd_borrow_out_icon";
				} else if (jdtype.equals("收款")) {
					kind = 3;
					this.activity.grayIcon = "jd_connect_back_icon";
					this.activity.blackIcon ="jd_connect_back_icon";
					this.activity.whiteIcon = "jd_connect_back_icon";
				} else if (jdtype.equals("还款")) {
					kind = -3;
					this.activity.grayIcon = "jd_pay_back_icon";
					this.activity.blackIcon ="jd_pay_back_icon";
					this.activity.whiteIcon = "jd_pay_back_icon";
				}
			}
			// The display text must parse as a number. An error text, "∞" or a negative result
			// fails here, because evaluate writes negatives with the '−' sign and Double.valueOf
			// rejects "−5".
			String amount = this.sumView.getText().toString();
			double value;
			try{
				value = Double.valueOf(amount);
			}catch(NumberFormatException e){
				Toast.makeText(context, "记账数目不能为负数", Toast.LENGTH_LONG).show();
				return;
			}
			// US symbols keep '.' as the separator so the formatted string parses back; this
			// rounds to two decimals, e.g. 3.456 becomes "3.46" and then 3.46.
			DecimalFormat df=new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			value=Double.valueOf(df.format(value)); //最多保留两位小数
			// Zero is rejected, and so is anything that rounds to it, e.g. 0.004 becomes 0.
			if (value <1.0E-5) {
				Toast.makeText(context, "记账数目不能为0", Toast.LENGTH_LONG).show();
				return;
			}
			// An existing bill is marked modified and updated in place, while a new one is created
			// unmodified with the bill name. SaveBillTask reads that flag to choose update or
			// insert. In both branches the fields copied depend on the kind: transfer fields for
			// 0, category and note for ±1, and counterpart, account and dates for ±2 and ±3.
			if (this.activity.bill != null) {
				this.activity.bill.setModified(true);
				this.activity.bill.setKind(kind);
				this.activity.bill.setTime(millis);
				this.activity.bill.setValue(value);
				this.activity.bill.setCategoryIcon(this.activity.grayIcon);
				this.activity.bill.setSubCategoryIcon(this.activity.blackIcon);
				this.activity.bill.setSubCategoryIcon(this.activity.whiteIcon);
				if (kind == 0) {
					this.activity.bill.setCategory(this.activity.transferTypeText.getText().toString());
					this.activity.bill.setFrom(this.activity.transferBankText.getText().toString());
					this.activity.bill.setTo(this.activity.transferCurrencyText.getText().toString());
					this.activity.bill.setDesc(this.activity.transferDescText.getText().toString());
				} else if (Math.abs(kind) == 1) {
					this.activity.bill.setCategory(this.activity.categoryName);
					this.activity.bill.setDesc(this.activity.descView.getText().toString());
				} else if (Math.abs(kind) == 2 || Math.abs(kind) == 3) {
					this.activity.bill.setTo(this.activity.obligorText.getText().toString());
					this.activity.bill.setCategory(this.activity.jdTypeText.getText().toString());
					this.activity.bill.setFrom(this.activity.accountText.getText().toString());
					this.activity.bill.setBorrowDate(this.activity.borrowDateText.getText().toString());
					this.activity.bill.setRepayDate(this.activity.paybackDateText.getText().toString());
					this.activity.bill.setDesc(this.activity.jdDescText.getText().toString());
				}
			} else {
				this.activity.bill = new TravelEntity();
				this.activity.bill.setModified(false);
				this.activity.bill.setName(this.activity.billName);
				this.activity.bill.setKind(kind);
				this.activity.bill.setTime(millis);
				this.activity.bill.setValue(value);
				this.activity.bill.setCategoryIcon(this.activity.grayIcon);
				this.activity.bill.setSubCategoryIcon(this.activity.blackIcon);
				this.activity.bill.setSubCategoryIcon(this.activity.whiteIcon);
				if (kind == 0) {
					this.activity.bill.setCategory(this.activity.transferTypeText.getText().toString());
					this.activity.bill.setFrom(this.activity.transferBankText.getText().toString());
					this.activity.bill.setTo(this.activity.transferCurrencyText.getText().toString());
					this.activity.bill.setDesc(this.activity.transferDescText.getText().toString());
				} else if (Math.abs(kind) == 1) {
					this.activity.bill.setCategory(this.activity.categoryName);
					this.activity.bill.setDesc(this.activity.descView.getText().toString());
				} else if (Math.abs(kind) == 2 || Math.abs(kind) == 3) {
					this.activity.bill.setTo(this.activity.obligorText.getText().toString());
					this.activity.bill.setCategory(this.activity.jdTypeText.getText().toString());
					this.activity.bill.setFrom(this.activity.accountText.getText().toString());
					this.activity.bill.setBorrowDate(this.activity.borrowDateText.getText().toString());
					this.activity.bill.setRepayDate(this.activity.paybackDateText.getText().toString());
					this.activity.bill.setDesc(this.activity.jdDescText.getText().toString());
				}
			}
			// Saving runs on a background thread; the toast and the activity result come
			// afterwards in the task's post-execute step.
			SaveBillTask task=new SaveBillTask(activity);
			task.execute(this.activity.bill);
			break;
		}
		Log.v("jyb2","textsize:"+sumView.getTextSize());
		String s=sumView.getText().toString();
		int index=s.indexOf(".");
		// With a point, the integer part on the main view is 40dp if the whole text is over 5
		// characters and 50dp otherwise, e.g. "123.45" (6 characters) gets 40dp. The fraction gets
		// 30dp. Other views use 27dp and 20dp, with the fraction greyed.
		if(index>=0){
			SpannableString ss=new SpannableString(s);
			if(sumView==activity.jzSumText){
				if (s.length()>5) {
					ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 40.0)), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//大字
				}else{
					ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 50.0)), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//大字
				}
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 30.0)), index, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 27.0)), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//大字
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 20.0)), index, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ForegroundColorSpan colorDataSpan1 = new ForegroundColorSpan(Color.parseColor("#505050"));
			ForegroundColorSpan colorDataSpan2= new ForegroundColorSpan(Color.parseColor("#ababab"));
			ss.setSpan(colorDataSpan1, 0, index,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(colorDataSpan2, index, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sumView.setText(ss);
		}else{
			// Without a point, setTextSize sets the whole text size in sp units, with the same
			// length threshold on the main view.
			if(sumView==activity.jzSumText){
				if (s.length()>5) {
					sumView.setTextSize(40);
				}else{
					sumView.setTextSize(47);
				}
			}else{
				sumView.setTextSize(27);
			}
		}
	}

	/** Takes the decimal state from the operand shown, once the operator after it is deleted. */
	private void restoreDecimalState() {
		// For "7.5" this gives a decimal point with one fraction digit; with no point the count is
		// 0.
		String shown = sumView.getText().toString();
		int index = shown.indexOf('.');
		hasDecimalPoint = index >= 0;
		decimalDigits = index < 0 ? 0 : shown.length() - index - 1;
	}

	/**
	 * Besides + and -, the set also holds the typographic minus that results are written with,
	 * plus ×, ÷, / and *.
	 */
	boolean isOperator(char c) {
		Log.v("jyb2","c:"+c);
		String ops = "+-"+'−'+'×'+'÷'+'/'+'*';
		return (ops.indexOf(c) != -1);
	}

	/**
	 * Blank input gives an empty string. Trailing operators are stripped one by one, so "12+−"
	 * becomes "12". Each '%' is turned into a division by 100 before the arity Symbols parser
	 * evaluates the text.
	 */
	String evaluate(String expr) throws org.javia.arity.SyntaxException {
		Log.v("jyb2","evaluate input-0:"+expr);
		if (expr.trim().equals(""))
			return ("");
		int len = expr.length();
		char c = expr.charAt(len - 1);
		boolean endsInOp = isOperator(c);
		// strip trailing operators
		while (len > 0 && endsInOp) {
			expr = expr.substring(0, len - 1);
			len--;
			endsInOp = len > 0 && isOperator(expr.charAt(len - 1));
		}
		String input = expr.replace("%", "/100 ");
		Log.v("jyb2","evaluate input-1:"+input);
		Symbols symbols = new Symbols();
		double res = symbols.eval(input);
		Log.v("jyb2","evaluate res:"+res);
		String result = Util.doubleToString(res, 17, 1);
		Log.v("jyb2","evaluate result:"+result);
		// NaN becomes the error text; otherwise '-' becomes the typographic minus and "Infinity"
		// becomes "∞", both of which the OK key cannot parse as an amount.
		if (result.equals("NaN")) {
			result = activity.getResources().getString(R.string.error);
		} else {
			result = result.replace('-', '−');
			result = result.replace("Infinity", "∞");
			return (result);
		}
		return (result);
	}
}
