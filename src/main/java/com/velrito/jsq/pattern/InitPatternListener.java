/*
 * Drives the two-draw setup flow through the activity's stage field. A first pattern of four or
 * more cells is copied into chosenPattern and the stage becomes NeedToConfirm. Later draws are
 * compared with chosenPattern by List.equals: a match shows optionDialog, and a mismatch sets
 * ConfirmWrong, where draws are still compared. Starting or clearing a draw removes any pending
 * resetHintRunnable from patternView.
 */
package com.velrito.jsq.pattern;

import com.velrito.jsq.view.GestureLockListener;
import com.velrito.jsq.view.PatternCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw, then confirm; a confirmed pattern opens the safe question dialog.
 */
class InitPatternListener implements GestureLockListener {
	final InitGesturePasswordActivity activity;

	InitPatternListener(InitGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPatternEntered(List pattern) {
		if (pattern == null) {
			return;
		}
		if (activity.stage == Stage.NeedToConfirm || activity.stage == Stage.ConfirmWrong) {
			if (activity.chosenPattern.equals(pattern)) {
				activity.optionDialog.show();
			} else {
				activity.setStage(Stage.ConfirmWrong);
			}
		} else if (pattern.size() < 4) {
			// Length is checked only on a first draw, so three cells give ChoiceTooShort and
			// chosenPattern keeps its earlier value.
			activity.setStage(Stage.ChoiceTooShort);
		} else {
			// A copy, so the stored choice does not share the list passed in.
			activity.chosenPattern = new ArrayList<PatternCell>(pattern);
			activity.setStage(Stage.NeedToConfirm);
		}
	}

	@Override
	public void onDrawStart() {
		activity.patternView.removeCallbacks(activity.resetHintRunnable);
	}

	@Override
	public void onPatternVerified(List pattern) {
	}

	@Override
	public void onDrawCleared() {
		activity.patternView.removeCallbacks(activity.resetHintRunnable);
	}
}
