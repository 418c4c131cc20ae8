/*
 * Holds one immutable calculator_history row, fixed by its constructor.
 */
package com.velrito.jsq.model;

/**
 * One row of calculator_history.
 */
public class CalcHistory {
	private final int id;
	private final String process;
	private final String result;

	public CalcHistory(int id, String process, String result) {
		this.id = id;
		this.process = process;
		this.result = result;
	}

	public int getId() {
		return id;
	}

	public String getProcess() {
		return process;
	}

	public String getResult() {
		return result;
	}
}
