/*
 * Reads text one line at a time in the given charset, without line terminators; the null at end of
 * stream is what ends the sort's reading loop. Closing it closes the stream.
 */
package org.rallarel.extsort.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.rallarel.extsort.ExtSortReader;

public class StringExtSortReader implements ExtSortReader<String> {
	private final BufferedReader reader;

	public StringExtSortReader(final Charset charset, final InputStream is) {
		reader = new BufferedReader(new InputStreamReader(is, charset));
	}

	@Override
	public String read() throws IOException {
		return reader.readLine();
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
