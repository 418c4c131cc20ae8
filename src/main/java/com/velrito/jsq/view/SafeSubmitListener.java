/*
 * Handles the submit press: hides the keyboard and trims the answer. It then either shows a toast
 * naming the missing field, or passes the question and answer to the callback and dismisses the
 * dialog.
 */
package com.velrito.jsq.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class SafeSubmitListener implements View.OnClickListener {

	final SafeQuestionDialog owner;

	SafeSubmitListener(SafeQuestionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 隐藏键盘
		owner.inputMethodManager.hideSoftInputFromWindow(
				owner.answerInput.getWindowToken(), 0);

		// 获取用户输入的答案
		owner.answer = owner.answerInput.getText().toString().trim();
		// The question is checked first, so when both are empty only the question toast appears.
		if (TextUtils.isEmpty(owner.selectedQuestion)) {
			Toast.makeText(owner.context, "请选择密保问题", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(owner.answer)) {
			Toast.makeText(owner.context, "请填写密保答案", Toast.LENGTH_SHORT).show();

		} else {
			owner.callback.onSubmit(owner.selectedQuestion, owner.answer);
			// 关闭对话框
			owner.dialog.dismiss();
		}
	}
}
