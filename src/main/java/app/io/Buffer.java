package app.io;

/**
 * The bytes that a {@link ByteSink} takes.
 */
public class Buffer {
}
