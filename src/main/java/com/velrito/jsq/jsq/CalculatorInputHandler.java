package com.velrito.jsq.jsq;

import android.content.Context;
import android.util.TypedValue;
import android.widget.EditText;

import com.velrito.account.R;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;
import org.javia.arity.Util;

/**
 * Edits the expression at the display's cursor and evaluates it with arity: the result goes to the
 * display, the expression to hisDisplay.
 */
public class CalculatorInputHandler {
	private final CalculatorCore core;
	private final CalculatorDisplay display;
	private final EditText hisDisplay;
	private final String errorText;
	/** The result or error the display shows, null once the input is edited. */
	private String shown;

	public CalculatorInputHandler(Context context, CalculatorCore core, CalculatorDisplay display, EditText hisDisplay) {
		this.core = core;
		this.display = display;
		this.hisDisplay = hisDisplay;
		errorText = context.getString(R.string.error);
	}

	public String getTextInput() {
		return display.current().getText().toString();
	}

	public String getText() {
		return getTextInput();
	}

	/** A digit or dot after a result, or any key after an error, starts a new input. */
	public void insert(String delta) {
		if (shown != null && (shown.equals(errorText) || Character.isDigit(delta.charAt(0)) || delta.charAt(0) == '.')) {
			onClear();
		}
		shown = null;
		EditText t = display.current();
		t.getText().replace(Math.max(t.getSelectionStart(), 0), Math.max(t.getSelectionEnd(), 0), delta);
	}

	public void onClear() {
		display.current().setText("");
		shown = null;
	}

	public void onDelete() {
		EditText t = display.current();
		int start = t.getSelectionStart(), end = t.getSelectionEnd();
		if (shown != null) {
			onClear();
		} else if (end > 0) {
			t.getText().delete(start == end ? end - 1 : start, end);
		}
	}

	public void onEnter() {
		String text = getTextInput();
		if (text.length() == 0 || text.equals(shown)) {
			return;
		}
		String result;
		try {
			result = Util.doubleToString(new Symbols().eval(text.replace("%", "/100 ")), 17, 1);
		} catch (SyntaxException e) {
			result = "NaN";
		}
		if (result.equals("NaN")) {
			result = errorText;
		} else {
			result = result.replace('-', '\u2212').replace("Infinity", "\u221e");
			core.add(text);
			hisDisplay.setText(text);
		}
		display.setText(result);
		shown = result;
	}

	/** True (the key is eaten) at the end it moves toward; otherwise the display moves the cursor on key down. */
	public boolean eatHorizontalMove(boolean left) {
		EditText t = display.current();
		return left ? t.getSelectionEnd() <= 0 : t.getSelectionEnd() >= t.length();
	}

	public void onUp() {
		core.move(-1);
	}

	public void onDown() {
		core.move(1);
	}

	void show(String text) {
		display.setText(text);
		shown = null;
	}

	/** Long input gets a smaller text size. */
	public void changeSize() {
		for (int i = 0; i < display.getChildCount(); i++) {
			((EditText) display.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextInput().length() > 12 ? 28 : 40);
		}
	}
}
