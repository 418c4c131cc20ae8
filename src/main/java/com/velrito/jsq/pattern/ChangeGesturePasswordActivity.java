/*
 * Lets the user pick a new gesture pattern in two draws: a first pattern of at least 4 cells, then
 * the same pattern again to confirm. The confirmed pattern is saved through PatternManager. The
 * current Stage drives the hint text, input state, display mode and step icon in setStage. A wrong
 * or too-short draw stays shown as wrong until resetHintRunnable clears it 1300 ms later.
 */
package com.velrito.jsq.pattern;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.util.PatternManager;
import com.velrito.jsq.view.AnswerQuestionDialog;
import com.velrito.jsq.view.GestureLockListener;
import com.velrito.jsq.view.GestureLockStatus;
import com.velrito.jsq.view.LockPatternView;
import com.velrito.jsq.view.PatternCell;

import java.util.ArrayList;
import java.util.List;

public class ChangeGesturePasswordActivity extends BaseActivity {
	LockPatternView patternView;
	int phase = 1;
	int attemptCount = 0;
	TextView hintText;
	Animation shakeAnimation;
	TextView forgetPwdButton;
	AnswerQuestionDialog dialog;
	protected List chosenPattern = null;
	CountDownTimer countDownTimer = null;
	Handler handler = new Handler();
	private Stage stage = Stage.Introduction;
	private Toast toast3;
	private ImageView stageIcon;
	
	protected GestureLockListener patternListener = new ChangePatternListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_change);
	}

	private void showToast(CharSequence text) {
		if(toast3 == null) {
			toast3 = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast3.setText(text);
		}
		toast3.show();
	}
	
	/**
	 * Advances the stage machine for one drawn pattern. In the confirm stages chosenPattern must
	 * already be set, and List.equals needs the same cells in the same order, so the right cells
	 * drawn in another order land in ConfirmWrong. In the choose stages a pattern under 4 cells
	 * moves to ChoiceTooShort. A longer one is copied into a new ArrayList, so the stored choice
	 * does not depend on the list passed in.
	 */
	void onPatternEntered(List pattern) {
		
		if(phase == 2) {
			setStage(Stage.Introduction);
		} else if (stage == Stage.NeedToConfirm
				|| stage == Stage.ConfirmWrong) {
			if (chosenPattern == null)
				throw new IllegalStateException(
						"null chosen pattern in stage 'need to confirm");
			if (chosenPattern.equals(pattern)) {
				savePatternAndFinish();
			} else {
				setStage(Stage.ConfirmWrong);
			}
		} else if (stage == Stage.Introduction
				|| stage == Stage.ChoiceTooShort) {
			if (pattern.size() < 4) {
				setStage(Stage.ChoiceTooShort);
			} else {
				chosenPattern = new ArrayList<PatternCell>(pattern);
				setStage(Stage.NeedToConfirm);
			}
		} else {
			throw new IllegalStateException("Unexpected stage " + stage
					+ " when " + "entering the pattern.");
		}
	}

	/**
	 * Applies a stage to the UI; the ChoiceTooShort header is a format string filled with the
	 * minimum of 4 cells.
	 */
	private void setStage(Stage stage) {
		this.stage = stage;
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

		// Correct mode is set first, so only the two error stages, which switch to Wrong, keep the
		// drawn pattern on screen; Introduction and NeedToConfirm clear it at once.
		switch (this.stage) {
		case Introduction:
			patternView.clearPattern();
			stageIcon.setImageResource(R.drawable.locker_edit_pwd_step_2);
			break;
		case ChoiceTooShort:
			patternView.setDisplayMode(GestureLockStatus.Wrong);
			scheduleHintReset();
			break;
		case NeedToConfirm:
			stageIcon.setImageResource(R.drawable.locker_edit_pwd_step_3);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	protected void initView() {
		
		patternView = (LockPatternView) findViewById(R.id.gesturepwd_change_lockview);
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(false);
		stageIcon = (ImageView) findViewById(R.id.iv_step);
		hintText = (TextView) findViewById(R.id.gesturepwd_change_text);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		forgetPwdButton = (TextView) findViewById(R.id.tv_forget_pwd);
		dialog = new AnswerQuestionDialog(this);
	}

	@Override
	protected void initData() {

		forgetPwdButton.setOnClickListener(new ChangeForgetPwdListener(this));
		dialog.setListener(new ChangeDialogCallback(this));
	}
	
	@Override
	protected void initListener() {
		
	}

	private void logChosenPattern() {

		if (chosenPattern != null) {
			// 只记录点数，不输出手势密码本身
			Log.i("way", "result size = " + chosenPattern.size());
		}
	}

	Runnable resetHintRunnable = new ResetChangeHintRunnable(this);
	
	/**
	 * Removes any earlier pending reset before posting, so at most one reset is queued and
	 * repeated errors restart the 1300 ms wait.
	 */
	private void scheduleHintReset() {
		patternView.removeCallbacks(resetHintRunnable);
		patternView.postDelayed(resetHintRunnable, 1300);
	}

	/**
	 * Saves the confirmed choice, shows a success toast and sets APP's ready flag to true, the
	 * opposite of what a successful unlock on the block screen does.
	 */
	private void savePatternAndFinish() {
		new PatternManager(this).savePoints(chosenPattern);
		showToast("\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f");
		APP.getInstance().ready = true;
		finish();
	}

	Runnable changeTask = new ChangeTask(this);
}
