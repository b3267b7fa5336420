/*
 * Sorts a stream of values too large for memory by cutting it into chunks, sorting each chunk in
 * memory and spilling it to a temporary file, then merging those files. Subclasses supply the
 * reader and writer that turn streams into values and back, and every file passes through them.
 * While more files remain than one group may hold, the oldest group is merged into a new file
 * appended to the list. The last group is merged straight into the output. Every temporary file
 * sits in one list, so it is deleted even when sorting fails.
 */
package org.rallarel.extsort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ForkJoinPool;

public abstract class ExtSortFactory<T> {
	private final ForkJoinPool forkJoinPool;
	private final int maxChunkSize;
	private final int maxMergeGroupSize;
	private final boolean parallel;
	private final File tmp;

	public ExtSortFactory(final int maxChunkSize, final int maxMergeGroupSize,
			final File tmp) {
		this(maxChunkSize, maxMergeGroupSize, tmp, true, null);
	}

	public ExtSortFactory(final int maxChunkSize, final int maxMergeGroupSize,
			final File tmp, final boolean parallel,
			final ForkJoinPool forkJoinPool) {
		// A merge group of one would turn each file into one new file, so the merge loop in sort
		// would never shrink the list.
		if (maxChunkSize < 1 || maxMergeGroupSize < 2)
			throw new IllegalArgumentException();
		this.maxChunkSize = maxChunkSize;
		this.maxMergeGroupSize = maxMergeGroupSize;
		this.tmp = tmp;
		this.parallel = parallel;
		this.forkJoinPool = forkJoinPool == null ? ForkJoinPool.commonPool()
				: forkJoinPool;
	}

	public abstract ExtSortReader<T> createReader(InputStream is);

	public abstract ExtSortWriter<T> createWriter(OutputStream os);

	public void sort(final InputStream is, final OutputStream os,
			final Comparator<? super T> comparator) throws IOException {
		final List<File> files = new ArrayList<>();
		try {
			try (ExtSortReader<T> reader = createReader(is)) {
				final List<T> chunk = new ArrayList<>();
				// A null read means end of input, so null values cannot be sorted.
				for (T v; (v = reader.read()) != null;) {
					chunk.add(v);
					if (chunk.size() == maxChunkSize)
						writeChunk(chunk, comparator, files);
				}
				if (!chunk.isEmpty())
					writeChunk(chunk, comparator, files);
			}
			// With 7 values, chunks of 2 and groups of 2 there are 4 files, and two rounds bring
			// them down to 2, which then go to the output.
			while (files.size() > maxMergeGroupSize) {
				final List<File> group = new ArrayList<>(
						files.subList(0, maxMergeGroupSize));
				// createTempFile registers the new file before the merge starts, so the finally
				// block deletes it even if the merge throws.
				merge(group, createTempFile(files), comparator);
				files.removeAll(group);
				group.forEach(File::delete);
			}
			merge(files, os, comparator);
		} finally {
			files.forEach(File::delete);
		}
	}

	private OutputStream createTempFile(final List<File> files)
			throws IOException {
		final File file = File.createTempFile("extsort", null, tmp);
		files.add(file);
		return new FileOutputStream(file);
	}

	private void merge(final List<File> files, final OutputStream os,
			final Comparator<? super T> comparator) throws IOException {
		final List<ExtSortReader<T>> readers = new ArrayList<>();
		// The queue holds one entry per open file, keyed by that file's smallest unread value;
		// equal keys from different files leave in no set order.
		final PriorityQueue<Map.Entry<T, ExtSortReader<T>>> queue =
				new PriorityQueue<>(Map.Entry.comparingByKey(comparator));
		try (ExtSortWriter<T> writer = createWriter(os)) {
			for (final File file : files) {
				readers.add(createReader(new FileInputStream(file)));
				next(readers.get(readers.size() - 1), queue);
			}
			while (!queue.isEmpty()) {
				final Map.Entry<T, ExtSortReader<T>> e = queue.poll();
				writer.write(e.getKey());
				next(e.getValue(), queue);
			}
		} finally {
			for (final ExtSortReader<T> reader : readers)
				reader.close();
		}
	}

	private void next(final ExtSortReader<T> reader,
			final PriorityQueue<Map.Entry<T, ExtSortReader<T>>> queue)
			throws IOException {
		final T v = reader.read();
		if (v != null)
			queue.add(Map.entry(v, reader));
	}

	private void writeChunk(final List<T> chunk,
			final Comparator<? super T> comparator, final List<File> files)
			throws IOException {
		@SuppressWarnings("unchecked")
		final T[] a = (T[]) chunk.toArray();
		// The sort runs as a task of the configured pool, and join waits for it to finish.
		if (parallel)
			forkJoinPool.submit(() -> Arrays.parallelSort(a, comparator))
					.join();
		else
			Arrays.sort(a, comparator);
		try (ExtSortWriter<T> writer = createWriter(createTempFile(files))) {
			for (final T v : a)
				writer.write(v);
		}
		// Clearing lets the same list be reused for the next chunk.
		chunk.clear();
	}
}
