/*
 * Checks end-to-end sorting through the factories with small chunk and group sizes. It also covers
 * CSV cleaning and field splitting, each comparison policy, and the removal of temporary files
 * after both success and failure. Input and output stay in memory as UTF-8 byte arrays.
 */
package org.rallarel.extsort.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.rallarel.extsort.util.StringComparePolicy.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.rallarel.extsort.ExtSortFactory;

public class ExtSortTest {
	private static final Pattern QUOTE = Pattern.compile("\"");
	private static final Pattern SEPARATOR = Pattern.compile("\";\"");

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	private static <T> String sort(final ExtSortFactory<T> factory,
			final String input, final Comparator<? super T> comparator)
			throws IOException {
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		factory.sort(new ByteArrayInputStream(input.getBytes(UTF_8)), os,
				comparator);
		return os.toString(UTF_8);
	}

	@Test
	public void sortsLinesThroughSeveralMergeLevels() throws IOException {
		final File tmp = folder.getRoot();
		// Seven lines in chunks of two give four temporary files, and groups of two force two
		// merge rounds before the final merge.
		assertEquals("a\nb\nc\nd\ne\nf\ng\n",
				sort(new StringExtSortFactory(LineSeparator.LF, 2, 2, tmp),
						"e\ng\nb\nf\na\nd\nc\n", Comparator.naturalOrder()));
		// The temporary folder must be empty again once sorting ends.
		assertEquals(0, tmp.list().length);
	}

	@Test
	public void refusesMergeGroupUnderTwo() {
		// A merge group of one is refused.
		assertThrows(IllegalArgumentException.class,
				() -> new StringExtSortFactory(LineSeparator.LF, 2, 1, null));
	}

	@Test
	public void sortsCsvByFieldKeepingLines() throws IOException {
		// The second fields are "2", "" and "1", so the order is b, c, a, and the lines keep their
		// quotes and separators.
		assertEquals("\"b\";\"\"\n\"c\";\"1\";\"\"\n\"a\";\"2\"\n",
				sort(new CsvExtSortFactory(LineSeparator.LF, SEPARATOR, QUOTE,
						QUOTE, UTF_8, 2, 2, null),
						"\"a\";\"2\"\n\"b\";\"\"\n\"c\";\"1\";\"\"\n",
						Comparator.comparing((Csv c) -> c.get(1))));
	}

	@Test
	public void csvReaderCleansHeadAndTailKeepingEmptyFields()
			throws IOException {
		final Csv csv = new CsvExtSortReader(SEPARATOR, QUOTE, QUOTE, UTF_8,
				new ByteArrayInputStream("\"b\";\"10\";\"\"".getBytes(UTF_8)))
				.read();
		assertArrayEquals(new String[] { "b", "10", "" },
				new String[] { csv.get(0), csv.get(1), csv.get(2) });
	}

	@Test
	public void sortsLinesByNumericPolicy() throws IOException {
		// Decimal order puts 9 before 10, unlike text order.
		assertEquals("-1\n2.5\n9\n10\n",
				sort(new StringExtSortFactory(LineSeparator.LF, 2, 2, null),
						"10\n9\n-1\n2.5\n",
						new StringComparator(NUMERIC_DECIMAL)));
	}

	@Test
	public void failedSortDeletesTemporaryFiles() {
		final File tmp = folder.getRoot();
		// The chunks [1, 2] and [x] sort without ever comparing x; it first throws in the final
		// merge, when it is queued against 1.
		assertThrows(NumberFormatException.class,
				() -> sort(
						new StringExtSortFactory(LineSeparator.LF, 2, 2, tmp),
						"1\n2\nx\n", new StringComparator(NUMERIC_DECIMAL)));
		// Both chunk files must be deleted despite the failure.
		assertEquals(0, tmp.list().length);
	}

	private static int compare(final StringComparePolicy policy,
			final String a, final String b) {
		return Integer.signum(new StringComparator(policy).compare(a, b));
	}

	@Test
	public void policiesOrderByTheirOwnRule() {
		// Uppercase letters have lower character codes than lowercase ones.
		assertEquals(-1, compare(LEXICOGRAPHICALLY, "B", "a"));
		assertEquals(-1, compare(LEXICOGRAPHICALLY_IGNORE_CASE, "a", "B"));
		assertEquals(0, compare(NUMERIC_DECIMAL, "2.5", "2.50"));
		assertEquals(-1, compare(NUMERIC_HEX, "FF", "100"));
	}
}
