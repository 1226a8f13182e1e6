/*
 * Queues tasks on one shared daemon thread, so tasks run in submission order and never hold the
 * process open.
 */
package com.bribetra.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's background work, one task at a time, off the main thread. */
public final class ThreadRunner {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "BribeTra");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadRunner() {
    }

    public static void execute(final String name, final Runnable task) {
        EXECUTOR.execute(() -> {
            // Any Throwable is caught and logged under the task's name instead of escaping the
            // worker.
            try {
                task.run();
            } catch (Throwable e) {
                Logger.error(name + " failed", e);
            }
        });
    }
}
