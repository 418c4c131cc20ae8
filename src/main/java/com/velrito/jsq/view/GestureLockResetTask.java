/*
 * Timer task that clears a LockPatternView's pattern by deselecting its nine cells and resetting
 * the selection and path. It then re-enables touch and redraws with postInvalidate, because it
 * runs on the timer's thread.
 */
package com.velrito.jsq.view;

import java.util.TimerTask;

class GestureLockResetTask extends TimerTask {

	final LockPatternView view;

	GestureLockResetTask(LockPatternView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.moveX = 0;
		view.moveY = 0;
		for (int i = 0 ; i < 9; i++){
			view.cells[i].setSelected(false);
		}
		view.selectedCells.clear();
		view.path.reset();

		view.touchEnabled = true;
		view.postInvalidate();
	}
}
