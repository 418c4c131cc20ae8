/*
 * Three states of the gesture lock: correct, animating and wrong.
 */
package com.velrito.jsq.view;

public enum GestureLockStatus {
	Correct,
	Animate,
	Wrong
}
