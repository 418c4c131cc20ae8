/*
 * Works the function keypad the same way EventListener works the basic one, reading the _func ids
 * for dot, delete and equal. setHandler must come first; it wires the handler, mHisEdit and a
 * history helper but takes no panel and sets no height. Show and close read the screen height from
 * mApp1 on each call, so mApp1 must be assigned before either runs. reloadData restores a saved
 * expression and result.
 */
package com.velrito.jsq.jsq;

import android.content.Context;
import android.util.Log;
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
 * This is the variant for the function keypad, with _func button ids. It also stores each
 * evaluated expression through CalcHistoryDbHelper and calls changeSize after every click.
 */
public class EventListenerHanshu implements View.OnKeyListener, View.OnClickListener,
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

	TextView jz_sum;

	private static final int ANIM_DURATION = 300;
	/**
	 * Static, and rewritten from mApp1's display metrics on every show and close, so the last such
	 * call sets it for every instance.
	 */
	private static float dHeight;
	private TranslateAnimation inTop;
	private TranslateAnimation outTop;

	/**
	 * Single-character set for KeyEvent.getMatch in onKey.
	 */
	private static final char[] EQUAL = { '=' };
	private CalcHistoryDbHelper db;
	private static final String TAG = "EventListenerHanshu";

	/**
	 * Must run before any event, since every handler method uses mHandler and equal uses db.
	 */
	public void setHandler(CalculatorInputHandler handler, EditText HisEdit, Context context) {
		mHandler = handler;
		mHisEdit = HisEdit;
		mContext = context;
		this.db = new CalcHistoryDbHelper(context);
	}

	/**
	 * animation of showing bottom layout.
	 */
	public void onAppsShow(View v) {
		// Height in pixels is read now, so a change in display metrics since setup is picked up;
		// e.g. 1920 slides mApp1 up from y 1920 to 0 in 300 ms.
		dHeight = mApp1.getResources().getDisplayMetrics().heightPixels;
		inTop = new TranslateAnimation(0, 0, dHeight, 0);
		inTop.setDuration(ANIM_DURATION);

		mApp2.setVisibility(View.GONE);

		mApp1.setVisibility(View.VISIBLE);

		// Replacing all children keeps only v in mAppBody.
		mAppBody.removeAllViews();
		mAppBody.addView(v);
		mApp1.setAnimation(inTop);
	}

	/**
	 * animation of closing bottom layout.
	 */
	public void onAppsClose() {
		dHeight = mApp1.getResources().getDisplayMetrics().heightPixels;
		outTop = new TranslateAnimation(0, 0, 0, dHeight);
		outTop.setDuration(ANIM_DURATION);
		// mApp2 reappears only once the slide-out ends, not while mApp1 is still visible and
		// moving.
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

			// Only the last parenthesis in the input counts: "cos(1" stops at '(' and closes it,
			// "(4)" stops at ')' and opens a new one, and text with no parenthesis opens one.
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
		case R.id.dot_func:
			mHandler.insert(".");
			mHisEdit.setText("");
			break;
		case R.id.del_func:

			mHandler.onDelete();
			mHisEdit.setText("");

			break;

		case R.id.equal_func:

			mHandler.onEnter();
			Log.v(TAG, "mHandler.getText():" + mHandler.getText());
			Log.v(TAG, "mHisEdit.getText():" + mHisEdit.getText().toString());
			// Nothing is saved when the result is null or empty or when mHisEdit is empty; the two
			// Log.v lines only trace both values.
			if (mHandler.getText() == null || mHandler.getText().length() == 0) {
				break;
			}
			if (mHisEdit.getText().toString().length() == 0) {
				break;
			}
			db.insertHistory(mHisEdit.getText().toString(),
					mHandler.getText());
			break;
		default:
			if (!(view instanceof Button)) {
				break;
			}

			String text = ((Button) view).getText().toString();
			// A label such as "log" becomes "log(", while one-character labels such as "5" go in
			// unchanged.
			if (text.length() >= 2) {
				text += '(';
			}
			mHandler.insert(text);
			mHisEdit.setText("");

			break;
		}
		// Runs after every case, including those that break early, since break leaves only the
		// switch.
		mHandler.changeSize();
	}

	/**
	 * A fresh Symbols on each call; a parse failure prints the trace and yields 0.0, the same as a
	 * real zero result.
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
		// Returning true consumes the long press so no click follows; any id not listed returns
		// false.
		boolean eaten = true;

		int id = view.getId();
		// del_func long press clears everything; sin, cos and tan insert their inverse with an
		// open parenthesis.
		if (id == R.id.del_func) {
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

		// Left and right defer to eatHorizontalMove, whose answer becomes the return value.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			accepted = mHandler
					.eatHorizontalMove(keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
		} else if (action == KeyEvent.ACTION_MULTIPLE
				&& keyCode == KeyEvent.KEYCODE_UNKNOWN) {
			// multi-character input is consumed without further handling
		} else if (event.getMatch(EQUAL, event.getMetaState()) == '=') {
			// Equal acts on key up only, but key down also returns true, so neither half reaches
			// the view.
			if (action == KeyEvent.ACTION_UP) {
				mHandler.onEnter();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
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

	public void reloadData(String input, String res) {
		// Clearing first keeps the old input out, so the inserted result becomes the whole input,
		// and the saved expression goes back into mHisEdit.
		mHandler.onClear();
		mHandler.insert(res);
		mHisEdit.setText(input);
	}

}
