package com.velrito.jsq.pattern;

import com.velrito.account.R;

/**
 * Steps for drawing and confirming a new pattern. All four enable input and carry -1 as footer, so
 * only the header differs between them.
 */
public enum Stage {

	Introduction(R.string.lockpattern_recording_intro_header, -1, true),	//初次设置密码
	/**
	 * Its header is a format string filled with the minimum cell count.
	 */
	ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, -1, true),	//点数太短
	NeedToConfirm(R.string.lockpattern_need_to_confirm, -1, true),	//确认新密码
	ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, -1, true);	//错误密码

	/**
	 * @param headerMessage
	 *            The messaage displayed at the top.
	 * @param footerMessage
	 *            The footer message
	 * @param patternEnabled
	 *            Whether the pattern widget is enabled.
	 */
	Stage(int headerMessage, int footerMessage, boolean patternEnabled) {
		this.headerMessage = headerMessage;
		this.footerMessage = footerMessage;
		this.patternEnabled = patternEnabled;
	}

	final int headerMessage;
	final int footerMessage;
	final boolean patternEnabled;
}
