/*
 * Pairs an input line with the fields split from it, so values can be compared by field but
 * written out as the original line.
 */
package org.rallarel.extsort.util;

import java.util.Objects;

public class Csv {
	private final String[] fields;
	private final String line;

	public Csv(final String line, final String[] fields) {
		this.line = Objects.requireNonNull(line);
		this.fields = Objects.requireNonNull(fields);
	}

	public String get(final int index) {
		return fields[index];
	}

	public String getLine() {
		return line;
	}

	public int size() {
		return fields.length;
	}
}
