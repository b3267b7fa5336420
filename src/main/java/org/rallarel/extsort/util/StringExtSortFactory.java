/*
 * Builds line-oriented String readers and writers for the external sort in ExtSortFactory. Every
 * other constructor reaches the seven-argument one through the five-argument constructor, filling
 * gaps with defaults: UTF-8, the platform line separator, chunk size 10,000, merge groups of 16, a
 * null temp directory, parallel on and a null pool. The seven-argument constructor passes the
 * sizing and parallel settings to the superclass and rejects a null charset or line separator.
 * createReader and createWriter wrap each given stream in a new object built from these fixed
 * settings.
 */
package org.rallarel.extsort.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.ForkJoinPool;

import org.rallarel.extsort.ExtSortFactory;
import org.rallarel.extsort.ExtSortReader;
import org.rallarel.extsort.ExtSortWriter;

public class StringExtSortFactory extends ExtSortFactory<String> {
	public final static Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
	/**
	 * CsvExtSortFactory reuses these defaults, so changing them here changes CSV sorting too.
	 */
	public final static int DEFAULT_MAX_CHUNK_SIZE = 10_000;
	public final static int DEFAULT_MAX_MERGE_GROUP_SIZE = 16;

	private final Charset charset;
	private final LineSeparator lineSeparator;

	public StringExtSortFactory() {
		this(LineSeparator.SYSTEM, DEFAULT_CHARSET, DEFAULT_MAX_CHUNK_SIZE,
				DEFAULT_MAX_MERGE_GROUP_SIZE, null);
	}

	public StringExtSortFactory(final Charset charset) {
		this(LineSeparator.SYSTEM, charset, DEFAULT_MAX_CHUNK_SIZE,
				DEFAULT_MAX_MERGE_GROUP_SIZE, null);
	}

	public StringExtSortFactory(final Charset charset, final int maxChunkSize,
			final int maxMergeGroupSize, final File tmp) {
		this(LineSeparator.SYSTEM, charset, maxChunkSize, maxMergeGroupSize,
				tmp);
	}

	public StringExtSortFactory(final int maxChunkSize,
			final int maxMergeGroupSize, final File tmp) {
		this(LineSeparator.SYSTEM, DEFAULT_CHARSET, maxChunkSize,
				maxMergeGroupSize, tmp);
	}

	public StringExtSortFactory(final LineSeparator lineSeparator) {
		this(lineSeparator, DEFAULT_CHARSET, DEFAULT_MAX_CHUNK_SIZE,
				DEFAULT_MAX_MERGE_GROUP_SIZE, null);
	}

	/**
	 * Fixes parallel to true and the pool to null, unlike CsvExtSortFactory's eight-argument
	 * constructor, which leaves those choices to ExtSortFactory.
	 */
	public StringExtSortFactory(final LineSeparator lineSeparator,
			final Charset charset, final int maxChunkSize,
			final int maxMergeGroupSize, final File tmp) {
		this(lineSeparator, charset, maxChunkSize, maxMergeGroupSize, tmp, true,
				null);
	}

	public StringExtSortFactory(final LineSeparator lineSeparator,
			final Charset charset, final int maxChunkSize,
			final int maxMergeGroupSize, final File tmp, final boolean parallel,
			final ForkJoinPool forkJoinPool) {
		super(maxChunkSize, maxMergeGroupSize, tmp, parallel, forkJoinPool);
		this.charset = Objects.requireNonNull(charset);
		this.lineSeparator = Objects.requireNonNull(lineSeparator);
	}

	public StringExtSortFactory(final LineSeparator lineSeparator,
			final int maxChunkSize, final int maxMergeGroupSize,
			final File tmp) {
		this(lineSeparator, DEFAULT_CHARSET, maxChunkSize, maxMergeGroupSize,
				tmp);
	}

	/**
	 * The reader needs only the charset; the line separator matters only when writing.
	 */
	@Override
	public ExtSortReader<String> createReader(final InputStream is) {
		return new StringExtSortReader(charset, is);
	}

	@Override
	public ExtSortWriter<String> createWriter(final OutputStream os) {
		return new StringExtSortWriter(charset, lineSeparator, os);
	}
}
