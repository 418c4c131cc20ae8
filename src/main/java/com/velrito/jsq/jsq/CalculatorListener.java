package com.velrito.jsq.jsq;

import android.content.Context;

/**
 * Shows the core's current entry when the position in its history changes.
 */
public class CalculatorListener {
	private final CalculatorCore core;
	private final CalculatorInputHandler handler;

	public CalculatorListener(Context context, CalculatorCore core, CalculatorInputHandler handler) {
		this.core = core;
		this.handler = handler;
	}

	void onChanged() {
		handler.show(core.current());
	}
}
