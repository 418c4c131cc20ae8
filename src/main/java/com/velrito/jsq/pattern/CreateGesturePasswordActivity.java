/*
 * Records a first-time gesture pattern with the same Stage-driven hint, input and display handling
 * as the change screen, with CreatePatternListener attached to the pattern view. Error stages keep
 * the wrong pattern shown until resetHintRunnable clears it after 2000 ms. savePatternAndFinish
 * stores the pattern and also clears the persisted failure count and lockout deadline, so a
 * lockout from the unlock screen does not carry over to the new pattern.
 */
package com.velrito.jsq.pattern;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.jsq.util.PatternManager;
import com.velrito.jsq.view.GestureLockListener;
import com.velrito.jsq.view.GestureLockStatus;
import com.velrito.jsq.view.LockPatternView;

import java.util.List;

public class CreateGesturePasswordActivity extends BaseActivity {
	LockPatternView patternView;
	protected TextView hintText;
	protected List chosenPattern = null;
	Stage stage = Stage.Introduction;
	private Toast toast4;
	
	protected GestureLockListener patternListener = new CreatePatternListener(this);
	
	private void showToast(CharSequence text) {
		if(toast4 == null) {
			toast4 = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast4.setText(text);
		}
		toast4.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_create);
	}
	
	@Override
	protected void initView() {

		patternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		hintText = (TextView) findViewById(R.id.gesturepwd_create_text);
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(false);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onBackPressed() {
		// Shows a toast before the default back handling closes the screen; nothing is saved on
		// this path.
		Toast.makeText(this, "\u653e\u5f03\u8bbe\u7f6e\u65b0\u5bc6\u7801\uff01", Toast.LENGTH_SHORT).show();
		super.onBackPressed();
	}

	private void logChosenPattern() {
		if (chosenPattern != null) {
			// 只记录点数，不输出手势密码本身
			Log.i("way", "result size = " + chosenPattern.size());
		}
	}

	Runnable resetHintRunnable = new ResetCreateHintRunnable(this);
	
	void setStage(Stage stage) {
		this.stage = stage;
		// The too-short header takes the minimum cell count, 4, as its format argument.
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
	 * Cancels the previous reset before posting a new one, so only the latest error's 2000 ms
	 * timer runs.
	 */
	private void scheduleHintReset() {
		patternView.removeCallbacks(resetHintRunnable);
		patternView.postDelayed(resetHintRunnable, 2000);
	}

	/**
	 * Resets the lock store to 0 failures and a deadline of now, which the unlock screen's restore
	 * check treats as no pending lockout, then returns result code 1.
	 */
	final void savePatternAndFinish() {
		new PatternManager(this).savePoints(chosenPattern);
		showToast("\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f");
		LockStateStore lockStore = LockStateStore.getInstance(self());
		if (null != lockStore) {
			lockStore.setFailedAttempts(0);
			lockStore.setCountdownDeadline(System.currentTimeMillis());
		}
		setResult(1);
		finish();
	}
}
