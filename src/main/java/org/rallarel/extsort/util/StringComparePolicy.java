/*
 * Lists four string comparison modes: lexicographic, case-insensitive lexicographic, decimal
 * numeric and hexadecimal numeric.
 */
package org.rallarel.extsort.util;

public enum StringComparePolicy {
	LEXICOGRAPHICALLY, LEXICOGRAPHICALLY_IGNORE_CASE, NUMERIC_DECIMAL, NUMERIC_HEX
}
