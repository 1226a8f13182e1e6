/*
 * Filters and routes log calls through shared static registries. dispatch drops a call whose tag
 * is in the ignored set, or whose calling class starts with an ignored prefix, and then passes it
 * to each handler in turn. getLogger picks a logger by matching the caller's class name against
 * the registered prefixes and falls back to the caller-tagged default. Both entry points are
 * synchronized on the class, since they share these collections.
 */
package app.logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.logging.handler.LogHandler;
import app.logging.impl.CallerTagLogger;

/**
 * {@link LogManager} is responsible to manage actual log targets and dispatch log calls
 * accordingly.
 */
public final class LogManager {

	private static final Set<String> ignoredTags = new HashSet<String>();
	private static final List<String> ignoredPrefixes = new ArrayList<String>();

	private static Logger defaultLogger = new CallerTagLogger();
	/**
	 * getLogger uses each entry of loggerPrefixes as a key here, so a listed prefix with no
	 * mapping yields null.
	 */
	private static final Map<String, Logger> loggersByPrefix = new HashMap<String, Logger>();
	private static final List<String> loggerPrefixes = new ArrayList<String>();

	static synchronized void dispatch(final int level, final String tag, final String msg, final Throwable tr,
			List<? extends LogHandler> handlers) {
		if (!ignoredTags.isEmpty()) {
			if (ignoredTags.contains(tag)) {
				return;
			}
		}

		if (!ignoredPrefixes.isEmpty()) {
			if (isIgnoredCaller()) {
				return;
			}
		}

		if (handlers == null || handlers.isEmpty()) {
			return;
		}

		// Handlers run in list order, and an exception from one skips the rest.
		for (int i = 0; i < handlers.size(); ++i) {
			handlers.get(i).log(level, tag, msg, tr);
        }
	}

	public static boolean isIgnoredCaller() {
		final String className = CallerInfo.getCallerClassName();
		// The first prefix match returns true, so with no prefixes the answer is always false.
		for (int i = 0; i < ignoredPrefixes.size(); ++i) {
			final String ignoredPrefix = ignoredPrefixes.get(i);
			if (className.startsWith(ignoredPrefix)) {
				return true;
			}
		}

		return false;
	}

	static synchronized Logger getLogger() {
		if (!loggerPrefixes.isEmpty()) {

			final String className = CallerInfo.getCallerClassName();
			// Scanning from the end makes the last matching prefix win. For example, with [app,
			// app.net], a caller app.net.Client gets the app.net logger.
			for (int i = loggerPrefixes.size() - 1; i >= 0; --i) {
				final String loggerPrefix = loggerPrefixes.get(i);

				if (className.startsWith(loggerPrefix)) {
					return loggersByPrefix.get(loggerPrefix);
				}
			}

		}

		return defaultLogger;
	}
}
