/*
 * Compares the trimmed answer typed into AnswerQuestionDialog with the answer stored in
 * AppPreferences, exactly and case-sensitively. A match calls the listener and dismisses the
 * dialog; a mismatch shows a toast and leaves the dialog open.
 */
package com.velrito.jsq.view;

import android.view.View;
import android.widget.Toast;

import com.velrito.jsq.util.AppPreferences;

class SubmitAnswerListener implements View.OnClickListener {

	final AnswerQuestionDialog dialog;
	
	SubmitAnswerListener(
			AnswerQuestionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 获取用户输入的答案
		dialog.answer = dialog.answerInput.getText().toString().trim();

		// 比较答案是否正确
		String answer = AppPreferences.getInstance(dialog.context).getAnswer();
		if (answer.equals(dialog.answer)) {
			// 告诉用户答案正确
			dialog.listener.onCorrect();
			// 关闭对话框
			dialog.dialog.dismiss();
		} else {
			Toast.makeText(dialog.context, "答案不正确", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
