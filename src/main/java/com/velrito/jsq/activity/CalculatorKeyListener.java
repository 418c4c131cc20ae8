/*
 * Drives the amount keypad of the bill entry screen. Each key press edits an expression string and
 * the text on the display, and the ok key turns the shown amount plus the activity's form fields
 * into a bill that SaveBillTask2 saves. initViews must run before any key press, because every
 * branch uses the display, buttons and context it stores. updateDisplay rebuilds the state from a
 * display's current text, so one listener can serve more than one amount field. Flags for a
 * pending plus or minus, a shown result and the decimal count carry state between presses, and
 * most presses end by restyling the display around its decimal point.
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
import com.velrito.jsq.model.DecorationBillEntity;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;
import org.javia.arity.Util;

/**
 * The expression field is what evaluate sees, while the display holds only the operand being
 * typed. The two differ as soon as an operator is pressed: for example, the expression is "5+3"
 * while the display shows "3".
 */
class CalculatorKeyListener implements View.OnClickListener {

    /**
     * Starts with no expression, no pending operator and no decimal point. The views are not set
     * here, so initViews must follow before the first click reaches onClick.
     */
    CalculatorKeyListener(JiyibiV2DecorationActivity activity) {
        this.activity = activity;

        this.isPlus = false;
        this.isMinus = false;
        this.hasDecimal = false;
        this.lastValue = "";
        this.expression = "";
        this.replaceDisplay = false;
        this.isResult = false;
        this.decimalDigits = 0;
    }

    /**
     * Stores the views and context that onClick and the styling code use. okButton and
     * deleteButton are swapped between visible and gone as the keypad moves between building an
     * expression and showing a result.
     */
    public void initViews(Context context, TextView display, Button okButton,
                          Button deleteButton, BillDatabaseHelper keypad) {
        this.context = context;
        this.keypad = keypad;
        this.display = display;
        this.okButton = okButton;
        this.deleteButton = deleteButton;
    }

