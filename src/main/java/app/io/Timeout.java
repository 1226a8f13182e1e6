package app.io;

/**
 * How long a {@link ByteSink} may wait.
 */
public class Timeout {
}
