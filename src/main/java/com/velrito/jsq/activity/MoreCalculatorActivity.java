/*
 * Runs the full-screen calculator and lets a downward drag on a strip open the calculation
 * history. initView finds the views, then initCalculator builds the calculator parts and routes
 * every key button and the display's hardware keys to one shared EventListener. onTouch watches
 * drags on the dropdown button. When a drag goes far enough down it starts
 * CalculatorHistoryActivity with request code 17. onActivityResult then clears the historyOpen
 * guard and passes any chosen history entry back to the calculator. onClick only swaps which of
 * the two side images is visible.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.jsq.CalculatorCore;
import com.velrito.jsq.jsq.CalculatorDisplay;
import com.velrito.jsq.jsq.CalculatorHost;
import com.velrito.jsq.jsq.CalculatorInputHandler;
import com.velrito.jsq.jsq.CalculatorListener;
import com.velrito.jsq.jsq.EventListener;

public class MoreCalculatorActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	private View topBar;
	private EventListener calculator;
	private ImageView leftView = null;
	private ImageView rightView = null;
	private Button dropdownButton = null;
	/**
	 * Raw screen Y of the last press and of the latest move on the dropdown button; their
	 * difference decides whether the drag counts as a pull-down.
	 */
	float downY;
	float moveY;

	/**
	 * Set while the history screen is launched and cleared when its result comes back, so one long
	 * drag cannot start the history screen twice.
	 */
	private boolean historyOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_calculator);
		gestureLockPending = true;
	}

	@Override
	protected void initView() {
		topBar = findViewById(R.id.rl_top_bar);
		((TextView) findViewById(R.id.tv_title)).setText("计算器");
		dropdownButton = (Button) findViewById(R.id.btn_for_dropdown);
		// A touch listener rather than a click listener is used because the history opens on a
		// downward drag, not on a tap.
		dropdownButton.setOnTouchListener(this);
		// 设置字体
		((EditText) findViewById(R.id.distext1))
				.setTypeface(APP.getInstance().typefaceThin);
		((EditText) findViewById(R.id.distext2))
				.setTypeface(APP.getInstance().typefaceThin);
		((EditText) findViewById(R.id.hisdisplay))
				.setTypeface(APP.getInstance().typefaceThin);
		initCalculator();
		leftView = (ImageView) findViewById(R.id.view_left);
		leftView.setOnClickListener(this);
		rightView = (ImageView) findViewById(R.id.view_right);
		rightView.setOnClickListener(this);
		// Starts closed; only onTouch sets it and only onActivityResult clears it.
		historyOpen = false;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}

	/**
	 * The pieces are built in dependency order: the core comes from CalculatorHost, the input
	 * handler wraps core, display and history field, and a CalculatorListener holding both is set
	 * on the core. The shared EventListener then gets the handler and history field, so it can act
	 * on key presses.
	 */
	private void initCalculator() {
		calculator = new EventListener();

		CalculatorCore core = new CalculatorHost(appContext).core;

		EditText history = (EditText) findViewById(R.id.hisdisplay);

		CalculatorDisplay display = (CalculatorDisplay) findViewById(R.id.display);

		CalculatorInputHandler handler = new CalculatorInputHandler(appContext,
				core, display, history);
		core.setListener(new CalculatorListener(appContext, core, handler));

		// 注册键盘支持
		display.setOnKeyListener(calculator);

		// 初始化控制器
		calculator.setHandler(handler, history, appContext, null);

		// Every key below uses the one EventListener as its click listener, and each text key also
		// gets the app's thin typeface.
		Button digit0 = (Button) findViewById(R.id.digit0);
		digit0.setOnClickListener(calculator);
		digit0.setTypeface(APP.getInstance().typefaceThin);

		Button digit1 = (Button) findViewById(R.id.digit1);
		digit1.setOnClickListener(calculator);
		digit1.setTypeface(APP.getInstance().typefaceThin);

		Button digit2 = (Button) findViewById(R.id.digit2);
		digit2.setOnClickListener(calculator);
		digit2.setTypeface(APP.getInstance().typefaceThin);

		Button digit3 = (Button) findViewById(R.id.digit3);
		digit3.setOnClickListener(calculator);
		digit3.setTypeface(APP.getInstance().typefaceThin);

		Button digit4 = (Button) findViewById(R.id.digit4);
		digit4.setOnClickListener(calculator);
		digit4.setTypeface(APP.getInstance().typefaceThin);

		Button digit5 = (Button) findViewById(R.id.digit5);
		digit5.setOnClickListener(calculator);
		digit5.setTypeface(APP.getInstance().typefaceThin);

		Button digit6 = (Button) findViewById(R.id.digit6);
		digit6.setOnClickListener(calculator);
		digit6.setTypeface(APP.getInstance().typefaceThin);

		Button digit7 = (Button) findViewById(R.id.digit7);
		digit7.setOnClickListener(calculator);
		digit7.setTypeface(APP.getInstance().typefaceThin);

		Button digit8 = (Button) findViewById(R.id.digit8);
		digit8.setOnClickListener(calculator);
		digit8.setTypeface(APP.getInstance().typefaceThin);

		Button digit9 = (Button) findViewById(R.id.digit9);
		digit9.setOnClickListener(calculator);
		digit9.setTypeface(APP.getInstance().typefaceThin);

		Button clear = (Button) findViewById(R.id.clear);
		clear.setOnClickListener(calculator);
		clear.setTypeface(APP.getInstance().typefaceThin);

		// ImageButton is not a TextView, so the delete and dot keys get a listener but no
		// typeface.
		ImageButton del = (ImageButton) findViewById(R.id.del);
		del.setOnClickListener(calculator);

		Button plus = (Button) findViewById(R.id.plus);
		plus.setOnClickListener(calculator);
		plus.setTypeface(APP.getInstance().typefaceThin);

		Button minus = (Button) findViewById(R.id.minus);
		minus.setOnClickListener(calculator);
		minus.setTypeface(APP.getInstance().typefaceThin);

		Button mul = (Button) findViewById(R.id.mul);
		mul.setOnClickListener(calculator);
		mul.setTypeface(APP.getInstance().typefaceThin);

		Button div = (Button) findViewById(R.id.div);
		div.setOnClickListener(calculator);
		div.setTypeface(APP.getInstance().typefaceThin);

		ImageButton dot = (ImageButton) findViewById(R.id.dot);
		dot.setOnClickListener(calculator);

		Button equal = (Button) findViewById(R.id.equal);
		equal.setOnClickListener(calculator);
		equal.setTypeface(APP.getInstance().typefaceThin);

		Button parent = (Button) findViewById(R.id.parent);
		parent.setOnClickListener(calculator);
		parent.setTypeface(APP.getInstance().typefaceThin);
	}

	/**
	 * Each branch sets one side image VISIBLE and the other GONE, so the two images take turns
	 * whichever one is tapped.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_left:
			if (leftView.getVisibility() == View.GONE) {
				leftView.setVisibility(View.VISIBLE);
				rightView.setVisibility(View.GONE);
			} else {
				leftView.setVisibility(View.GONE);
				rightView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.view_right:
			if (rightView.getVisibility() == View.GONE) {
				leftView.setVisibility(View.GONE);
				rightView.setVisibility(View.VISIBLE);
			} else {
				leftView.setVisibility(View.VISIBLE);
				rightView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// downY and moveY are both raw screen coordinates.
			moveY = event.getRawY();
			event.getRawY();
			System.out.println(">>movey>>" + moveY + ">>" + downY);
			// The drag must go down by more than the system touch slop. With the slop at 24 px, a
			// press at 100 and a move to 130 gives 30 > 24, so the history opens. Moving up gives
			// a negative difference and never counts.
			if (moveY - downY > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
				if (!historyOpen) {
					// Only the dropdown button can start the history, even though this listener is
					// a general touch listener.
					if (v.getId() == R.id.btn_for_dropdown) {
						historyOpen = true;
						Intent intent1 = new Intent(self(),
								CalculatorHistoryActivity.class);
						startActivityForResult(intent1, 17);
						self().overridePendingTransition(R.anim.top_buttom,
								R.anim.top_buttom2);
					}
				}
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.v("jsq", "requestCode:" + requestCode);
		Log.v("jsq", "resultCode:" + resultCode);
		// Only the history request resets the guard. A cancelled return with no data still reopens
		// the path for the next drag, while a returned Intent supplies the "process" and "result"
		// extras to the calculator.
		if (requestCode == 17) {
			historyOpen = false;
			if (data != null) {
				String process = data.getStringExtra("process");
				String result = data.getStringExtra("result");
				Log.v("jsq", "process:" + process);
				Log.v("jsq", "result:" + result);
				calculator.applyHistory(process, result);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
