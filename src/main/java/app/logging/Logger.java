/*
 * Base for tagged loggers: every level method funnels into one private log step, which formats the
 * message and passes it to LogManager.dispatch together with the subclass's tag and this logger's
 * own handler list.
 */
package app.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.logging.handler.LogHandler;

/**
 * Formats log calls and hands them, with their level and tag, to {@link LogManager} for the handlers
 * that this logger logs to.
 */
public abstract class Logger {

	/**
	 * Levels rise with severity, VERBOSE lowest and WARN highest.
	 */
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;

	/**
	 * Copy-on-write, so addHandler can run while another thread dispatches over the list.
	 */
	private final List<LogHandler> handlers = new CopyOnWriteArrayList<LogHandler>();

	protected abstract String getTag();

	public void addHandler(final LogHandler handler) {
		handlers.add(handler);
	}

	public void verbose(final String format, final Object... args) {
		log(VERBOSE, null, format, args);
	}

	public void verbose(final Throwable tr, final String format, final Object... args) {
		log(VERBOSE, tr, format, args);
	}

	public void verbose(final Throwable tr) {
		// String.valueOf turns a null throwable into the message null.
		log(VERBOSE, tr, String.valueOf(tr));
	}

	public void verbose(final String msg) {
		log(VERBOSE, null, msg);
	}

	public void info(final String format, final Object... args) {
		log(INFO, null, format, args);
	}

	public void info(final String msg) {
		log(INFO, null, msg);
	}

	public void warn(final String format, final Object... args) {
		log(WARN, null, format, args);
	}

	public void warn(final String msg) {
		log(WARN, null, msg);
	}

	public void debug(final String format, final Object... args) {
		log(DEBUG, null, format, args);
	}

	public void debug(final Throwable tr, final String format, final Object... args) {
		log(DEBUG, tr, format, args);
	}

	public void debug(final String msg) {
		log(DEBUG, null, msg);
	}

	private void log(final int level, final Throwable tr, final String format, final Object... args) {
		// With no arguments the text is used as it is, so a literal message with a percent sign
		// never reaches String.format, which could reject it; verbose("50%") logs 50%.
		final String msg = args == null || args.length == 0 ? format : String.format(format, args);
		LogManager.dispatch(level, getTag(), msg, tr, handlers);
	}
}
