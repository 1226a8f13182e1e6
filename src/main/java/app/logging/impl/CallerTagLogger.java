/*
 * A logger whose tag is computed from the calling code on every call, through CallerInfo.
 */
package app.logging.impl;

import app.logging.CallerInfo;
import app.logging.Logger;

public class CallerTagLogger extends Logger {

	@Override
	protected String getTag() {
		return CallerInfo.getCallerTag();
	}

}
