/*
 * Orders Integer objects by ascending int value, returning -1, 0 or 1; the raw compare casts both
 * arguments, so a non-Integer throws ClassCastException.
 */
package com.velrito.jsq.activity;

import java.util.Comparator;

public final class IntegerComparator implements Comparator {
	@Override
	public int compare(Object first, Object second) {
		return this.compareValues((Integer) first, (Integer) second);
	}

	public int compareValues(Integer first, Integer second) {
		int result = 0;
		if (first.intValue() > second.intValue()) {
			result = 1;
		} else if (first.intValue() < second.intValue()) {
			result = -1;
		}
		return result;
	}
}
