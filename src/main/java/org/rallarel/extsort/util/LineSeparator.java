/*
 * Line endings that writers append after each value; SYSTEM uses the running platform's separator.
 */
package org.rallarel.extsort.util;

public enum LineSeparator {
	SYSTEM(System.lineSeparator()), LF("\n"), CRLF("\r\n"), CR("\r");

	private final String separator;

	LineSeparator(final String separator) {
		this.separator = separator;
	}

	public String getSeparator() {
		return separator;
	}
}
