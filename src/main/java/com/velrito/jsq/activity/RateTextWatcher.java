/*
 * Normalises decimal text as it is typed into an EditText. A second dot cuts the text just after
 * the first dot, a leading dot gets a 0 prepended, and a leading 0 not followed by a dot is
 * dropped. Each setText re-enters this watcher and moves the cursor to the end.
 */
package com.velrito.jsq.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class RateTextWatcher implements TextWatcher {
	final MoreExchangeRateActivity activity;
	final EditText text;

	RateTextWatcher(MoreExchangeRateActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, "1.2." becomes "1.", and the return skips the later checks on the old text.
		if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")) {
			String out = s.toString().substring(0, s.toString().indexOf(".")) + ".";
			text.setText(out);
			text.setSelection(out.length());
			return;
		}
		if (s.toString().indexOf(".") == 0) {
			String out = "0" + s;
			text.setText(out);
			text.setSelection(out.length());
		}
		// For example, "05" becomes "5", while "0.5" is kept.
		if (s.toString().indexOf("0") == 0) {
			if (s.toString().length() >= 2) {
				if (s.toString().indexOf(".") != 1) {
					String out = s.toString().substring(1);
					text.setText(out);
					text.setSelection(out.length());
				}
			}

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
