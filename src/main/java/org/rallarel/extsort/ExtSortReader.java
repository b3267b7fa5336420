/*
 * Reads values of type T one call at a time from a closeable source.
 */
package org.rallarel.extsort;

import java.io.Closeable;
import java.io.IOException;

public interface ExtSortReader<T> extends Closeable {
	T read() throws IOException;
}
