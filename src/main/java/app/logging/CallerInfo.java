/*
 * Finds where a log call came from by scanning the stack from its top, where this class's own
 * frames sit, to the first class outside the logging package, then shortens that name to a tag.
 */
package app.logging;

/**
 * Finds the class outside {@code app.logging} that made the current log call.
 */
public final class CallerInfo {

	private static final String LOGGING_PACKAGE = "app.logging.";

	private CallerInfo() {}

	public static String getCallerClassName() {
		final StackTraceElement[] stack = new Throwable().getStackTrace();
		for (int i = 0; i < stack.length; ++i) {
			final String className = stack[i].getClassName();
			if (!className.startsWith(LOGGING_PACKAGE)) {
				return className;
			}
		}
		return "";
	}

	/** The caller's simple class name, without package or inner class part. */
	public static String getCallerTag() {
		String tag = getCallerClassName();
		// Example: com.x.Foo$Bar becomes Foo$Bar here and then Foo below; a '$' at index 0 is
		// kept.
		tag = tag.substring(tag.lastIndexOf('.') + 1);
		final int inner = tag.indexOf('$');
		return inner > 0 ? tag.substring(0, inner) : tag;
	}
}
