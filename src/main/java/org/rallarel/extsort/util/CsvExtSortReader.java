/*
 * Reads lines and turns each into a Csv, stripping an optional head match and tail match before
 * splitting the rest into fields.
 */
package org.rallarel.extsort.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.rallarel.extsort.ExtSortReader;

public class CsvExtSortReader implements ExtSortReader<Csv> {
	private final Pattern cleanHead;
	private final Pattern cleanTail;
	private final Pattern fieldSeparator;
	private final StringExtSortReader reader;

	public CsvExtSortReader(final Pattern fieldSeparator,
			final Pattern cleanHead, final Pattern cleanTail,
			final Charset charset, final InputStream is) {
		this.fieldSeparator = Objects.requireNonNull(fieldSeparator);
		this.cleanHead = cleanHead;
		// Wrapping the pattern in a group before anchoring it with \z removes a tail only at the
		// very end, for every alternative, and keeps the original flags.
		this.cleanTail = cleanTail == null ? null : Pattern.compile(
				"(?:" + cleanTail.pattern() + ")\\z", cleanTail.flags());
		reader = new StringExtSortReader(charset, is);
	}

	@Override
	public Csv read() throws IOException {
		final String line = reader.read();
		if (line == null)
			return null;
		String s = line;
		if (cleanHead != null) {
			final Matcher m = cleanHead.matcher(s);
			// lookingAt only accepts a match that starts at the first character.
			if (m.lookingAt())
				s = s.substring(m.end());
		}
		if (cleanTail != null)
			s = cleanTail.matcher(s).replaceFirst("");
		// A limit of -1 keeps trailing empty fields, so "b";"10";"" becomes b, 10 and an empty
		// string.
		return new Csv(line, fieldSeparator.split(s, -1));
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
