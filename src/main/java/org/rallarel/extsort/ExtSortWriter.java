/*
 * Writes values of type T one call at a time to a closeable sink.
 */
package org.rallarel.extsort;

import java.io.Closeable;
import java.io.IOException;

public interface ExtSortWriter<T> extends Closeable {
	void write(T v) throws IOException;
}
