/*
 * Compares strings by a chosen policy. The numeric policies parse both strings on every call and
 * throw NumberFormatException on text that does not parse.
 */
package org.rallarel.extsort.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;
import java.util.Objects;

public class StringComparator implements Comparator<String> {
	private final StringComparePolicy policy;

	public StringComparator(final StringComparePolicy policy) {
		this.policy = Objects.requireNonNull(policy);
	}

	@Override
	public int compare(final String a, final String b) {
		return switch (policy) {
		case LEXICOGRAPHICALLY -> a.compareTo(b);
		case LEXICOGRAPHICALLY_IGNORE_CASE -> a.compareToIgnoreCase(b);
		// BigDecimal comparison ignores scale, so 2.5 equals 2.50.
		case NUMERIC_DECIMAL -> new BigDecimal(a).compareTo(new BigDecimal(b));
		// In base 16, FF is 255 and sorts before 100, which is 256.
		case NUMERIC_HEX -> new BigInteger(a, 16)
				.compareTo(new BigInteger(b, 16));
		};
	}
}
