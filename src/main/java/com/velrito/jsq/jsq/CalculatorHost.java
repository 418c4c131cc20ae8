package com.velrito.jsq.jsq;

import android.content.Context;

/**
 * Holds one calculator screen's core.
 */
public class CalculatorHost {
	public final CalculatorCore core = new CalculatorCore();

	public CalculatorHost(Context context) {
	}
}
