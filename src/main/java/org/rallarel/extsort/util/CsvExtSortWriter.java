/*
 * Writes each Csv as its untouched original line followed by the chosen line ending, so head and
 * tail cleaning never change the output.
 */
package org.rallarel.extsort.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.rallarel.extsort.ExtSortWriter;

public class CsvExtSortWriter implements ExtSortWriter<Csv> {
	private final StringExtSortWriter writer;

	public CsvExtSortWriter(final Charset charset,
			final LineSeparator lineSeparator, final OutputStream os) {
		writer = new StringExtSortWriter(charset, lineSeparator, os);
	}

	@Override
	public void write(final Csv v) throws IOException {
		writer.write(v.getLine());
	}

	@Override
	public void close() throws IOException {
		writer.close();
	}
}
