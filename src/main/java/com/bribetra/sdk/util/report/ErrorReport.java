/*
 * Callers append issues directly to the public list, and send() logs them. send() does not clear
 * the list, so calling it again logs the same issues again; with no issues it logs nothing.
 */
package com.bribetra.sdk.util.report;

import android.content.Context;

import com.bribetra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/** Integration problems found by a network; send() logs them. */
public final class ErrorReport {

    /** One problem and how to mend it. */
    public static final class Issue {

        String title;
        String message;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    private final String networkName;
    public final List<Issue> issues = new ArrayList<>();

    public ErrorReport(String networkName, Context context) {
        this.networkName = networkName;
    }

    public void send() {
        for (Issue issue : this.issues) {
            // Example: title "No activity" and message "Declare it" log as "Net: No activity.
            // Declare it"; an unset part prints as null.
            Logger.error("%s: %s. %s", this.networkName, issue.title, issue.message);
        }
    }
}
