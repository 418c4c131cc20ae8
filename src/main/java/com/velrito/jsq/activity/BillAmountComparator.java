/*
 * Orders BillCategoryReport objects by getValue, largest first. compare casts both arguments, so
 * any other element type fails with ClassCastException.
 */
package com.velrito.jsq.activity;

import com.velrito.jsq.model.BillCategoryReport;

import java.util.Comparator;

public final class BillAmountComparator implements Comparator {
	// 类别比较规则-按照类别的金额降序排序
		@Override
		public int compare(Object obj1, Object obj2) {
			BillCategoryReport a1 = (BillCategoryReport) obj1;
			BillCategoryReport a2 = (BillCategoryReport) obj2;

			return compareAmounts(a1, a2);

		}
		/**
		 * Example: values 50 and 20 give -1, which puts 50 first. Equal values give 0, and so does
		 * a NaN, because both comparisons are false.
		 */
		public int compareAmounts(BillCategoryReport a1, BillCategoryReport a2) {
			double value1 = a1.getValue();
			double value2 = a2.getValue();
			int result = 0;
			if (value1 > value2) {
				result = -1;
			} else if (value1 < value2) {
				result = 1;
			}
			return result;
		}
}
