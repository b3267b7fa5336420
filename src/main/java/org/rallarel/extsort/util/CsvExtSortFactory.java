/*
 * Builds the readers and writers for Csv records that the external sort in ExtSortFactory uses to
 * stream chunks in and out. Every constructor ends in one of two full constructors, which hand the
 * chunk size, merge-group size, temp directory and, optionally, the parallel settings to the
 * superclass. The remaining settings are fixed for the factory's lifetime: the field separator,
 * optional head and tail cleanup patterns, the charset and the line separator. Each create call
 * wraps the given stream in a new reader or writer built from those settings.
 */
package org.rallarel.extsort.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.ForkJoinPool;
import java.util.regex.Pattern;

import org.rallarel.extsort.ExtSortFactory;
import org.rallarel.extsort.ExtSortReader;
import org.rallarel.extsort.ExtSortWriter;

public class CsvExtSortFactory extends ExtSortFactory<Csv> {
	/**
	 * Both defaults are taken from StringExtSortFactory, so changing them there changes CSV
	 * sorting too.
	 */
	public static final int DEFAULT_MAX_CHUNK_SIZE =
			StringExtSortFactory.DEFAULT_MAX_CHUNK_SIZE;
	public static final int DEFAULT_MAX_MERGE_GROUP_SIZE =
			StringExtSortFactory.DEFAULT_MAX_MERGE_GROUP_SIZE;

	private final Charset charset;
	/**
	 * cleanHead and cleanTail may be null; constructors that don't take them pass null, and the
	 * reader receives them unchanged.
	 */
	private final Pattern cleanHead;
	private final Pattern cleanTail;
	private final Pattern fieldSeparator;
	/**
	 * Only the writer uses the line separator; createReader passes the field separator and cleanup
	 * patterns but not this.
	 */
	private final LineSeparator lineSeparator;

	public CsvExtSortFactory(final LineSeparator lineSeparator,
			final Pattern fieldSeparator) {
		this(lineSeparator, fieldSeparator,
				StringExtSortFactory.DEFAULT_CHARSET, DEFAULT_MAX_CHUNK_SIZE,
				DEFAULT_MAX_MERGE_GROUP_SIZE);
	}

	public CsvExtSortFactory(final LineSeparator lineSeparator,
			final Pattern fieldSeparator, final Charset charset,
			final int maxChunkSize, final int maxMergeGroupSize) {
		this(lineSeparator, fieldSeparator, null, null, charset, maxChunkSize,
				maxMergeGroupSize, null);
	}

	public CsvExtSortFactory(final LineSeparator lineSeparator,
			final Pattern fieldSeparator, final int maxChunkSize,
			final int maxMergeGroupSize, final File tmp) {
		this(lineSeparator, fieldSeparator, null, null,
				StringExtSortFactory.DEFAULT_CHARSET, maxChunkSize,
				maxMergeGroupSize, tmp);
	}

	/**
	 * Calls the three-argument super constructor, so the parallel flag and pool are left to
	 * ExtSortFactory. This differs from StringExtSortFactory, whose constructors pass true and a
	 * null pool.
	 */
	public CsvExtSortFactory(final LineSeparator lineSeparator,
			final Pattern fieldSeparator, final Pattern cleanHead,
			final Pattern cleanTail, final Charset charset,
			final int maxChunkSize, final int maxMergeGroupSize,
			final File tmp) {
		super(maxChunkSize, maxMergeGroupSize, tmp);
		// Null line separator, field separator or charset fails here at construction, whereas the
		// cleanup patterns are allowed to be null.
		this.lineSeparator = Objects.requireNonNull(lineSeparator);
		this.fieldSeparator = Objects.requireNonNull(fieldSeparator);
		this.cleanHead = cleanHead;
		this.cleanTail = cleanTail;
		this.charset = Objects.requireNonNull(charset);
	}

	/**
	 * This repeats the field checks above rather than delegating, because it needs the
	 * five-argument super call; keep both constructors in step.
	 */
	public CsvExtSortFactory(final LineSeparator lineSeparator,
			final Pattern fieldSeparator, final Pattern cleanHead,
			final Pattern cleanTail, final Charset charset,
			final int maxChunkSize, final int maxMergeGroupSize, final File tmp,
			final boolean parallel, final ForkJoinPool forkJoinPool) {
		super(maxChunkSize, maxMergeGroupSize, tmp, parallel, forkJoinPool);
		this.lineSeparator = Objects.requireNonNull(lineSeparator);
		this.fieldSeparator = Objects.requireNonNull(fieldSeparator);
		this.cleanHead = cleanHead;
		this.cleanTail = cleanTail;
		this.charset = Objects.requireNonNull(charset);
	}

	/**
	 * Uses the platform line separator with default charset and sizes, no cleanup patterns and a
	 * null temp directory.
	 */
	public CsvExtSortFactory(final Pattern fieldSeparator) {
		this(LineSeparator.SYSTEM, fieldSeparator,
				StringExtSortFactory.DEFAULT_CHARSET, DEFAULT_MAX_CHUNK_SIZE,
				DEFAULT_MAX_MERGE_GROUP_SIZE);
	}

	public CsvExtSortFactory(final Pattern fieldSeparator,
			final Charset charset) {
		this(LineSeparator.SYSTEM, fieldSeparator, charset,
				DEFAULT_MAX_CHUNK_SIZE, DEFAULT_MAX_MERGE_GROUP_SIZE);
	}

	public CsvExtSortFactory(final Pattern fieldSeparator,
			final Charset charset, final int maxChunkSize,
			final int maxMergeGroupSize, final File tmp) {
		this(LineSeparator.SYSTEM, fieldSeparator, null, null, charset,
				maxChunkSize, maxMergeGroupSize, tmp);
	}

	public CsvExtSortFactory(final Pattern fieldSeparator,
			final int maxChunkSize, final int maxMergeGroupSize,
			final File tmp) {
		this(LineSeparator.SYSTEM, fieldSeparator, null, null,
				StringExtSortFactory.DEFAULT_CHARSET, maxChunkSize,
				maxMergeGroupSize, tmp);
	}

	/**
	 * The factory keeps no per-stream state, so one instance can create readers for any number of
	 * chunk streams.
	 */
	@Override
	public ExtSortReader<Csv> createReader(final InputStream is) {
		return new CsvExtSortReader(fieldSeparator, cleanHead, cleanTail,
				charset, is);
	}

	@Override
	public ExtSortWriter<Csv> createWriter(final OutputStream os) {
		return new CsvExtSortWriter(charset, lineSeparator, os);
	}
}
