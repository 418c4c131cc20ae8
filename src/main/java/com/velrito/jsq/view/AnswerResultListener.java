/*
 * Callback carrying a boolean outcome together with an answer string.
 */
package com.velrito.jsq.view;

public interface AnswerResultListener {
	public void onResult(boolean result, String answer);
}