    /**
     * Switches to another display and rebuilds the expression and decimal state from its text. A
     * lone "0" counts as an empty expression, so the first digit typed replaces it instead of
     * following it.
     */
    public void updateDisplay(TextView display) {
        this.display = display;
        this.expression = this.display.getText().toString();
        if (this.expression.equals("0")) {
            this.expression = "";
        }

        // 初始化小数点位置
        int decimalIndex = this.expression.indexOf('.');
        if (decimalIndex < 0) {
            this.hasDecimal = false;
            this.decimalDigits = 0;
        } else {
            this.hasDecimal = true;
            // For "12.5" the point is at index 2, so the count is 4 - 2 - 1 = 1 digit after it.
            this.decimalDigits = this.expression.length() - decimalIndex - 1;
            // 改变小数点后面的显示大小
            SpannableString texts = new SpannableString(expression);
            // Only the part from the point to the end is resized here: 30dp on the main amount
            // field and 20dp on any other display. The integer part keeps its size until the next
            // key press restyles the whole text.
            if (this.display == activity.amountText) {
                texts.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
                                context, 30)), decimalIndex, expression.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // 改变小数点后面的显示大小
                texts.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
                                context, 20)), decimalIndex, expression.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Two colour spans split the text at the point: darker for the integer part, lighter
            // from the point itself to the end.
            ForegroundColorSpan fcs = new ForegroundColorSpan(
                    Color.parseColor("#505050"));
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(
                    Color.parseColor("#ababab"));
            // 改变小数点前面的字符颜色
            texts.setSpan(fcs, 0, decimalIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 改变小数点后面的字符颜色
            texts.setSpan(fcs2, decimalIndex, expression.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The characters are unchanged by the spans, so later getText().toString() calls still
            // see the plain "12.5".
            this.display.setText(texts);
        }
    }

    /**
     * Respond to input, updating display and state.
     */
    @Override
    public void onClick(View b) {

        // Each key id picks one branch. Every press that does not return early then falls through
        // to the restyling after the switch, including presses that changed nothing.
        switch (b.getId()) {
            case R.id.plus_jz:

                // An operator key returns the keypad to expression mode: ok shows and delete
                // hides, the reverse of what the equals key does.
                this.deleteButton.setVisibility(View.GONE);
                this.okButton.setVisibility(View.VISIBLE);

                // 连续先后按了+-号，去掉-号
                if (this.expression.length() > 0) {
                    String substr = this.expression.substring(this.expression
                            .length() - 1);
                    if (substr.equals("-")) {
                        this.expression = this.expression.substring(0,
                                this.expression.length() - 1);
                        this.isMinus = false;
                    }
                }
                // The display is not cleared yet. It keeps showing the first operand, saved in
                // lastValue, until the next digit or point clears it because replaceDisplay is
                // false. Clearing hasBill keeps a loaded amount as the first operand, and the
                // decimal state restarts for the second operand.
                this.isPlus = true;
                activity.hasBill = false;
                this.replaceDisplay = false;
                this.lastValue = display.getText().toString();
                this.expression += "+";
                this.hasDecimal = false;
                this.decimalDigits = 0;
                this.isResult = false;
                break;
            case R.id.minus_jz:

                this.deleteButton.setVisibility(View.GONE);
                this.okButton.setVisibility(View.VISIBLE);

                // 连续先后按了+-号，去掉+号
                if (this.expression.length() > 0) {
                    String substr = this.expression.substring(this.expression
                            .length() - 1);
                    if (substr.equals("+") || substr.equals("-")) {
                        this.expression = this.expression.substring(0,
                                this.expression.length() - 1);
                        this.isPlus = false;
                    }
                }
                this.isMinus = true;
                activity.hasBill = false;
                this.replaceDisplay = false;
                this.lastValue = display.getText().toString();
                this.expression += "-";
                this.hasDecimal = false;
                this.decimalDigits = 0;
                this.isResult = false;
                break;
            case R.id.equal_jz:

                this.deleteButton.setVisibility(View.VISIBLE);
                this.okButton.setVisibility(View.GONE);

                // The result becomes the new expression, so a following operator continues from
                // it. isResult makes a following digit start over instead. A syntax error from the
                // parser shows the error string in place of a number.
                String res = "";
                try {
                    res = evaluate(this.expression);
                } catch (SyntaxException e) {
                    res = activity.getResources().getString(R.string.error);
                }
                this.expression = res;
                Log.v("jyb2", "res:" + res);
                display.setText(res);
                this.lastValue = "";
                this.isPlus = false;
                this.isMinus = false;
                this.isResult = true;
                this.hasDecimal = false;
                this.decimalDigits = 0;
                break;
            case R.id.ok_jz:
                // The bill time joins the first 11 characters of the date field with the current
                // clock time, or with billTime when the activity has one, and is parsed with the
                // dotted pattern. Transfer and loan bills redo this below from their own date
                // fields.
                String date = activity.dateTimeText.getText().toString()
                        .substring(0, 11);
                String times = CalendarUtils.formatMillis(
                        System.currentTimeMillis(), "HH.mm.ss");
                if (activity.billTime != null) {
                    times = activity.billTime;
                }
                String timeStr = date + " " + times;
                long time = CalendarUtils.parseMillis(timeStr,
                        "yyyy.MM.dd HH.mm.ss");
                // kind encodes the bill type taken from the title text: -1 for expense, 1 for
                // income, 0 for transfer (left unchanged in that branch), and 2, -2, 3 or -3 from
                // the loan type. The field copying further down keys off this value.
                int kind = 0;
                if (activity.kindTitleText.getText().toString()
                        .equals(activity.getResources().getText(R.string.zhichu))) {
                    kind = -1;
                } else if (activity.kindTitleText.getText().toString()
                        .equals(activity.getResources().getText(R.string.shouru))) {
                    kind = 1;
                } else if (activity.kindTitleText.getText().toString()
                        .equals(activity.getResources().getText(R.string.zhuanzhang))) {
                    // 转账，取转账时间
                    timeStr = activity.transferDateValue.getText().toString()
                            .substring(0, 10)
                            + " " + times;
                    // The transfer date field is read with slash separators from its first 10
                    // characters, so it needs a different pattern from the main date. The clock
                    // part is still the same times value.
                    time = CalendarUtils.parseMillis(timeStr,
                            "yyyy/MM/dd HH.mm.ss");
                    // Each of the four transfer type labels sets all three icon names to one
                    // resource name. A label matching none of them keeps whatever icons the
                    // category grid set earlier.
                    if (activity.transferTypeValue.getText().toString()
                            .equals("取钱")) {
                        activity.grayIcon = activity.blackIcon = activity.whiteIcon = "transfer_withdraw_money_icon";
                    } else if (activity.transferTypeValue.getText().toString()
                            .equals("存钱")) {
                        activity.grayIcon = activity.blackIcon = activity.whiteIcon = "transfer_save_icon";
                    } else if (activity.transferTypeValue.getText().toString()
                            .equals("账户互转")) {
                        activity.grayIcon = activity.blackIcon = activity.whiteIcon = "transfer_between_account_icon";
                    } else if (activity.transferTypeValue.getText().toString()
                            .equals("信用卡还款")) {
                        activity.grayIcon = activity.blackIcon = activity.whiteIcon = "transfer_pay_credit_icon";
                    }
                } else {
                    // 家庭借贷，取借贷时间
                    timeStr = activity.loanDateValue.getText().toString()
                            .substring(0, 10)
                            + " " + times;
                    time = CalendarUtils.parseMillis(timeStr,
                            "yyyy/MM/dd HH.mm.ss");
                    // The four loan type labels map in order to 2, -2, 3 and -3, so taking the
                    // absolute value groups each pair. Each label also puts one icon name into all
                    // three icon fields.
                    String loanKind = activity.loanTypeValue.getText().toString();
                    if (loanKind.equals("借入")) {
                        kind = 2;
                        activity.grayIcon = activity.blackIcon = activity.whiteIcon = "jd_borrow_in_icon";
                    } else if (loanKind.equals("借出")) {
                        kind = -2;
                        activity.grayIcon = activity.blackIcon = activity.whiteIcon = "jd_borrow_out_icon";
                    } else if (loanKind.equals("收款")) {
                        kind = 3;
                        activity.grayIcon = activity.blackIcon = activity.whiteIcon = "jd_connect_back_icon";
                    } else if (loanKind.equals("还款")) {
                        kind = -3;
                        activity.grayIcon = activity.blackIcon = activity.whiteIcon = "jd_pay_back_icon";
                    }
                }

                // The amount comes from the displayed text, not from the expression, so with "5+3"
                // pending the value saved is 3. evaluate writes negative results with U+2212 and
                // infinity as U+221E, and Double.valueOf accepts neither. Such displays therefore
                // land in the catch, and the save is abandoned with a toast.
                double value = 0.0;
                String resv = display.getText().toString();
                try {
                    value = Double.valueOf(resv);
                } catch (NumberFormatException ex) {
                    Toast.makeText(context, "记账数目不能为负数", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // Rounds to at most two decimals with US symbols, so the formatted text always
                // uses a point and parses back. For example, 12.345678 becomes "12.35", and 0.004
                // becomes "0", which the next check rejects.
                DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                value = Double.valueOf(df.format(value));
                // A threshold is used instead of an exact double comparison with 0, so any amount
                // that rounds to zero is refused.
                if (value < 0.00001) {
                    Toast.makeText(context, "记账数目不能为0", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // A bill that already exists is edited in place with modify set to true, which
                // sends SaveBillTask2 down its update path. Otherwise a new entity with modify
                // false is built and inserted.
                if (activity.currentBill != null) {
                    activity.currentBill.setModify(true);
                    activity.currentBill.setKind(kind);
                    activity.currentBill.setTime(time);
                    activity.currentBill.setValue(value);
                    activity.currentBill.setSubType(activity.billSubtype);
                    activity.currentBill.setCategoryIcon(activity.grayIcon);
                    activity.currentBill.setCategoryIIcon(activity.blackIcon);
                    activity.currentBill.setCategoryIIcon(activity.whiteIcon);
                    // Which extra fields are copied depends on kind. Transfer (0) takes bank, way
                    // and the transfer description. Expense and income (±1) take the grid's
                    // selected name and the main description. Loans (±2, ±3) take obligor,
                    // account, both dates and the loan description.
                    if (kind == 0) {
                        activity.currentBill.setCategory(activity.transferTypeValue.getText().toString());
                        activity.currentBill.setFrom(activity.transferBankText.getText().toString());
                        activity.currentBill.setTo(activity.transferWayValue.getText().toString());
                        activity.currentBill.setDesc(activity.transferDescText.getText().toString());
                    } else if (Math.abs(kind) == 1) {
                        activity.currentBill.setCategory(activity.selectedName);
                        activity.currentBill.setDesc(activity.descText.getText().toString());
                    } else if (Math.abs(kind) == 2 || Math.abs(kind) == 3) {
                        activity.currentBill.setTo(activity.obligorValue.getText().toString());
                        activity.currentBill.setCategory(activity.loanTypeValue.getText().toString());
                        activity.currentBill.setFrom(activity.accountValue.getText().toString());
                        activity.currentBill.setBorrowDate(activity.borrowDateValue
                                .getText().toString());
                        activity.currentBill.setRepayDate(activity.paybackDateValue
                                .getText().toString());
                        activity.currentBill.setDesc(activity.loanDescText.getText().toString());
                    }

                } else {
                    // A new bill also gets the decoration name, which the edit branch leaves as it
                    // was loaded.
                    activity.currentBill = new DecorationBillEntity();

                    activity.currentBill.setModify(false);
                    activity.currentBill.setDecorationName(activity.billName);
                    activity.currentBill.setKind(kind);
                    activity.currentBill.setTime(time);
                    activity.currentBill.setValue(value);
                    activity.currentBill.setSubType(activity.billSubtype);
                    activity.currentBill.setCategoryIcon(activity.grayIcon);
                    activity.currentBill.setCategoryIIcon(activity.blackIcon);
                    activity.currentBill.setCategoryIIcon(activity.whiteIcon);
                    if (kind == 0) {// 转账
                        activity.currentBill.setCategory(activity.transferTypeValue.getText().toString());
                        activity.currentBill.setFrom(activity.transferBankText.getText().toString());
                        activity.currentBill.setTo(activity.transferWayValue.getText().toString());
                        activity.currentBill.setDesc(activity.transferDescText.getText().toString());
                    } else if (Math.abs(kind) == 1) { // 收入，支出
                        activity.currentBill.setCategory(activity.selectedName);
                        activity.currentBill.setDesc(activity.descText.getText().toString());
                    } else if (Math.abs(kind) == 2 || Math.abs(kind) == 3) { // 借入，借出，还款，收款
                        activity.currentBill.setTo(activity.obligorValue.getText().toString());
                        activity.currentBill.setCategory(activity.loanTypeValue.getText().toString());
                        activity.currentBill.setFrom(activity.accountValue.getText().toString());
                        activity.currentBill.setBorrowDate(activity.borrowDateValue
                                .getText().toString());
                        activity.currentBill.setRepayDate(activity.paybackDateValue
                                .getText().toString());
                        activity.currentBill.setDesc(activity.loanDescText.getText().toString());
                    }

                }
                // The save runs off the UI thread. The task also reads activity.currentBill
                // directly, so the field and the bill passed here are the same object while it
                // runs.
                new SaveBillTask2(activity).execute(activity.currentBill);
                break;
            case R.id.del_jz:

                // Deleting a trailing operator returns to editing the first operand.
                // replaceDisplay set to true keeps the shown operand, so further digits append to
                // it, and restoreDecimalState re-reads its decimal count. For example, "3.5+"
                // becomes "3.5" with one decimal digit.
                if (this.expression.length() > 0) {
                    String substr = this.expression.substring(this.expression
                            .length() - 1);
                    if (substr.equals("+")) {

                        this.deleteButton.setVisibility(View.VISIBLE);
                        this.okButton.setVisibility(View.GONE);

                        this.isPlus = false;
                        this.replaceDisplay = true;
                        this.expression = this.expression.substring(0,
                                this.expression.length() - 1);
                        restoreDecimalState();
                    } else if (substr.equals("-")) {

                        this.deleteButton.setVisibility(View.VISIBLE);
                        this.okButton.setVisibility(View.GONE);

                        this.isMinus = false;
                        this.replaceDisplay = true;
                        this.expression = this.expression.substring(0,
                                this.expression.length() - 1);
                        restoreDecimalState();
                    } else if (substr.equals(".")) {
                        // Removing the point clears hasDecimal, so a later press of the point key
                        // is accepted again.
                        if (substr.equals(".")) {
                            this.hasDecimal = false;
                        }
                        this.expression = this.expression.substring(0,
                                this.expression.length() - 1);
                        // The display loses its last character as well, kept in step with the
                        // expression while an operand is being typed.
                        String orgValue = this.display.getText().toString();
                        if (orgValue.length() > 0) {
                            orgValue = orgValue.substring(0,
                                    orgValue.length() - 1);
                            this.display.setText(orgValue);
                        }
                    } else {
                        this.expression = this.expression.substring(0,
                                this.expression.length() - 1);
                        String orgValue = this.display.getText().toString();
                        if (orgValue.length() > 0) {
                            orgValue = orgValue.substring(0,
                                    orgValue.length() - 1);
                            this.display.setText(orgValue);
                        }
                        // For example, "12.34" becomes "12.3" and decimalDigits drops from 2 to 1,
                        // so one more decimal digit is allowed again. Deleting an integer digit
                        // leaves the count at 0.
                        if (this.decimalDigits > 0) {
                            this.decimalDigits = this.decimalDigits - 1;
                        }
                    }
                }
                // An emptied display after a pending operator shows the first operand again, as
                // right after the operator key. Otherwise it shows "0" and all input state is reset.
                if (this.display.getText().toString().length() == 0) {
                    if (this.expression.length() > 0
                            && isOperator(this.expression.charAt(this.expression.length() - 1))) {
                        this.display.setText(this.lastValue.length() > 0 ? this.lastValue : "0");
                        this.replaceDisplay = false;
                    } else {
                        this.display.setText("0");
                        this.expression = "";
                    }
                    this.hasDecimal = false;
                    this.decimalDigits = 0;
                }
                break;
            // Blocks input once the display has 9 or more characters. Does not apply when a result
            // or a loaded bill is shown or an operator is pending, since the display will be
            // cleared.
            case R.id.dot_jz:
                // 显示内容不能超过9位
                if (display.getText().toString().length() > 8 && !this.isResult && !activity.hasBill
                        && !isOperator(this.expression.charAt(this.expression.length() - 1))) {
                    Toast toast = Toast.makeText(context, "已超出最大记账数额", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 100);
                    toast.show();
                    return;
                }

                // A bill loaded for editing shows its amount with hasBill set. The first digit or
                // point replaces that amount with a fresh "0" entry instead of extending it.
                if (activity.hasBill) {
                    activity.hasBill = false;
                    display.setText("0");
                    this.expression = "";
                    this.hasDecimal = false;
                    this.decimalDigits = 0;
                }
                // The first digit or point after an operator clears the operand still shown.
                // replaceDisplay then stops later keys from clearing the display again.
                if ((this.isPlus || this.isMinus) && !this.replaceDisplay) {
                    display.setText("");
                    this.replaceDisplay = true;
                }
                // After equals with no new operator, input starts a new expression instead of
                // extending the result.
                if (this.isResult && (!this.isPlus && !this.isMinus)) {
                    display.setText("");
                    this.isResult = false;
                    this.expression = "";
                }
                String orgValue = display.getText().toString();
                int pos = orgValue.indexOf(".");
                // A point is added only when the shown operand has none, so a second press changes
                // nothing. On an empty display this gives "." alone.
                if (pos < 0) {
                    display.setText(orgValue + ".");
                    this.expression += ".";
                    this.hasDecimal = true;
                }
                break;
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
                Log.v("jyb2", "this.tv_sum.getText():"
                        + this.display.getText());
                Log.v("jyb2", "isres:" + this.isResult + " isplus:"
                        + this.isPlus + " isminus:" + this.isMinus);
                // 显示内容不能超过9位
                if (this.display.getText().toString().length() > 8
                        && !this.isResult && !activity.hasBill
                        && !isOperator(this.expression.charAt(this.expression.length() - 1))) {
                    Toast toast = Toast.makeText(context, "已超出最大记账数额", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 100);
                    toast.show();
                    return;
                }
                if (activity.hasBill) {
                    activity.hasBill = false;
                    display.setText("0");
                    this.expression = "";
                    this.hasDecimal = false;
                    this.decimalDigits = 0;
                }
                // Each digit after the point is counted before it is shown. The third one is
                // refused by resetting the count to 2 and returning, so "1.23" ignores a following
                // 4. That return also skips the restyling at the end.
                if (this.hasDecimal) {
                    this.decimalDigits = this.decimalDigits + 1;
                    // 最多输入2位小数
                    if (this.decimalDigits > 2) {
                        this.decimalDigits = 2;
                        return;
                    }
                }
                if (display.getText().equals("0")) {
                    display.setText("");
                }
                if ((this.isPlus || this.isMinus) && !this.replaceDisplay) {
                    display.setText("");
                    this.replaceDisplay = true;
                }
                if (this.isResult && (!this.isPlus && !this.isMinus)) {
                    display.setText("");
                    this.isResult = false;
                    this.expression = "";
                }
                // The text appended is the button's own label, so each digit button's label must
                // be the digit it enters.
                Button button = (Button) b;
                String symbol = button.getText().toString();
                display.setText(display.getText() + symbol);
                this.expression += symbol;
                break;
            default:
                break;
        }

        // 改变小数点后面的显示大小
        Log.v("jyb2", "textsize:" + this.display.getTextSize());
        // This local shadows the field and holds only the shown text. With a point, spans size the
        // integer and fraction parts separately; without one, a single setTextSize is used. On the
        // main field, text longer than 5 characters gets the smaller size: "123.45" (6 characters)
        // sizes "123" at 40dp, and "12345" uses 40f rather than 47f.
        String expression = this.display.getText().toString();
        int decimalIndex = expression.indexOf('.');
        if (decimalIndex >= 0) {
            SpannableString texts = new SpannableString(expression);
            if (this.display == activity.amountText) {
                if (expression.length() > 5) {
                    texts.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
                                    context, 40)), 0, decimalIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // 改变小数点前面的显示大小
                    texts.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
                                    context, 50)), 0, decimalIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                texts.setSpan(new AbsoluteSizeSpan(
                                DisplayUtils.dpToPx(context, 30)), decimalIndex,
                        expression.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // 改变小数点前面的显示大小
                texts.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
                                context, 27)), 0, decimalIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 改变小数点后面的显示大小
                texts.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(
                                context, 20)), decimalIndex, expression.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ForegroundColorSpan fcs = new ForegroundColorSpan(
                    Color.parseColor("#505050"));
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(
                    Color.parseColor("#ababab"));
            // 改变小数点前面的字符颜色
            texts.setSpan(fcs, 0, decimalIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 改变小数点后面的字符颜色
            texts.setSpan(fcs2, decimalIndex, expression.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.display.setText(texts);
        } else {
            // setTextSize(float) takes scaled-pixel units, whereas the AbsoluteSizeSpan(int) spans
            // above take pixels from DisplayUtils.dpToPx, so the two paths size text in different
            // units.
            if (this.display == activity.amountText) {
                if (expression.length() > 5) {
                    this.display.setTextSize(40f);
                } else {
                    this.display.setTextSize(47f);
                }
            } else {
                this.display.setTextSize(27f);
            }
        }

    }

    /**
     * Takes the decimal state from the operand shown, once the operator after it is deleted.
     */
    private void restoreDecimalState() {
        String shown = this.display.getText().toString();
        int decimalIndex = shown.indexOf('.');
        // For example, a display of "3.5" gives hasDecimal true and 3 - 1 - 1 = 1 decimal digit,
        // while "35" gives false and 0.
        this.hasDecimal = decimalIndex >= 0;
        this.decimalDigits = decimalIndex < 0 ? 0 : shown.length() - decimalIndex - 1;
    }

    /**
     * Accepts ASCII plus, minus, slash and star, plus U+00D7 and U+00F7. evaluate uses it to strip
     * trailing operators, and the length checks and delete use it to spot a pending operator.
     * Every character checked is logged.
     */
    boolean isOperator(char c) {
        Log.v("jyb2", "c:" + c);
        // apparently U+2212 is also minus sign
        return ("+-\u2212\u00D7\u00F7/*".indexOf(c) != -1);
    }

    /**
     * Blank input returns "", which the equals key then shows as an empty display.
     */
    String evaluate(String expression) throws SyntaxException {
        Log.v("jyb2", "evaluate input-0:" + expression);
        if (expression.trim().equals("")) {
            return "";
        }
        // 去掉末尾的运算符
        for (int size = expression.length(); size > 0; size--) {
            char c = expression.charAt(size - 1);
            if (!isOperator(c)) {
                break;
            }
            expression = expression.substring(0, size - 1);
        }
        // Each percent sign becomes a division by 100, so "50%" evaluates as 50/100 = 0.5.
        expression = expression.replace("%", "/100 ");
        Log.v("jyb2", "evaluate input-1:" + expression);
        // The arity Symbols parser computes the value and throws SyntaxException on text it cannot
        // parse; the equals branch catches that.
        double res = new Symbols().eval(expression);
        Log.v("jyb2", "evaluate res:" + res);
        String result = Util.doubleToString(res, 17, 1);
        Log.v("jyb2", "evaluate result:" + result);
        // NaN turns into the error string. Otherwise the minus is written as U+2212 and Infinity
        // as U+221E, which the ok branch then cannot parse back as a number.
        return result.equals("NaN") ? activity.getResources().getString(R.string.error) : result.replace('-',
                '\u2212').replace("Infinity", "\u221E");
    }

    /**
     * Shared with the other listeners. hasBill, currentBill and every form field the ok key reads
     * live on this activity.
     */
    final JiyibiV2DecorationActivity activity;
    Context context;
    private BillDatabaseHelper keypad;
    /**
     * Pending-operator flags. Each is set by its own key and cleared by equals or by deleting or
     * replacing that operator. While replaceDisplay is false, they make the next digit or point
     * clear the display.
     */
    private boolean isPlus;
    private boolean isMinus;
    private boolean hasDecimal;
    /**
     * Display text saved when the last operator was pressed. It is shown again if deleting empties
     * the display while that operator is still pending, and equals empties it.
     */
    private String lastValue;
    /**
     * The full text sent to evaluate, such as "5+3" while the display shows only "3".
     */
    private String expression;

    private TextView display;
    private Button okButton;
    private Button deleteButton;

    /**
     * Set once the second operand has started replacing the shown first operand, and also after an
     * operator is deleted so digits append to the shown operand.
     */
    private boolean replaceDisplay;
    /**
     * True while the display holds an equals result. The next digit or point then starts a new
     * expression unless an operator came first.
     */
    private boolean isResult;
    /**
     * Digits typed after the point, held between 0 and 2 by the digit branch.
     */
    private int decimalDigits;
}
