/*
 * Sorts backup entries whose names are bill_db_ followed by either auto_backup or a numeric
 * timestamp: auto_backup comes first, then timestamps from newest to oldest.
 */
package com.velrito.jsq.activity;

import com.velrito.jsq.model.NamedAmount;

import java.util.Comparator;

public final class BackupDbComparator implements Comparator {

	public final int compare(Object arg0, Object arg1) {

		NamedAmount obj1 = (NamedAmount) arg0;
		NamedAmount obj2 = (NamedAmount) arg1;
		return compareBackupTimes(obj1, obj2);
	}

	public int compareBackupTimes(NamedAmount obj1, NamedAmount obj2) {
		int prefixLength = "bill_db_".length();
		String dbBaseTimestamp1 = obj1.getName().substring(prefixLength);
		String dbBaseTimestamp2 = obj2.getName().substring(prefixLength);
		int result = -1;
		// The first argument's check runs before the second's, so an auto_backup entry on the left
		// always gives -1.
		if (dbBaseTimestamp1.equals("auto_backup")) {
			result = -1;
		} else if (dbBaseTimestamp2.equals("auto_backup")) {
			result = 1;
		} else {
			// A suffix that is neither auto_backup nor digits makes parseLong throw
			// NumberFormatException. Example: suffixes 200 and 100 give -1, so 200 sorts ahead of
			// 100.
			if (Long.parseLong(dbBaseTimestamp1) > Long
					.parseLong(dbBaseTimestamp2)) {
				result = -1;
			} else if (Long.parseLong(dbBaseTimestamp1) < Long
					.parseLong(dbBaseTimestamp2)) {
				result = 1;
			} else {
				result = 0;
			}
		}
		return result;
	}
	
}
