/*
 * Sets up the gesture-pattern entry screen with the same Stage-driven hint, input and display
 * handling as the create and change screens, and resets error stages after 2000 ms. The RQC extra
 * picks the layout: 15 shows the top bar and hides the bottom holder, and any other value does the
 * reverse. The SafeQuestionDialog is built in initView and gets its InitDialogCallback in
 * initData, so initView must run first.
 */
package com.velrito.jsq.pattern;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.view.GestureLockListener;
import com.velrito.jsq.view.GestureLockStatus;
import com.velrito.jsq.view.LockPatternView;
import com.velrito.jsq.view.SafeQuestionDialog;

import java.util.List;

public class InitGesturePasswordActivity extends BaseActivity {
	LockPatternView patternView;
	protected TextView hintText;
	protected List chosenPattern = null;
	Stage stage = Stage.Introduction;
	private int requestCode;
	private View panelTopBar;
	private View bottomHolder;
	private Toast toast5;
	SafeQuestionDialog optionDialog;
	String cachedPassword, cachedHint;
	void showToast(CharSequence text){
		if(toast5 == null){
			toast5 = Toast.makeText(this, text,
					Toast.LENGTH_SHORT);
		} else {
			toast5.setText(text);
		}
		toast5.show();
	}
	
	protected GestureLockListener patternListener = new InitPatternListener(this);
	
	private static final String TAG = "GSTURE";

	private void logChosenPattern() {

		if (chosenPattern != null) {
			// 只记录点数，不输出手势密码本身
			Log.i("way", "result size = " + chosenPattern.size());
		}
	}

	Runnable resetHintRunnable = new ResetInitHintRunnable(this);
	
	void setStage(Stage stage) {
		this.stage = stage;
		// The too-short header is a format string filled with the minimum of 4 cells.
		if (stage == Stage.ChoiceTooShort) {
			hintText.setText(getResources().getString(stage.headerMessage, Integer.valueOf(4)));
		} else {
			hintText.setText(stage.headerMessage);
		}

		// same for whether the pattern is enabled
		if (stage.patternEnabled) {
			patternView.enableInput();
		} else {
			patternView.disableInput();
		}

		// the rest of the stuff varies enough that it is easier just to handle
		// on a case by case basis.
		patternView.setDisplayMode(GestureLockStatus.Correct);

		// Correct mode is reset first; only ChoiceTooShort and ConfirmWrong switch to Wrong and
		// leave the pattern on screen for the scheduled reset, while Introduction and
		// NeedToConfirm clear it at once.
		switch (this.stage) {
		case Introduction:
			patternView.clearPattern();
			break;
		case ChoiceTooShort:
			patternView.setDisplayMode(GestureLockStatus.Wrong);
			scheduleHintReset();
			break;
		case NeedToConfirm:
			patternView.clearPattern();
			logChosenPattern();
			break;
		case ConfirmWrong:
			patternView.setDisplayMode(GestureLockStatus.Wrong);
			scheduleHintReset();
			break;
		default:
			break;
		}
	}

	/**
	 * Drops a pending reset before posting, so repeated errors restart the 2000 ms wait instead of
	 * stacking resets.
	 */
	private void scheduleHintReset() {
		patternView.removeCallbacks(resetHintRunnable);
		patternView.postDelayed(resetHintRunnable, 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gesture_init);

		// Views are looked up after setContentView because findViewById needs the inflated layout;
		// a missing RQC extra reads as 0 and gets the bottom-holder layout.
		requestCode = getIntent().getIntExtra("RQC", 0);
		panelTopBar = findViewById(R.id.panel_top_bar);
		bottomHolder = findViewById(R.id.rl_bottom_holder);
		if (requestCode == 15) {
			panelTopBar.setVisibility(View.VISIBLE);
			bottomHolder.setVisibility(View.GONE);
		} else {
			panelTopBar.setVisibility(View.GONE);
			bottomHolder.setVisibility(View.VISIBLE);
		}

		((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(new InitCancelListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {

		Log.v(TAG, "initView");

		patternView = (LockPatternView) findViewById(R.id.gesturepwd_init_lockview);
		hintText = (TextView) findViewById(R.id.gesturepwd_init_text);

		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(false);
		
		optionDialog = new SafeQuestionDialog(this);
	}

	@Override
	protected void initData() {

		optionDialog.setCallback(new InitDialogCallback(this));
	}

	@Override
	protected void initListener() {

	}
}
