/*
 * Runs the amount keypad of JiyibiActivity. Each key edits two strings in step: display, the
 * operand on screen, and expression, the whole sum with its operators. Flags track a pending
 * operator, a shown result and the fraction digits typed. Equals evaluates expression with the
 * arity Symbols parser. OK reads the shown amount, rounds it to two decimals, fills a BillEntity
 * from the activity's form fields and selected icons, saves it through BillDatabaseHelper and
 * finishes the activity. bind must run before the first click to supply the context, views and
 * helper.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.content.Intent;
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

// ==================== 键盘监听 ====================
    class KeypadClickListener implements android.view.View.OnClickListener{

    /**
     * Used only by the OK key, to insert a new bill or update the one being edited.
     */
    private BillDatabaseHelper recordManager;
    final JiyibiActivity activity;
    Context context;
    private TextView display;           // 即当前显示
    private boolean plusPending;               // 键盘中的‘+’是否被按
    private boolean minusPending;               // 键盘中的‘-’是否被按
    private boolean decimalEntered;            // 是否已输入小数点
    /**
     * Operator keys hide equalsButton and show clearButton; equals and deleting an operator swap
     * them back.
     */
    private Button clearButton;
    private Button equalsButton;
    
    /**
     * Display text captured when an operator is pressed; delete shows it again if the second
     * operand is erased completely.
     */
    private String lastOperand;
    /**
     * Full input with operators, e.g. "12+3.5-", fed to evaluateExpression; after equals it holds
     * the result text instead.
     */
    private String expression;
    
    /**
     * Set once the first operand has been cleared from display for the second operand, so later
     * digits append instead of clearing again.
     */
    private boolean startNewInput;
    
    private boolean resultShown;              // 最新运算结果当前是否显示
    
    /**
     * Number of digits typed after the point in the current operand; the digit keys keep it at 2
     * or below.
     */
    private int decimalDigits;
    
    /**
     * Context, display, buttons and helper stay null until bind is called.
     */
    KeypadClickListener(JiyibiActivity activity){
      this.activity = activity;
      this.plusPending = false;
      this.minusPending = false;
      this.decimalEntered = false;
      this.lastOperand = "";
      this.expression = "";
      this.startNewInput = false;
      this.resultShown = false;
      this.decimalDigits = 0;
    }
    
    
    /**
     * Must precede the first click: onClick, formatDisplay and the OK path all read these fields.
     */
    public void bind(Context _activity, TextView display, Button clearButton,
	      Button equalsButton, BillDatabaseHelper recordManager)
      {
	  this.context = _activity;
	  this.recordManager = recordManager;
	  this.display = display;
	  this.clearButton = clearButton;
	  this.equalsButton = equalsButton;
      }    
    
    /**
     * Makes the given view the active display and reloads expression and decimal state from its
     * text, so typing resumes on what it already shows. For example, "8.5" gives decimalDigits 3 -
     * 1 - 1 = 1. Expression becomes exactly the shown text.
     */
    public void formatDisplay(TextView display){
	this.display = display;
	
	this.expression = this.display.getText().toString();
	// A lone "0" is the empty placeholder, so expression starts empty.
	if (expression.equals("0")) {
	    expression = "";
	}

	int dotIndex = expression.indexOf('.');
	if (dotIndex < 0) {
	  decimalEntered = false;
	  decimalDigits = 0;
	} else {
	  decimalEntered = true;
	  decimalDigits = expression.length() - dotIndex - 1;
	  SpannableString formattedNum = new SpannableString(expression);
	  // Only the part from the point on is resized here: 30dp on mainSumText, 20dp on any other
	  // view. The integer part keeps the view's size.
	  if (this.display == activity.mainSumText) {
		formattedNum.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
			context, 30.0)), dotIndex, expression.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	  } else {
		formattedNum.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
			context, 20.0)), dotIndex, expression.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	  }
	  // The integer part uses the darker grey; the point and fraction use the lighter one.
	  ForegroundColorSpan beforeFloatSpan = new ForegroundColorSpan(
		      Color.parseColor("#505050"));
	  ForegroundColorSpan afterFloatSpan = new ForegroundColorSpan(
		      Color.parseColor("#ababab"));
	  formattedNum.setSpan(beforeFloatSpan, 0, dotIndex,
		      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	  formattedNum.setSpan(afterFloatSpan, dotIndex, expression.length(),
		      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	  this.display.setText(formattedNum);
  }
    
    }
    
    @Override
    public void onClick(View v)
    {
    int numKey = v.getId();
    String text = "";
    
    switch (numKey) {
      case R.id.digit7_jz:
      case R.id.digit8_jz:
      case R.id.digit9_jz:
      case R.id.digit4_jz:
      case R.id.digit5_jz:
      case R.id.digit6_jz:
      case R.id.digit1_jz:
      case R.id.digit2_jz:
      case R.id.digit3_jz:
      case R.id.digit0_jz:
    	  
    	// The length guard below is skipped right after an operator, because display still shows
    	// the first operand until this digit clears it. For example, after "123456789+" the second
    	// operand can still start.
    	Log.v("jyb","this.tv_sum.getText():"+display.getText());
    	Log.v("jyb","isres:"+this.resultShown+" isplus:"+this.plusPending+" isminus:"+this.minusPending);
    	
      // 如果数字大于8位 toast提醒 且 如果当前不是输入的其它左面长段 也不是显示计算结果 
      if (display.getText().toString().length() > 8 && !this.resultShown && !activity.hasEditingRecord && !isOperatorChar(expression.charAt(expression.length()-1))) {
        Toast toast = Toast.makeText(context, "已超出最大记账数额", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP,0,100);
        toast.show();
        return;
      }
      // The first key on a loaded record discards its shown amount and starts from "0" with fresh
      // decimal state.
      if(activity.hasEditingRecord){
	  activity.hasEditingRecord = false;
	  display.setText("0");
	  this.expression = "";
	  decimalEntered = false;       
	  decimalDigits = 0;	      
      }
    	  
      // The digit comes from the button's label, not its id.
      text = ((Button) v).getText().toString();
      // The counter is checked before it is raised, so the third digit after the point is dropped.
      if (decimalEntered) {
        if (decimalDigits >= 2) {
          return;
        }
        decimalDigits++;
      }
      // Replaces the "0" placeholder rather than appending to it, so "0" then 7 shows "7".
      if (display.getText().equals("0")) {
        display.setText("");
      }
      
      // First digit after + or −: clears the first operand from view once, and startNewInput stops
      // the following digits from clearing again.
      if ((plusPending || minusPending) && !startNewInput) {
        display.setText("");
        startNewInput = true;
      }
      // A digit after equals begins a new sum, dropping the result from both display and
      // expression.
      if (resultShown && !plusPending && !minusPending) {
        display.setText("");
        resultShown = false;
        expression = "";
      }
      
        
        // Both strings get the digit, so expression keeps the operators that the display never
        // shows.
        display.setText(display.getText() + text);
      expression += text;
      break;

    case R.id.plus_jz:
      equalsButton.setVisibility(View.GONE);
      clearButton.setVisibility(View.VISIBLE);
      // A "-" left at the end is swapped for "+", so "5-" becomes "5+" rather than "5-+".
      if (expression.length() > 0) {
        if (expression.substring(expression.length() - 1).equals("-")) {
          expression = expression.substring(0, expression.length() - 1);
          minusPending = false;
        }
      }
     
      plusPending = true;
      activity.hasEditingRecord = false;
      startNewInput = false;
      // Saved so delete can bring the first operand back.
      this.lastOperand = display.getText().toString();
      expression += "+";
      // The second operand starts with no point and no fraction digits.
      this.decimalEntered = false;
      this.decimalDigits = 0;
      this.resultShown = false;
      break;

    case R.id.minus_jz:
      equalsButton.setVisibility(View.GONE);
      clearButton.setVisibility(View.VISIBLE);
      // Either trailing operator is replaced, so "5+" becomes "5-".
      if (expression.length() > 0) {
        if (expression.substring(expression.length() - 1).equals("+")
            || expression.substring(expression.length() - 1).equals("-")) {
          expression = expression.substring(0, expression.length() - 1);
          plusPending = false;
        }
      }
      
      minusPending = true;
      activity.hasEditingRecord = false;
      startNewInput = false;
      lastOperand = display.getText().toString();
      expression += "-";
      decimalEntered = false;
      decimalDigits = 0;
      resultShown = false;
      break;

    case R.id.del_jz:
      // Delete removes one character from expression. When that character is an operator, display
      // is left alone because it never showed it.
      if (expression.length() > 0) {
        String lastChar = expression.substring(expression.length() - 1);
        if (lastChar.equals("+")) {
            equalsButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
          plusPending = false;
          // Display still shows the first operand, which becomes the operand being typed again.
          startNewInput = true;
          expression = expression.substring(0, expression.length() - 1);
          // Decimal state is rebuilt from the shown operand, e.g. "3.25" gives 2 fraction digits.
          restoreDecimalState();
        } else if (lastChar.equals("-")) {
            equalsButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
          minusPending = false;
          startNewInput = true;
          expression = expression.substring(0, expression.length() - 1);
          restoreDecimalState();
        } else if (lastChar.equals(".")) {
          // Removing the point lets a new one be typed later in this operand.
          if (lastChar.equals(".")) {
            decimalEntered = false;
          }
          expression = expression.substring(0, expression.length() - 1);
          String stext = display.getText().toString();
          if (stext.length() > 0)
        	  display.setText(stext.substring(0, stext.length()-1));
        } else {
          expression = expression.substring(0, expression.length() - 1);
          String stext = display.getText().toString();
          if (stext.length() > 0)
        	  display.setText(stext.substring(0, stext.length()-1));
          // Only counts down while fraction digits remain; integer digits leave it at 0.
          if (decimalDigits > 0) {
            decimalDigits--;
          }
        }
      }
      // An emptied display after a pending operator shows the first operand again, as right after
      // the operator key; otherwise it falls back to the "0" placeholder. Decimal state is reset.
      if(display.getText().toString().length()==0){
	if (plusPending || minusPending) {
	  display.setText(lastOperand);
	  startNewInput = false;
	} else {
	  display.setText("0");
	  expression = "";
	}
	decimalEntered = false;       
	decimalDigits = 0;	
      }
      break;

    case R.id.equal_jz:
      // Equals restores equalsButton and hides clearButton.
      equalsButton.setVisibility(View.VISIBLE);
      clearButton.setVisibility(View.GONE);
      // Evaluate 
      System.out.println("=============="+expression);
      // On a syntax error, expression becomes the R.string.error text, which then shows on
      // display.
      try {
        expression = evaluateExpression(expression);
      } catch (SyntaxException e) {
    	expression = activity.getResources().getString(R.string.error);
      }
      
      Log.v("jyb", "res:"+expression);
      // The result stays in expression, so a following operator continues from it: "2+3", then
      // equals, then + gives "5+".
      String res = expression;
      display.setText(res);
      lastOperand="";
      plusPending = false;
      minusPending = false;
      // resultShown makes the next digit or point start a fresh sum.
      resultShown = true;
      this.decimalEntered = false;
      this.decimalDigits = 0;
      break;

    // The point key applies the same length guard and editing-record reset as the digit keys.
    case R.id.dot_jz:
      // 如果数字大于8位 toast提醒  且 如果当前不是输入的其它左面长段 也不是显示计算结果 
      if (display.getText().toString().length() > 8 && !this.resultShown && !activity.hasEditingRecord && !isOperatorChar(expression.charAt(expression.length()-1))) {
	Toast toast = Toast.makeText(context, "已超出最大记账数额", Toast.LENGTH_SHORT);
	toast.setGravity(Gravity.TOP,0,100);
	toast.show();
	return;
      }
      if(activity.hasEditingRecord){
	  activity.hasEditingRecord = false;
	  display.setText("0");
	  this.expression = "";
	  decimalEntered = false;       
	  decimalDigits = 0;	      
      }
      if ((plusPending || minusPending) && !startNewInput) {
        display.setText("");
        startNewInput = true;
      }
      if (resultShown && !plusPending && !minusPending) {
        display.setText("");
        resultShown = false;
        expression = "";
      }
      text = display.getText().toString();
      // A second point in the same operand is ignored: "12" becomes "12.", but "12.5" stays as it
      // is.
      if (text.indexOf(".") < 0) {
        display.setText(text + ".");
        expression += ".";
        decimalEntered = true;
      }
      break;

    case R.id.ok_jz:
      // The first 11 characters match the "yyyy年MM月dd日" part of the pattern below (4+1+2+1+2+1),
      // and the current clock time is appended.
      String datetext = activity.dateText.getText().toString().substring(0, 11);
      String timeStr = CalendarUtils.formatMillis(System.currentTimeMillis(),
		"HH.mm.ss");
      // When editing, the record's original time is kept instead of the current time.
      if(activity.editingTime!=null){
	timeStr = activity.editingTime;
      }
      long dateTime = CalendarUtils.parseMillis(datetext + " " + timeStr,
      "yyyy年MM月dd日 HH.mm.ss");
      // kind is -1 for R.string.zhichu, 1 for R.string.shouru and 0 for R.string.zhuanzhang; any
      // other label is handled as a loan below.
      int kind = 0;    
      if(activity.currentKindText.getText().toString().equals(activity.getResources().getText(R.string.zhichu))){
	kind = -1;
      }else if(activity.currentKindText.getText().toString().equals(activity.getResources().getText(R.string.shouru))){
	kind = +1;
      }else if(activity.currentKindText.getText().toString().equals(activity.getResources().getText(R.string.zhuanzhang))){
	  // Transfer and loan dates take the first 10 characters, "yyyy/MM/dd", from their own date
	  // fields.
	  dateTime = CalendarUtils.parseMillis(activity.transferDateValue.getText().toString().substring(0, 10)+" "+timeStr,
	      "yyyy/MM/dd HH.mm.ss");
	  String transferType = activity.transferTypeValue.getText().toString();
	  if (transferType.equals("取钱")) {
	    activity.selectedGrayIcon = "transfer_withdraw_money_icon";
	    activity.selectedBlackIcon = "transfer_withdraw_money_icon";
	    activity.selectedWhiteIcon = "transfer_withdraw_money_icon";
	  } else if (transferType.equals("存钱")) {
	    activity.selectedGrayIcon = "transfer_save_icon";
	    activity.selectedBlackIcon = "transfer_save_icon";
	    activity.selectedWhiteIcon = "transfer_save_icon";
	  } else if (transferType.equals("账户互转")) {
	    activity.selectedGrayIcon = "transfer_between_account_icon";
	    activity.selectedBlackIcon = "transfer_between_account_icon";
	    activity.selectedWhiteIcon = "transfer_between_account_icon";
	  } else if (transferType.equals("信用卡还款")) {
	    activity.selectedGrayIcon = "transfer_pay_credit_icon";
	    activity.selectedBlackIcon = "transfer_pay_credit_icon";
	    activity.selectedWhiteIcon = "transfer_pay_credit_icon";
	  }
      }else{
	  dateTime = CalendarUtils.parseMillis(activity.loanDateValue.getText().toString().substring(0, 10)+" "+timeStr,
	      "yyyy/MM/dd HH.mm.ss");
	  String loanType = activity.loanTypeValue.getText().toString();
	  // Loan kinds are 2 and -2 for 借入/借出, and 3 and -3 for 收款/还款; an unmatched type leaves kind
	  // at 0.
	  if (loanType.equals("借入")) {
	    kind = 2;
	    activity.selectedGrayIcon = "jd_borrow_in_icon";
	    activity.selectedBlackIcon = "jd_borrow_in_icon";
	    activity.selectedWhiteIcon = "jd_borrow_in_icon";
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
	
	// The amount is the shown operand, not expression. A negative result shown with '−', an error
	// text or '∞' fails to parse and stops here with the toast.
	String expressoin = display.getText().toString();
	double val;
	try {
	  val = new Double(String.valueOf(expressoin));
	} catch (NumberFormatException e) {
	  Toast.makeText(context, "记账数目不能为负数", Toast.LENGTH_LONG).show();
	  return;
	}
	// Locale.US symbols keep '.' as the separator so Double.valueOf can read the formatted text.
	// "#.##" rounds to two decimals: 3.456 becomes 3.46, and 0.004 becomes 0, which the check
	// below rejects.
	DecimalFormat decimalFormat2=new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
	double keepVal = Double.valueOf(decimalFormat2.format(val));
	
	// Rounded to two decimals; amounts that round to zero are rejected
	if(keepVal<10e-6){
	  Toast.makeText(context, "记账数目不能为0", Toast.LENGTH_LONG).show();
	  return;	  
	}
	
	boolean saveres;
	// An existing record is updated in place; otherwise a new one is built and inserted.
	if(activity.editingRecord!=null){
	  activity.editingRecord.setKind(kind);
	  activity.editingRecord.setTime(dateTime);
	  activity.editingRecord.setValue(keepVal);
	  activity.editingRecord.setCategory(activity.selectedGrayIcon);
	  activity.editingRecord.setCategoryIcon(activity.selectedBlackIcon);
	  activity.editingRecord.setSubCategoryIcon(activity.selectedWhiteIcon);
	  // Transfers take type, from, to and note from the transfer form; |kind| 1 takes the selected
	  // category name; loans take the loan form fields.
	  if (kind == 0) {
		activity.editingRecord.setKindName(activity.transferTypeValue.getText()
			      .toString());
		activity.editingRecord.setFrom(activity.transferFrom.getText()
			      .toString());
		activity.editingRecord.setTo(activity.transferTo.getText()
			      .toString());
		activity.editingRecord.setDesc(activity.transferDescText.getText()
			      .toString());
	  } else if (Math.abs(kind) == 1) {
		activity.editingRecord.setKindName(activity.selectedName);
	  } else if (Math.abs(kind) == 2 || Math.abs(kind) == 3) {
		activity.editingRecord.setTo(activity.loanObligorValue.getText().toString());
		activity.editingRecord.setKindName(activity.loanTypeValue.getText().toString());
		activity.editingRecord.setFrom(activity.loanAccountValue.getText().toString());
		activity.editingRecord.setBorrowDate(activity.loanBorrowDate.getText().toString());
		activity.editingRecord.setRepayDate(activity.loanPaybackDate.getText().toString());
		activity.editingRecord.setDesc(activity.loanDescText.getText().toString());
	  } 
	  saveres = recordManager.updateBill(activity.editingRecord);
      }else{
	// The new entity is kept on the activity, so the result messages below read its id.
	activity.editingRecord = new BillEntity();
	activity.editingRecord.setKind(kind);
	activity.editingRecord.setTime(dateTime);
	activity.editingRecord.setValue(keepVal);
	activity.editingRecord.setCategory(activity.selectedGrayIcon);
	activity.editingRecord.setCategoryIcon(activity.selectedBlackIcon);
	activity.editingRecord.setSubCategoryIcon(activity.selectedWhiteIcon);
	if (kind == 0) {
	      activity.editingRecord.setKindName(activity.transferTypeValue.getText()
	                  .toString());
	      activity.editingRecord.setFrom(activity.transferFrom.getText()
	                  .toString());
	      activity.editingRecord.setTo(activity.transferTo.getText()
	                  .toString());
	      activity.editingRecord.setDesc(activity.transferDescText.getText()
	                  .toString());
	} else if (Math.abs(kind) == 1) {
	      activity.editingRecord.setKindName(activity.selectedName);
	} else if (Math.abs(kind) == 2 || Math.abs(kind) == 3) {
	      activity.editingRecord.setTo(activity.loanObligorValue.getText().toString());
	      activity.editingRecord.setKindName(activity.loanTypeValue.getText().toString());
	      activity.editingRecord.setFrom(activity.loanAccountValue.getText().toString());
	      activity.editingRecord.setBorrowDate(activity.loanBorrowDate.getText().toString());
	      activity.editingRecord.setRepayDate(activity.loanPaybackDate.getText().toString());
	      activity.editingRecord.setDesc(activity.loanDescText.getText().toString());
	} 
	saveres = recordManager.insertBill(activity.editingRecord);
	
      }
	
	// expression is cleared before the activity closes.
	this.expression = "";
	
	 Intent i = new Intent();
	 Toast toastSave = null;

	  if(saveres){
	    // A nonzero id picks the edit messages and adds the SUCCESS extra.
	    if(activity.editingRecord.getId()!=0){	      
	      toastSave = Toast.makeText(JiyibiActivity.current, "修改成功", Toast.LENGTH_SHORT);
	      i.putExtra("SUCCESS", true);
	    }else{
	      toastSave = Toast.makeText(JiyibiActivity.current, "记账成功", Toast.LENGTH_SHORT);
	    }

	  }else{
	    if(activity.editingRecord.getId()!=0){
	      toastSave = Toast.makeText(JiyibiActivity.current, "修改失败", Toast.LENGTH_SHORT);
	      i.putExtra("SUCCESS", false);
	      JiyibiActivity.current.setResult(5, i);
	    
	    }else{
	      toastSave = Toast.makeText(JiyibiActivity.current, "记账失败", Toast.LENGTH_SHORT);
	    }
	   }
	  toastSave.setGravity(Gravity.CENTER, 0,0);
	  toastSave.show(); 
	  
	  // The result code sent back is activity.mode with intent i, and the activity then finishes.
	  JiyibiActivity.current.setResult(activity.mode,i);
	  JiyibiActivity.current.finish();
      break;
    }
    
    // Reached after every key that did not return early; restyles the shown text according to
    // whether it has a point.
    Log.v("jyb", "textsize:"+display.getTextSize());
    text = display.getText().toString();
    final int firstDotIndex = text.indexOf(".");
    if (firstDotIndex >= 0) {
      SpannableString formattedNum = new SpannableString(text);
      if (display == activity.mainSumText) {
        // On mainSumText the integer part is 40dp once the text exceeds 5 characters and 50dp
        // otherwise, so "123.45" (6 characters) gets 40dp; the fraction is 30dp. Other views use
        // 27dp and 20dp.
        if (text.length() > 5) {
            formattedNum.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context,
	            40.0)), 0, firstDotIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            formattedNum.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context,
	            50.0)), 0, firstDotIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        formattedNum.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context,
		        30.0)), firstDotIndex, text.length(),
		        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
        formattedNum.setSpan(new AbsoluteSizeSpan(DisplayUtils
    	        .dpToPx(context, 27.0)), 0, firstDotIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        formattedNum.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context,
    	        20.0)), firstDotIndex, text.length(),
    	        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      ForegroundColorSpan beforeFloatSpan = new ForegroundColorSpan(
		Color.parseColor("#505050"));
      ForegroundColorSpan afterFloatSpan = new ForegroundColorSpan(
		Color.parseColor("#ababab"));
      formattedNum.setSpan(beforeFloatSpan, 0, firstDotIndex,
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      formattedNum.setSpan(afterFloatSpan, firstDotIndex,
		text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      display.setText(formattedNum);
    } else {
        // Without a point the whole view is resized in sp: 40 or 47 on mainSumText by the same
        // 5-character rule, and 27 elsewhere.
        if (display == activity.mainSumText) {
    	if (text.length() > 5) {
    		display.setTextSize(40);
        } else {
        	display.setTextSize(47);
        }	    
        } else {
        	display.setTextSize(27);
        }
    }
    }
    
    /**
     * Counts ASCII and Unicode minus, ×, ÷, / and * as operators; each checked character is
     * logged.
     */
    boolean isOperatorChar(char c)
    {
    Log.v("jyb", "c:"+c);
    return "+-−×÷/*".indexOf(c) != -1;
    }
    
    /**
     * Reads decimal state back from display: "3.25" has its point at index 1, giving 4 - 1 - 1 = 2
     * fraction digits; text with no point gives 0.
     */
    private void restoreDecimalState() {
    String shown = display.getText().toString();
    int dot = shown.indexOf('.');
    decimalEntered = dot >= 0;
    decimalDigits = dot >= 0 ? shown.length() - dot - 1 : 0;
    }
    
    
    /**
     * 将算式转换成计算结果
     */
    String evaluateExpression(String input) throws SyntaxException
    {
    Log.v("jyb","evaluate input-0:"+input);
    // Blank input yields an empty string without calling the parser.
    if (input.trim().equals("")) {
      return "";
    }

    // Trailing operators are cut off one by one, so "12+5-" is evaluated as "12+5".
    int index = input.length();
    boolean lastCharOp = isOperatorChar(input.charAt(index - 1));
    while (index > 0 && lastCharOp) {
      input = input.substring(0, index - 1);
      index--;
      lastCharOp = index > 0 && isOperatorChar(input.charAt(index - 1));
    }

    // Each % becomes a division by 100.
    input = input.replace("%", "/100 ");
    Log.v("jyb", "evaluate input-1:"+input);
    Symbols symbols = new Symbols();
    double res = 0.0;
    // Symbols.eval may throw SyntaxException, which the equals key turns into the error text.
    res = symbols.eval(input);
    Log.v("jyb", "evaluate res:"+res);
    String result;
    result = Util.doubleToString(res, 17, 1);
    Log.v("jyb", "evaluate result:"+result);
    // NaN becomes the error text. Otherwise ASCII '-' becomes '−' and "Infinity" becomes '∞', so
    // "3-5" shows as "−2".
    if (result.equals("NaN")) {
      result = activity.getResources().getString(R.string.error);
    } else {
      result = result.replace('-', '−').replace("Infinity", "∞");
    }
    return result;
    }

   }
