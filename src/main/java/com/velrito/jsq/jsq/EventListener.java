/*
 * Turns calculator keypad input into edits on a CalculatorInputHandler: clicks insert text,
 * parentheses or a decimal point, delete or clear, long clicks insert inverse trig functions or
 * clear, and hardware keys move the cursor or evaluate. setHandler must run first, since it
 * supplies the handler, the history field, the database helper and the height the panel slides by.
 * On equal, the evaluated result and the text in mHisEdit go to CalcHistoryDbHelper, and
 * applyHistory puts such a pair back. onAppsShow and onAppsClose swap the mApp1 and mApp2 frames
 * with a vertical slide.
 */
package com.velrito.jsq.jsq;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.dao.CalcHistoryDbHelper;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;

/**
 * Routes button clicks, long clicks and hardware keys to the CalculatorInputHandler. Every edit except
 * equal empties mHisEdit.
 */
public class EventListener implements View.OnKeyListener, View.OnClickListener,
		View.OnLongClickListener {

	CalculatorInputHandler mHandler;
	EditText mHisEdit;
	Context mContext;
	LinearLayout mMidBody;
	LinearLayout mAppBody;
	FrameLayout mApp1;
	FrameLayout mApp2;
	boolean isOpend = true;
	boolean isOpend_jz = false;
	boolean isOpend_jsq = true;
	LinearLayout panel_jz_his;
	LinearLayout panel_jz_select;
	LinearLayout panel_jz_line;
	LinearLayout panel_jz_jsq;
	LinearLayout panel_jsq;
	TextView jz_sum;

	/**
	 * Milliseconds, the unit TranslateAnimation.setDuration takes.
	 */
	private static final int ANIM_DURATION = 300;
	/**
	 * Static, so all instances share the height from the last setHandler call; before any call it
	 * is 0 and the slides do not move.
	 */
	private static float dHeight;
	private TranslateAnimation inTop;
	private TranslateAnimation outTop;

	/**
	 * Single-character set for KeyEvent.getMatch, letting onKey ask whether a key produces '='
	 * under the current meta state.
	 */
	private static final char[] EQUAL = { '=' };
	private CalcHistoryDbHelper db;

	/**
	 * Builds a new CalcHistoryDbHelper on each call and takes the screen height in pixels as the
	 * slide distance.
	 */
	public void setHandler(CalculatorInputHandler handler, EditText HisEdit, Context context,
			LinearLayout panel_jsq) {
		mHandler = handler;
		mHisEdit = HisEdit;
		mContext = context;
		this.panel_jsq = panel_jsq;
		this.db = new CalcHistoryDbHelper(context);
		dHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	/** What equal gives: pending input is evaluated first; "" when empty. */
	public String getResult() {
		mHandler.onEnter();
		return mHandler.getText();
	}

	/** Puts a history entry back: its result as input, its expression into mHisEdit. */
	public void applyHistory(String input, String res) {
		// Clearing first makes the stored result the whole input instead of joining it to what was
		// typed.
		mHandler.onClear();
		mHandler.insert(res);
		mHisEdit.setText(input);
	}

	/**
	 * animation of showing bottom layout.
	 */
	public void onAppsShow(View v) {
		// Starts mApp1 a full screen height below its place and slides it to 0: with a height of
		// 1920 it moves from y 1920 to 0 over 300 ms.
		inTop = new TranslateAnimation(0, 0, dHeight, 0);
		inTop.setDuration(ANIM_DURATION);

		mApp2.setVisibility(View.GONE);

		mApp1.setVisibility(View.VISIBLE);

		// Only v is left in mAppBody, so repeated shows do not stack views.
		mAppBody.removeAllViews();
		mAppBody.addView(v);
		mApp1.setAnimation(inTop);
	}

	/**
	 * animation of closing bottom layout.
	 */
	public void onAppsClose() {
		outTop = new TranslateAnimation(0, 0, 0, dHeight);
		outTop.setDuration(ANIM_DURATION);
		// mApp2 comes back only when the slide ends, so it is not shown while mApp1 is still
		// moving out.
		outTop.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mApp2.setVisibility(View.VISIBLE);
			}
		});

		mApp1.setAnimation(outTop);

		mApp1.setVisibility(View.GONE);
	}

	/**
	 * Button响应方法
	 * */
	public void onClick(View view) {
		int id = view.getId();
		System.out.println("onClick" + id);
		switch (id) {
		case R.id.parent: {

			if (!(view instanceof Button)) {
				break;
			}
			boolean appendedRightPar = false;

			// Walks back from the end of the input and lets the nearest parenthesis decide:
			// "sin(3" meets '(' and gets ")", "(2)+3" meets ')' and gets "(", and empty input gets
			// "(".
			String text = mHandler.getTextInput();
			int len = text.length();
			for (int i = len - 1; i >= 0; --i) {
				if (text.charAt(i) == '(') {
					mHandler.insert(")");
					appendedRightPar = true;
					break;
				} else if (text.charAt(i) == ')') {
					break;
				}
			}

			if (!appendedRightPar) {
				mHandler.insert("(");
			}
			mHisEdit.setText("");

		}
			break;
		case R.id.clear:
			mHandler.onClear();
			mHisEdit.setText("");
			break;
		case R.id.dot:
			mHandler.insert(".");
			mHisEdit.setText("");
			break;
		case R.id.del:

			mHandler.onDelete();
			mHisEdit.setText("");

			break;

		// Equal leaves mHisEdit untouched. As in EventListenerHanshu, the pair is stored when
		// both texts are non-empty.
		case R.id.equal:

			mHandler.onEnter();
			// getText is read after onEnter, so the saved result is the evaluated text rather than
			// what was typed.
			if (mHandler.getText().length() > 0 && mHisEdit.getText().length() > 0) {
				db.insertHistory(mHisEdit.getText().toString(), mHandler.getText());
			}
			break;
		default:
			if (!(view instanceof Button)) {
				break;
			}

			String text = ((Button) view).getText().toString();
			// Labels of two or more characters are treated as function calls: "sin" inserts
			// "sin(", while "7" or "+" go in unchanged.
			if (text.length() >= 2) {
				text += '(';
			}
			mHandler.insert(text);
			mHisEdit.setText("");

			break;
		}
	}

	/**
	 * Builds a fresh Symbols on each call; a SyntaxException is printed and 0 returned, so "1+"
	 * and "0" both yield 0.0.
	 */
	double evaluate(String statement) {
		Symbols mSymbols = new Symbols();

		double res = 0d;
		try {
			res = mSymbols.eval(statement);
		} catch (SyntaxException e) {
			e.printStackTrace();
		}
		return res;
	}

	public boolean onLongClick(View view) {
		// Returning true consumes the long press, so no click follows it; unknown ids return false
		// and keep the normal handling.
		boolean eaten = true;

		int id = view.getId();
		// A long press on del clears all input; on sin, cos and tan it inserts the inverse
		// function with an open parenthesis.
		if (id == R.id.del) {
			mHandler.onClear();
		} else if (id == R.id.sin) {
			mHandler.insert("asin(");
		} else if (id == R.id.cos) {
			mHandler.insert("acos(");
		} else if (id == R.id.tan) {
			mHandler.insert("atan(");
		} else {

			eaten = false;
		}

		return eaten;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean accepted = true;
		int action = event.getAction();

		// Left and right go to eatHorizontalMove, whose answer decides whether the view still gets
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			accepted = mHandler
					.eatHorizontalMove(keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
		} else if (action == KeyEvent.ACTION_MULTIPLE
				&& keyCode == KeyEvent.KEYCODE_UNKNOWN) {
			// multi-character input is consumed without further handling
		} else if (event.getMatch(EQUAL, event.getMetaState()) == '=') {
			// Equal acts only on key up but returns true for key down too, so the view never
			// handles either half itself.
			if (action == KeyEvent.ACTION_UP) {
				mHandler.onEnter();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			// Arrows, enter and center follow the same rule: act on key up, consume both halves.
			if (action == KeyEvent.ACTION_UP) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					mHandler.onUp();
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					mHandler.onDown();
					break;
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					mHandler.onEnter();
					break;
				}
			}
		} else {
			accepted = false;
		}
		return accepted;
	}

	private void OnEvGc() {
	}

}
