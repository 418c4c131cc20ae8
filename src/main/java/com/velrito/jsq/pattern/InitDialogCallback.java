package com.velrito.jsq.pattern;

import com.velrito.jsq.util.AppPreferences;
import com.velrito.jsq.util.PatternManager;
import com.velrito.jsq.view.SafeQuestionCallback;

/**
 * Saves the confirmed pattern with its safe question and answer; result 15 tells the caller.
 */
class InitDialogCallback implements SafeQuestionCallback {
	final InitGesturePasswordActivity activity;

	InitDialogCallback(InitGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmit(String question, String answer) {
		new PatternManager(activity).savePoints(activity.chosenPattern);
		AppPreferences prefs = AppPreferences.getInstance(activity);
		prefs.setQuestion(question);
		prefs.setAnswer(answer);
		activity.showToast("\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f");
		activity.setResult(15);
		activity.finish();
	}

	@Override
	public void onCancel() {
		// Without a safe question nothing is saved; drawing starts again.
		activity.setStage(Stage.Introduction);
	}
}
