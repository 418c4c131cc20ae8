package com.velrito.jsq.jsq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ViewSwitcher;

/**
 * Switches between its two EditTexts (distext1, distext2): input is edited in the current one, a
 * new text such as a result is put into the other one, which is then shown.
 */
public class CalculatorDisplay extends ViewSwitcher {
	public CalculatorDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	EditText current() {
		return (EditText) getChildAt(getDisplayedChild());
	}

	/** Left/right move the cursor one place (the controller eats them at either end). */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
			return super.onKeyDown(keyCode, event);
		}
		current().setSelection(current().getSelectionEnd() + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1));
		return true;
	}

	void setText(String text) {
		EditText next = (EditText) getChildAt(1 - getDisplayedChild());
		next.setText(text);
		next.setSelection(text.length());
		showNext();
	}
}
