/*
 * A logger that discards output. Its tag is null, and every verbose, info, warn and debug overload
 * it overrides has an empty body.
 */
package app.logging.impl;

import app.logging.Logger;

public class NoOpLogger extends Logger {

	@Override
	protected String getTag() {
		return null;
	}



	/**
	 * The empty bodies mean that format strings and their arguments are never formatted or sent to
	 * any handler.
	 */
	@Override
	public void verbose(final String format, final Object... args) {}

	@Override
	public void verbose(final Throwable tr, final String format, final Object... args) {}

	@Override
	public void verbose(final Throwable tr) {}

	@Override
	public void verbose(final String msg) {}

	@Override
	public void info(final String format, final Object... args) {}

	@Override
	public void info(final String msg) {}

	@Override
	public void warn(final String format, final Object... args) {}

	@Override
	public void warn(final String msg) {}

	@Override
	public void debug(final String format, final Object... args) {}

	@Override
	public void debug(final Throwable tr, final String format, final Object... args) {}

	@Override
	public void debug(final String msg) {}
}
