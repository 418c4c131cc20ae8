/*
 * Shows the gesture-unlock screen, where BlockPatternListener checks each drawn pattern and
 * onWrongAttempt enforces lockouts after repeated misses. The miss count and the lockout deadline
 * live in LockStateStore. They are written on each miss and read back in initListener to resume a
 * countdown that was still running when the screen is created again. Lockouts run as posted
 * Runnables that disable the pattern view and start the CountDownTimer held in countDownTimer,
 * which onDestroy cancels.
 */
package com.velrito.jsq.pattern;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.util.AppPreferences;
import com.velrito.jsq.util.CommonUtils;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.jsq.view.AnswerQuestionDialog;
import com.velrito.jsq.view.GestureLockListener;
import com.velrito.jsq.view.LockPatternView;

public class BlockGesturePasswordActivity extends BaseActivity {

	LockPatternView patternView;
	int failedAttempts;
	TextView hintText;
	private Animation shakeAnimation;
	private TextView forgetPwdButton;
	private TextView cancelButton;
	CountDownTimer countDownTimer = null;
	AnswerQuestionDialog forgetDialog;

	private Handler handler = new Handler();
	private Toast toast2;
	//标识从哪个模块跳转过来（Intent参数“RQC”）
	int fromSource;
	//锁定管理
	LockStateStore lockStore;
	private AppPreferences settingsStore;
	Runnable resetHintRunnable = new ResetBlockHintRunnable(this);
	
	protected GestureLockListener patternListener = new BlockPatternListener(this);

	/**
	 * Reuses one centered Toast and only swaps its text, so a new message replaces the one on
	 * screen instead of creating another Toast.
	 */
	final void showToast(CharSequence text){
		if(toast2 == null){
			toast2 = Toast.makeText(this, text,
					Toast.LENGTH_SHORT);
			toast2.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast2.setText(text);
		}
		toast2.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromSource = this.getIntent().getIntExtra("RQC", 0);
		setContentView(R.layout.activity_gesture_block);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancel the running lockout timer so its ticks stop touching this activity's views after
		// destruction.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Records a miss of 4 or more cells, persists it, and shows the tries left in the current
	 * block of five. times runs 1 to 5, so left runs 0 to 4: 7 misses give times 2 and left 3; 10
	 * misses give times 0, raised to 5, so left is 0 and the all-wrong toast shows. The 5th miss
	 * stores a deadline 60000 ms ahead and posts the short lockout after 2000 ms. Later multiples
	 * of 5 use 300000 ms and the long lockout, and any other count resets the hint after 2000 ms.
	 */
	final void onWrongAttempt() {
		failedAttempts++;
		lockStore.setFailedAttempts(failedAttempts);
		int times = failedAttempts % 5;
		if (times == 0) {
			times = 5;
		}
		int left = 5 - times;
		if(left >= 0 && left < 5){
			if (left == 0) {
				showToast("\u5168\u9519\u5566\uff0c\u8bf7\u9009\u62e9\u5fd8\u8bb0\u5bc6\u7801\u5427");
			}
			hintText.setText("\u7ed8\u5236\u9519\u5566\uff0c\u8bf7\u91cd\u8bd5\uff08\u8fd8\u6709" + left+"\u6b21\u673a\u4f1a\uff09");
			hintText.setTextColor(Color.RED);
			hintText.startAnimation(shakeAnimation);
		}
		if (failedAttempts == 5) {
			// 第1次锁定1分钟
			long stamp = System.currentTimeMillis()+60000;
			lockStore.setCountdownDeadline(stamp);
			patternView.setEnabled(false);
			handler.postDelayed(shortLockoutTask, 2000);
		} else if (failedAttempts % 5 == 0) {// 之后每满5次锁定5分钟
			long stamp = System.currentTimeMillis()+300000;
			lockStore.setCountdownDeadline(stamp);
			patternView.setEnabled(false);
			handler.postDelayed(longLockoutTask, 2000);
		} else {
			// 手势错误，重新绘制
			patternView.postDelayed(resetHintRunnable, 2000);
		}
	}

	@Override
	protected void initView() {

		patternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(false);
		hintText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		forgetPwdButton = (TextView) findViewById(R.id.tv_forget_pwd);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		forgetDialog = new AnswerQuestionDialog(this);
		// RQC value 16 shows the top bar and hides the forget-password and cancel buttons;
		// BlockPatternListener then returns result code 16 on a match.
		if (16 == fromSource) {
			findViewById(R.id.panel_top_bar).setVisibility(View.VISIBLE);
			forgetPwdButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initData() {
		
		forgetPwdButton.setOnClickListener(new ForgetPwdClickListener(this));
		cancelButton.setOnClickListener(new GoHomeClickListener(this));
	}

	final void goHome(){
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
	
	@Override
	protected void initListener() {

		settingsStore = AppPreferences.getInstance(this);
		lockStore = LockStateStore.getInstance(self());
		failedAttempts = lockStore.getFailedAttempts();
		// Needs hintText from initView. A countdown resumes only when the stored count is exactly
		// 5 with remaining time above 0 and at most 60000 ms, or is another multiple of 5 with
		// remaining time above 0 and at most 300000 ms. A deadline set to now after a match or a
		// new pattern leaves remaining at or below 0, so nothing resumes.
		remainingLockMillis = lockStore.getCountdownDeadline() - System.currentTimeMillis();
		if (failedAttempts > 0) {
			// 恢复尚未结束的锁定倒计时：第5次错误锁定1分钟，之后每满5次锁定5分钟
			if (failedAttempts == 5) {
				if (remainingLockMillis > 0 && remainingLockMillis <= 60000) {
					hintText.setTextColor(Color.RED);
					handler.postDelayed(resumeLockoutTask, 0);
				}
			} else {
				if (failedAttempts % 5 == 0) {
					if (remainingLockMillis > 0 && remainingLockMillis <= 300000) {
						hintText.setTextColor(Color.RED);
						handler.postDelayed(resumeLockoutTask, 0);
					}
				}
			}
		}
	}

	Runnable longLockoutTask = new LongLockoutTask(this);

	Runnable shortLockoutTask = new ShortLockoutTask(this);

	Runnable resumeLockoutTask = new ResumeLockoutTask(this);
	long remainingLockMillis;
	
	@Override
	public void onBackPressed() {
		CommonUtils.goHome(this);
		finish();
	}
	
}
