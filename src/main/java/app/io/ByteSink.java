package app.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives a stream of bytes.
 */
public interface ByteSink extends Closeable, Flushable {
	/** Returns the timeout for this sink. */
	Timeout timeout();

	/** Removes {@code byteCount} bytes from {@code source} and appends them to this. */
	void write(Buffer source, long byteCount);

	/**
	 * Redeclared without IOException, so callers of close need no catch, unlike flush.
	 */
	@Override
	void close();

	/** Pushes all buffered bytes to their final destination. */
	@Override
	void flush() throws IOException;
}
