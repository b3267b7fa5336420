/*
 * Writes each string through a buffer followed by a fixed line ending, so even the last value ends
 * with the separator.
 */
package org.rallarel.extsort.util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.rallarel.extsort.ExtSortWriter;

public class StringExtSortWriter implements ExtSortWriter<String> {
	private final String lineSeparator;
	private final Writer writer;

	public StringExtSortWriter(final Charset charset,
			final LineSeparator lineSeparator, final OutputStream os) {
		this.lineSeparator = lineSeparator.getSeparator();
		writer = new BufferedWriter(new OutputStreamWriter(os, charset));
	}

	@Override
	public void write(final String v) throws IOException {
		writer.write(v);
		writer.write(lineSeparator);
	}

	@Override
	public void close() throws IOException {
		// Closing flushes the buffer and closes the stream; output not yet flushed is lost if
		// close is skipped.
		writer.close();
	}
}
