/*
 * Receives each log record; the throwable is null when none was given.
 */
package app.logging.handler;

/**
 * A target of log calls, such as the console or a file.
 */
public interface LogHandler {
	void log(int level, String tag, String msg, Throwable tr);
}
