/*
 * Keypad for the bill amount and the save action. Digit, point, delete, plus, minus and equals
 * keys keep two parallel forms: expression holds the whole input such as "5+3", while sumView
 * shows only the operand being typed. Equals evaluates expression with the arity Symbols parser
 * and shows the result. OK reads the date, kind and form fields from the activity, fills a new or
 * existing BillEntity3 and saves it with SaveRecordTask3. After each key that does not return
 * early, the display is restyled with a large grey integer part and a smaller lighter fraction.
 * setup must run before the first click, since the context, views and buttons come only from it.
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
import com.velrito.jsq.model.BillEntity3;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;
import org.javia.arity.Util;

class KeypadClickListener2 implements View.OnClickListener {
	/**
	 * Stored by setup.
	 */
	private BillDatabaseHelper host;
	/**
	 * 当前输入的表达式
	 */
	private String expression;
	/**
	 * 上次输入的值
	 */
	private String lastValue;
	/**
	 * 显示计算结果的视图
	 */
	private TextView sumView;
	
	/**
	 * Shown in place of digitButton while a plus or minus is pending; the two swap back on equals
	 * or on deleting the operator.
	 */
	private Button operatorButton;
	private Button digitButton;
	/**
	 * 是否有等待的加法
	 */
	private boolean plusPending;
	/**
	 * 是否有等待的减法
	 */
	private boolean minusPending;
	/**
	 * 是否有输入了点号
	 */
	private boolean pointEntered;
	/**
	 * resetNext表示下次按下“数字”按钮时是否需要重置
	 */
	private boolean resetNext;
	/**
	 * 小数点有效位数
	 */
	private int decimalDigits;

	/**
	 * 是否计算过
	 */
	private boolean hasResult;
	
	Context context;
	
	/**
	 * Shares state with the activity: isEditingBill, the selected icons and category, and
	 * selectedBill are read and written here.
	 */
	final JiyibiV2TravelActivity activity;

	/**
	 * Fields that come from setup stay null until setup is called.
	 */
	KeypadClickListener2(final JiyibiV2TravelActivity activity) {
		this.activity=activity;
		plusPending = false;
		minusPending = false;
		pointEntered = false;
		lastValue = "";
		expression = "";
		resetNext = false;
		hasResult = false;
		decimalDigits = 0;
	}

	public void setup(Context ctx, TextView sum, Button operatorBtn, Button digitBtn, BillDatabaseHelper host) {
		this.context = ctx;
		this.host = host;
		this.sumView = sum;
		operatorButton = operatorBtn;
		digitButton = digitBtn;

	}

	/**
	 * 此方法用于重新显示数字键盘
	 */
	public void refreshDisplay(final TextView view) {
		// Rebinds the keypad to another amount view and takes its text as the new expression, so
		// any pending operator state is not rebuilt from it.
		this.sumView = view;
		expression = this.sumView.getText().toString();
		
		// "0" is the empty placeholder, so it is not kept as input.
		if(expression.equals("0")){
			expression = "";
		}
		
		int posPoint = expression.indexOf('.');
		if (posPoint < 0) {
			pointEntered = false;
			decimalDigits = 0;
		} else {
			pointEntered = true;
			// Digits after the point: for "12.5" the point is at 2 and the length is 4, giving 1.
			decimalDigits = expression.length() - posPoint - 1;
			SpannableString ss = new SpannableString(expression);
			// The main amount view gets a 30dp fraction and other views 20dp; the integer part
			// keeps the view's own size here.
			if(sumView == activity.mainSumText){
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 30.0)), posPoint, expression.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字号
			}else{
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 20.0)), posPoint, expression.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字号
			}
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#505050"));
			ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#ababab"));
			ss.setSpan(colorSpan1, 0, posPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(colorSpan2, posPoint, expression.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.sumView.setText(ss);
		}

	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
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
			Log.v("jyb2","this.tv_sum.getText():"+sumView.getText());
			Log.v("jyb2","isres:"+hasResult+" isplus:"+plusPending+" isminus:"+minusPending);
			// With more than 8 characters shown, further input is refused. The exceptions are
			// right after "=" or with a bill loaded for editing, where the next digit replaces the
			// amount, and right after an operator, where it starts a new operand.
			if (sumView.getText().toString()
					.length() > 8 
					&& !hasResult 
					&& !activity.isEditingBill
					&& !isOperator(expression.charAt(expression.length() - 1))
					) {
				Toast toast = Toast.makeText(context, "已超出最大记账数额", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 100);
				toast.show();
				return;
			}
			
			//当前保存的是从记账详情中编辑进来的
			if(activity.isEditingBill){
				// The first key after loading a saved bill throws away the loaded amount and
				// starts a new one.
				activity.isEditingBill = false;
				sumView.setText("0");
				expression = "";
				pointEntered = false;
				decimalDigits = 0;
			}

			TextView display = sumView;
			String str = ((Button) view).getText().toString();
			// Counts digits typed after the point; a third one is dropped, e.g. "1.25" then "3"
			// stays "1.25", and the early return skips the restyling below.
			if (pointEntered) {	// 记录此输入在小数点后的位数
				decimalDigits++;
				// 小数点后最多两位数
				if (decimalDigits > 2) {
					decimalDigits = 2;
					return;
				}
			}
			// Clears the "0" placeholder so typing 5 shows "5" rather than "05".
			if (display.getText().equals("0")) {
				display.setText("");
			}
			if ((plusPending || minusPending) && !resetNext) {
				// 输入的是第二个数字，重置显示值
				display.setText("");
				resetNext = true;
			}
			// 输入的第一个数字，重置显示字段、计算结果及小数点位置
			if (hasResult && !plusPending && !minusPending) {
				display.setText("");
				hasResult = false;
				expression = "";
			}

			// The display gets only the current operand, while expression gets the same character
			// appended to the whole input.
			sumView.setText(sumView.getText() +str);
			expression = expression + str;
			
			break;

		case R.id.del_jz:
			// Delete removes the last character of expression; an operator is removed from
			// expression only, because it was never shown in sumView.
			if(expression.length()>0){
				String lastchar = expression.substring(expression.length() - 1);
				
				// Removing a trailing "+" ends the pending addition and brings back the digit
				// button. resetNext is set so the next digit extends the operand on screen rather
				// than clearing it.
				if(lastchar.equals("+")){
					digitButton.setVisibility(View.VISIBLE);
					operatorButton.setVisibility(View.GONE);
					plusPending = false;
					resetNext=true;
					expression = expression.substring(0, expression.length()-1);
					// The operand on screen may hold a point, so point state is rebuilt from it
					// rather than left from the second operand.
					restoreDecimalState();
				}
				else if(lastchar.equals("-")){
					digitButton.setVisibility(View.VISIBLE);
					operatorButton.setVisibility(View.GONE);
					minusPending = false;
					resetNext = true;
					expression = expression.substring(0, expression.length()-1);
					restoreDecimalState();
				}
				else if(lastchar.equals(".")){
					if (lastchar.equals(".")) {
						pointEntered = false;	// 允许重新输入小数点
					}
					expression = expression.substring(0, expression.length()-1);
					String txt = sumView.getText().toString();
					if(txt.length()>0){
						sumView.setText(txt.substring(0, txt.length()-1));
					}
				}
				else{
					expression = expression.substring(0, expression.length()-1);
					String txt = sumView.getText().toString();
					if(txt.length()>0){
						sumView.setText(txt.substring(0, txt.length()-1));
					}
					// Keeps the count of fraction digits in step after removing one of them; the
					// guard keeps it from going below zero.
					if (decimalDigits > 0) {
						decimalDigits--;    // 减少一个有效位
					}
				}

			}
			
			// An emptied display goes back to the "0" placeholder with all entry state cleared.
			// With an operator pending, it shows the first operand again as right after the operator.
			if(sumView.getText().toString().length() == 0 ){
				if(plusPending || minusPending){
					sumView.setText(lastValue);
					resetNext = false;
				}else{
					sumView.setText("0");
					expression = "";
				}
				pointEntered = false;
				decimalDigits = 0;
			}
	
			break;

		case R.id.dot_jz:
			// Same 8-character limit as for digits.
			if (sumView.getText().toString()
					.length() > 8 
					&& !hasResult 
					&& !activity.isEditingBill
					&& !isOperator(expression.charAt(expression.length() - 1))
					) {
				Toast toast = Toast.makeText(context, "已超出最大记账数额", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 100);
				toast.show();
				return;
			}
			
			//当前保存的是从记账详情中编辑进来的
			if(activity.isEditingBill){
				activity.isEditingBill = false;
				sumView.setText("0");
				expression = "";
				pointEntered = false;
				decimalDigits = 0;
			}

			display = sumView;
			if ((plusPending || minusPending) && !resetNext) {
				// 输入的是第二个数字，重置显示值
				display.setText("");
				resetNext = true;
			}
			// 输入的第一个数字，重置显示字段、计算结果及小数点位置
			if (hasResult && !plusPending && !minusPending) {
				display.setText("");
				hasResult = false;
				expression = "";
			}
			// Only one point per operand; a second press does nothing, and a point on an empty
			// display gives ".".
			String dotstr = display.getText().toString();
			if (dotstr.indexOf(".") < 0) {
				display.setText(dotstr + ".");
				expression = expression + ".";
				pointEntered = true;
			}
			break;

		case R.id.plus_jz:
			// Plus leaves the first operand on screen; the first digit typed next clears it,
			// because resetNext is false.
			digitButton.setVisibility(View.GONE);
			operatorButton.setVisibility(View.VISIBLE);
			// A trailing "-" is swapped for "+", so "5-" becomes "5+".
			if (expression.length() > 0
					&& expression.substring(expression.length() - 1)
							.equals("-")) {
				expression = expression.substring(0, expression.length() - 1);
				minusPending = false;
			}

			plusPending = true;
			activity.isEditingBill = false;
			resetNext = false; 
			// Kept so that deleting every digit of the second operand can show the first operand
			// again.
			lastValue = sumView.getText().toString();
			expression = expression + "+";
			pointEntered = false;
			decimalDigits = 0;
			hasResult = false;
			break;
		case R.id.minus_jz:
			digitButton.setVisibility(View.GONE);
			operatorButton.setVisibility(View.VISIBLE);
			// Pressing - straight after + or - replaces the operator, so "5+" becomes "5-".
			if (expression.length() > 0
					&& (expression.substring(expression.length() - 1).equals("+")
							|| expression.substring(expression.length() - 1).equals("-"))) {
				expression = expression.substring(0, expression.length() - 1);
				// Only plusPending is cleared; a replaced "-" leaves minusPending true, which is
				// set again just below anyway.
				plusPending = false;
			}

			minusPending = true;
			activity.isEditingBill = false;
			resetNext = false;
			lastValue = sumView.getText().toString();
			expression = expression + "-";
			pointEntered = false;
			decimalDigits = 0;
			hasResult = false;
			break;
		case R.id.equal_jz:
			digitButton.setVisibility(View.VISIBLE);
			operatorButton.setVisibility(View.GONE);

			String res;
			try {
				// A SyntaxException from the parser shows the error text instead of a number.
				res = evaluate(expression);
			} catch (SyntaxException e) {
				res = activity.getResources().getString(R.string.error);
			}
			Log.v("jyb2","res:"+res);
			// The result becomes the new expression, so a following operator continues from it,
			// while hasResult makes the next digit start over.
			expression = res;
			sumView.setText(res);
			lastValue = "";
			plusPending = false;
			minusPending = false;
			hasResult = true;
			pointEntered = false;
			decimalDigits = 0;
			break;
			
		case R.id.ok_jz:
			
			// The first 11 characters of the date text are joined with the time and parsed as
			// "yyyy.MM.dd HH.mm.ss"; the time is the current clock time unless the activity holds
			// billTime.
			String dateInput = activity.dateText.getText().toString().substring(0,11);
			String timeInput = CalendarUtils.formatMillis(System.currentTimeMillis(),"HH.mm.ss");//默认为当前系统时间
			if(null != activity.billTime){
				timeInput = activity.billTime;
			}
			
			long billTime = CalendarUtils.parseMillis(dateInput+" "+timeInput,"yyyy.MM.dd HH.mm.ss");
			
			// Kind comes from the title: -1 for expense, 1 for income, 0 for transfer. Any other
			// title is a loan, with kind set by the loan type text to 2, -2, 3 or -3, or left at 0
			// for another text.
			int kind = 0;
			if(activity.titleText.getText().toString().equals(activity.getResources().getText(R.string.zhichu))){
				kind = -1;
			}else if(activity.titleText.getText().toString().equals(activity.getResources().getText(R.string.shouru))){
				kind = 1;
			}else if(activity.titleText.getText().toString().equals(activity.getResources().getText(R.string.zhuanzhang))){
				
				// Transfers take their date from the first 10 characters of the transfer date
				// text, in "yyyy/MM/dd" form, in place of the date parsed above.
				timeInput = activity.transferDateText.getText().toString().substring(0, 10)+" "+timeInput;
				billTime = CalendarUtils.parseMillis(timeInput,"yyyy/MM/dd HH.mm.ss");
				
				// The transfer type text picks one icon name, used for all three icon fields; kind
				// stays 0 for every transfer type.
				if(activity.transferTypeText.getText().toString().equals("取钱")){
					activity.selectedGrayIcon = "transfer_withdraw_money_icon";
					activity.selectedBlackIcon = "transfer_withdraw_money_icon";
					activity.selectedWhiteIcon = "transfer_withdraw_money_icon";

					kind = 0;
				
				}else if(activity.transferTypeText.getText().toString().equals("存钱")){
					activity.selectedGrayIcon = "transfer_save_icon";
					activity.selectedBlackIcon = "transfer_save_icon";
					activity.selectedWhiteIcon = "transfer_save_icon";

					kind = 0;
					
				}else if(activity.transferTypeText.getText().toString().equals("账户互转")){
					activity.selectedGrayIcon = "transfer_between_account_icon";
					activity.selectedBlackIcon = "transfer_between_account_icon";
					activity.selectedWhiteIcon = "transfer_between_account_icon";

					kind = 0;
					
				}else if(activity.transferTypeText.getText().toString().equals("信用卡还款")){
					activity.selectedGrayIcon = "transfer_pay_credit_icon";
					activity.selectedBlackIcon = "transfer_pay_credit_icon";
					activity.selectedWhiteIcon = "transfer_pay_credit_icon";

					kind = 0;
				}
				
			}else{
				kind=0;
				// Loans take their date the same way from the loan date text.
				timeInput = activity.loanDateText.getText().toString().substring(0, 10)+" "+timeInput;
				billTime = CalendarUtils.parseMillis(timeInput,"yyyy/MM/dd HH.mm.ss");
				String cateText = activity.loanTypeText.getText().toString();
				
				if(cateText.equals("借入")){
					activity.selectedGrayIcon = "jd_borrow_in_icon";
					activity.selectedBlackIcon = "jd_borrow_in_icon";
					activity.selectedWhiteIcon = "jd_borrow_in_icon";

					kind=2;
				}
				else if(cateText.equals("借出")){
					activity.selectedGrayIcon = "jd_borrow_out_icon";
					activity.selectedBlackIcon = "jd_borrow_out_icon";
					activity.selectedWhiteIcon = "jd_borrow_out_icon";

					kind=-2;
				}
				else if(cateText.equals("收款")){
					activity.selectedGrayIcon = "jd_connect_back_icon";
					activity.selectedBlackIcon = "jd_connect_back_icon";
					activity.selectedWhiteIcon = "jd_connect_back_icon";

					kind=3;
				}
				else if(cateText.equals("还款")){
					activity.selectedGrayIcon = "jd_pay_back_icon";
					activity.selectedBlackIcon = "jd_pay_back_icon";
					activity.selectedWhiteIcon = "jd_pay_back_icon";

					kind=-3;
				}

			}
			
			String txt = sumView.getText().toString();
			
			double count=0;

			//防止用户输入0-....
			try {
				// Text that is not a plain number fails here: "5-8" evaluates to "−3" with the
				// U+2212 sign, which Double.valueOf rejects, and so does the error text or an
				// empty display.
				count = Double.valueOf(txt);
			} catch (NumberFormatException e) {
				Toast.makeText(context, "记账数目不能为负数", Toast.LENGTH_LONG).show();
				return;
			}
			
			//防止保存0记录
			DecimalFormat df1 = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));    
			double dou = Double.valueOf(df1.format(count));
			if(dou<0.00001){
				Toast.makeText(context, "记账数目不能为0", Toast.LENGTH_LONG).show();
				return;
			}
			
			
			// An existing bill is updated in place and flagged as a modification; otherwise a new
			// entity is made and stored on the activity before saving.
			if(null != activity.selectedBill){
				activity.selectedBill.setModify(true);
				activity.selectedBill.setKind(kind);
				activity.selectedBill.setTime(billTime);
				
				activity.selectedBill.setAmount(dou);
				
				activity.selectedBill.setGrayIcon(activity.selectedGrayIcon);
				activity.selectedBill.setSelectedIcon(activity.selectedBlackIcon);
				activity.selectedBill.setSelectedIcon(activity.selectedWhiteIcon);
				
				// The fields copied depend on kind: 0 takes the transfer fields, ±1 the category
				// and description, ±2 and ±3 the loan fields and dates.
				if(kind == 0){
					activity.selectedBill.setCategoryName(activity.transferTypeText.getText().toString());
					activity.selectedBill.setAccount(activity.transferWayText.getText().toString());
					activity.selectedBill.setCounterparty(activity.transferWayValueText.getText().toString());
					activity.selectedBill.setDescription(activity.transferDescText.getText().toString());
				}else if(Math.abs(kind) == 1){
					activity.selectedBill.setCategoryName(activity.selectedCategoryName);
					activity.selectedBill.setDescription(activity.descText.getText().toString());
				}else if(Math.abs(kind) == 2 || Math.abs(kind) == 3){
					activity.selectedBill.setCounterparty(activity.obligorText.getText().toString());
					activity.selectedBill.setCategoryName(activity.loanTypeText.getText().toString());
					activity.selectedBill.setAccount(activity.loanAccountText.getText().toString());
					
					activity.selectedBill.setBorrowDate(activity.borrowDateText.getText().toString());
					activity.selectedBill.setPaybackDate(activity.paybackDateText.getText().toString());
					
					activity.selectedBill.setDescription(activity.loanDescText.getText().toString());
				}

			}else{//新建一个记录
	
				activity.selectedBill = new BillEntity3();
				activity.selectedBill.setModify(false);
				activity.selectedBill.setBillName(activity.billName);
				activity.selectedBill.setKind(kind);
				activity.selectedBill.setTime(billTime);
				activity.selectedBill.setAmount(dou);
				
				activity.selectedBill.setGrayIcon(activity.selectedGrayIcon);
				activity.selectedBill.setSelectedIcon(activity.selectedBlackIcon);
				activity.selectedBill.setSelectedIcon(activity.selectedWhiteIcon);
			
				if(kind == 0){
					activity.selectedBill.setCategoryName(activity.transferTypeText.getText().toString());
					activity.selectedBill.setAccount(activity.transferWayText.getText().toString());
					activity.selectedBill.setCounterparty(activity.transferWayValueText.getText().toString());
					activity.selectedBill.setDescription(activity.transferDescText.getText().toString());
				}else if(Math.abs(kind) == 1){
					activity.selectedBill.setCategoryName(activity.selectedCategoryName);
					activity.selectedBill.setDescription(activity.descText.getText().toString());
				}else if(Math.abs(kind) == 2 || Math.abs(kind) == 3){
					activity.selectedBill.setCounterparty(activity.obligorText.getText().toString());
					activity.selectedBill.setCategoryName(activity.loanTypeText.getText().toString());
					activity.selectedBill.setAccount(activity.loanAccountText.getText().toString());
					
					activity.selectedBill.setBorrowDate(activity.borrowDateText.getText().toString());
					activity.selectedBill.setPaybackDate(activity.paybackDateText.getText().toString());
					
					activity.selectedBill.setDescription(activity.loanDescText.getText().toString());
				}

			}
			
			// The save runs off the UI thread; success or failure is reported by the task.
			new SaveRecordTask3(activity).execute(activity.selectedBill);
			
			break;
		}

		// Every key that does not return early ends here. With a point, the main view shows the
		// integer part at 40dp when the text is longer than 5 characters and at 50dp otherwise,
		// and the fraction at 30dp; other views use 27dp and 20dp.
		Log.v("jyb2","textsize:"+sumView.getTextSize());
		String sum = sumView.getText().toString();
		int posPoint = sum.indexOf('.');
		if (posPoint >= 0) {
			SpannableString ss = new SpannableString(sum);
			if(sumView == activity.mainSumText){
				if(sum.length() > 5){
					ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 40.0)), 0, posPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字号
				}else{
					ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 50.0)), 0, posPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字号
				}
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 30.0)), posPoint, sum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字号
			}else{
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 27.0)), 0, posPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字号
				ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 20.0)), posPoint, sum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字号
			}
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#505050"));
			ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#ababab"));
			ss.setSpan(colorSpan1, 0, posPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(colorSpan2, posPoint, sum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sumView.setText(ss);
		}else{
			// Without a point, setTextSize sets the whole text size in sp: 40 or 47 on the main
			// view by the same length rule, and 27 elsewhere.
			if(sumView == activity.mainSumText){
				if(sum.length() > 5){
					sumView.setTextSize(40f);
				}else{
					sumView.setTextSize(47f);
				}
			}else{
				sumView.setTextSize(27f);
			}
			
		}
	}

	/**
	 * Takes the decimal state from the operand shown, once the operator after it is deleted.
	 */
	private void restoreDecimalState() {
		String txt = sumView.getText().toString();
		int posPoint = txt.indexOf('.');
		pointEntered = posPoint >= 0;
		// For "3.50" the point is at 1 and the length is 4, giving 2 decimal digits.
		decimalDigits = posPoint < 0 ? 0 : txt.length() - posPoint - 1;
	}

	/**
	 * 判断是否为操作符
	 */
	boolean isOperator(char c) {
		Log.v("jyb2","c:"+c);
		// Covers ASCII plus and minus, the U+2212 minus sign, ×, ÷, * and /.
		return "+\u2212-×÷*/".indexOf(c) != -1;
	}

	/**
	 * 解析四则混合运算
	 */
	String evaluate(final String input) throws SyntaxException {
		Log.v("jyb2","evaluate input-0:"+input);
		// Empty or blank input evaluates to an empty string without reaching the parser.
		if (input.trim().equals("")) {
			return "";
		}
		int len = input.length();
		boolean lastOp = false;
		
		// 去掉末尾的操作符
		lastOp = isOperator(input.charAt(len - 1));
		// Strips trailing operators, so "5+3-" is parsed as "5+3".
		while (len > 0 && lastOp) {
			len--;
			if(len>0){
				lastOp = isOperator(input.charAt(len - 1));
			}
		}
		String sin = input.substring(0, len);
		// Each "%" becomes a division by 100.
		sin = sin.replace("%", "/100 ");
		Log.v("jyb2","evaluate input-1:"+sin);
		
		Symbols symbols = new Symbols();
		double pi = symbols.eval(sin);
		Log.v("jyb2","evaluate res:"+pi);
		String result = Util.doubleToString(pi, 17, 1);
		Log.v("jyb2","evaluate result:"+result);

		// A NaN result is shown as the error text rather than "NaN".
		if (result.equals("NaN")) {
			return activity.getResources().getString(R.string.error);
		}

		// Negative results use the U+2212 sign and infinity shows as "∞".
		result = result.replace('-', '\u2212');
		result = result.replace("Infinity", "∞");

		return result;

	}

	
}
