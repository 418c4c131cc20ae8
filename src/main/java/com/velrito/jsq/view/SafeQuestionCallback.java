package com.velrito.jsq.view;

/**
 * Receives the result of the security question dialog, either a submit or a cancel.
 */
public interface SafeQuestionCallback {
	
	//问题提交成功
	//@param question 问题
	//@param answer 答案
	public void onSubmit(String question, String answer);
	
	//用户取消问题提交
	public void onCancel();
}
