package com.velrito.jsq.jsq;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory list of the evaluated expressions that the up/down keys step through; the position
 * past the last entry stands for a new, empty input.
 */
public class CalculatorCore {
	private final List<String> entries = new ArrayList<String>();
	private int pos;
	private CalculatorListener listener;

	public void setListener(CalculatorListener listener) {
		this.listener = listener;
	}

	void add(String expression) {
		entries.add(expression);
		pos = entries.size();
	}

	void move(int step) {
		if (pos + step < 0 || pos + step > entries.size()) {
			return;
		}
		pos += step;
		if (listener != null) {
			listener.onChanged();
		}
	}

	String current() {
		return pos < entries.size() ? entries.get(pos) : "";
	}
}
