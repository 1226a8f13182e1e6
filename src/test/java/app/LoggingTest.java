/*
 * Checks two logger implementations through a handler that records each log call as one text line.
 * CallerTagLogger must tag records with the calling class, format only when arguments are given,
 * and pass a leading throwable through. NoOpLogger must reach no handler at all.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.logging.Logger;
import app.logging.impl.CallerTagLogger;
import app.logging.impl.NoOpLogger;

public class LoggingTest {

	private final List<String> lines = new ArrayList<String>();

	private Logger withHandler(Logger logger) {
		// Each record becomes "level tag message throwable", and a missing throwable prints as
		// null.
		logger.addHandler((level, tag, msg, tr) -> lines.add(level + " " + tag + " " + msg + " " + tr));
		return logger;
	}

	@Test
	public void callerTagLoggerTagsWithTheCallingClassAndFormats() {
		Logger logger = withHandler(new CallerTagLogger());
		logger.info("%d cards", 3);
		// Logging from an anonymous class must still give the tag LoggingTest, not the nested
		// class's name.
		new Runnable() {
			@Override
			public void run() {
				// With no arguments the text must pass through unformatted, because String.format
				// would reject its "% s".
				logger.warn("100% sure");
			}
		}.run();
		IllegalStateException e = new IllegalStateException("x");
		logger.debug(e, "failed %s", "load");

		assertEquals(Logger.INFO + " LoggingTest 3 cards null", lines.get(0));
		assertEquals(Logger.WARN + " LoggingTest 100% sure null", lines.get(1));
		assertEquals(Logger.DEBUG + " LoggingTest failed load " + e, lines.get(2));
	}

	@Test
	public void noOpLoggerReachesNoHandler() {
		Logger logger = withHandler(new NoOpLogger());
		logger.info("a %s", "b");
		logger.verbose(new RuntimeException());
		logger.debug("c");
		assertTrue(lines.isEmpty());
	}
}
