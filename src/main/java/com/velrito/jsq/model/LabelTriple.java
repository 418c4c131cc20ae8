package com.velrito.jsq.model;

/**
 * Three strings; RateDao keeps a rate's timestamp, code and value in them.
 */
public class LabelTriple {
	private String primary;
	private String secondary;
	private String tertiary;

	public String getPrimary() {
		return primary;
	}

	public void setPrimary(String primary) {
		this.primary = primary;
	}

	public void setSecondary(String secondary) {
		this.secondary = secondary;
	}

	public void setTertiary(String tertiary) {
		this.tertiary = tertiary;
	}
}
