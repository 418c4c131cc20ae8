/*
 * Callback that AnswerQuestionDialog's submit handler fires when the typed answer matches.
 */
package com.velrito.jsq.view;

public interface CorrectAnswerListener {
	//答案正确
	public void onCorrect();
}
