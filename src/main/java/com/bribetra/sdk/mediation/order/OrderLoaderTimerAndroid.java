/*
 * Tracks per-network load deadlines and drives a one-second tick for a NetworkOrderLoader on
 * Android's main looper. scheduleTimeout adds an entry with an absolute deadline, cancelTimeout
 * removes one, and the tick scans them; all three share lock. startTimer and stopTimer post to the
 * main looper to create or cancel a TickTimer. Each tick refreshes the loader, reloads it if its
 * count changed, then collects expired entries under the lock and calls the timeout listener
 * outside it. onTick uses both the loader and the timeout listener, so both are set before ticks
 * start; any exception there is logged and reported.
 */
package com.bribetra.sdk.mediation.order;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.model.mediation.MediationErrorSink;
import com.bribetra.sdk.model.mediation.MediationSession;
import com.bribetra.sdk.model.mediation.NetworkConfig;
import com.bribetra.sdk.util.ErrorReporter;
import com.bribetra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OrderLoaderTimerAndroid implements OrderLoaderTimer {

    NetworkOrderLoader loader;
    TickTimer timer;
    /**
     * Loader count seen at setLoader or at the last reload; a different count on a tick triggers a
     * reload.
     */
    long lastCount;
    Object lock = new Object();
    /**
     * May hold several entries for one network, since each scheduleTimeout call adds one; guarded
     * by lock.
     */
    List<PendingNetwork> pending = new ArrayList<>();
    TimeoutListener timeoutListener;
    MediationSession mediation;
    /**
     * Both this field and mediation are used only when reporting errors.
     */
    MediationErrorSink mediationErrorSink;

    public OrderLoaderTimerAndroid(MediationSession mediation, MediationErrorSink mediationErrorSink) {
        this.mediation = mediation;
        this.mediationErrorSink = mediationErrorSink;
    }

    @Override
    public final void setLoader(NetworkOrderLoader loader) {
        this.loader = loader;
        if (loader != null) {
            this.lastCount = loader.getCount();
        }
    }

    @Override
    public final void setTimeoutListener(TimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    @Override
    public final void cancelTimeout(NetworkConfig network) {
        synchronized (this.lock) {
            Iterator<PendingNetwork> i = this.pending.iterator();

            while (i.hasNext()) {
                PendingNetwork pendingNetwork = i.next();

                // Matches by identity and removes only the first entry, so an earlier duplicate
                // schedule stays pending.
                if (pendingNetwork.network == network) {
                    i.remove();
                    return;
                }
            }
        }
    }

    @Override
    public final void scheduleTimeout(NetworkConfig network, long time) {
        synchronized (this.lock) {
            PendingNetwork pendingNetwork = new PendingNetwork();
            pendingNetwork.network = network;
            // Deadline in wall-clock milliseconds; time 5000 at 1000 gives 6000, which fires on
            // the first tick after 6000.
            pendingNetwork.expiresAt = System.currentTimeMillis() + time;
            this.pending.add(pendingNetwork);
        }
    }

    @Override
    public final boolean isRunning() {
        // Set only once the posted start runs on the main thread, so it can still be false right
        // after startTimer returns.
        return this.timer != null;
    }

    @Override
    public final synchronized void startTimer() {
        // Creating the CountDownTimer inside the posted runnable ties its callbacks to the main
        // looper, so onTick runs on the main thread.
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            OrderLoaderTimerAndroid.this.timer = new TickTimer();
                            OrderLoaderTimerAndroid.this.timer.start();
                        } catch (Throwable e) {
                            Logger.error(
                                    "NetworkOrderLoaderTimerAndroidImpl.start",
                                    e
                            );

                            ErrorReporter.report(
                                    "NetworkOrderLoaderTimerAndroidImpl.start",
                                    OrderLoaderTimerAndroid.this.mediation,
                                    OrderLoaderTimerAndroid.this.mediationErrorSink,
                                    e
                            );
                        }
                    }
                }
        );
    }

    @Override
    public final synchronized void stopTimer() {
        // Always posted, so it runs after a start posted before it; the timer is checked there.
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            if (OrderLoaderTimerAndroid.this.timer != null) {
                                OrderLoaderTimerAndroid.this.timer.cancel();
                                OrderLoaderTimerAndroid.this.timer = null;
                            }
                        } catch (Throwable e) {
                            Logger.error(
                                    "NetworkOrderLoaderTimerAndroidImpl.stop",
                                    e
                            );

                            ErrorReporter.report(
                                    "NetworkOrderLoaderTimerAndroidImpl.stop",
                                    OrderLoaderTimerAndroid.this.mediation,
                                    OrderLoaderTimerAndroid.this.mediationErrorSink,
                                    e
                            );
                        }
                    }
                }
        );
    }

    private final class TickTimer extends CountDownTimer {

        public TickTimer() {
            // Long.MAX_VALUE total makes the countdown effectively endless, ticking every 1000 ms.
            super(Long.MAX_VALUE, 1000);
        }

        @Override
        public final void onFinish() {

        }

        @Override
        public final void onTick(long millisUntilFinished) {
            try {
                OrderLoaderTimerAndroid.this.loader.refresh();
                // With lastCount 3 and getCount now 4, the loader reloads and lastCount becomes 4.
                if (OrderLoaderTimerAndroid.this.loader.getCount() != OrderLoaderTimerAndroid.this.lastCount) {
                    OrderLoaderTimerAndroid.this.loader.reload();
                    OrderLoaderTimerAndroid.this.lastCount = OrderLoaderTimerAndroid.this.loader.getCount();
                }

                List<NetworkConfig> toExpire = new ArrayList<>();

                synchronized (OrderLoaderTimerAndroid.this.lock) {
                    long t = System.currentTimeMillis();
                    Iterator<PendingNetwork> i = OrderLoaderTimerAndroid.this.pending.iterator();
                    while (i.hasNext()) {
                        PendingNetwork pendingNetwork = i.next();

                        // Strictly earlier than now, so an entry due exactly this millisecond
                        // waits one more tick.
                        if (pendingNetwork.expiresAt < t) {
                            i.remove();
                            toExpire.add(pendingNetwork.network);
                        }
                    }
                }

                // Listeners run after the lock is released and the scan is done, so they can
                // schedule or cancel timeouts without disturbing the iteration.
                for (NetworkConfig network : toExpire) {
                    OrderLoaderTimerAndroid.this.timeoutListener.onTimeout(network);
                }
            } catch (Throwable e) {
                Logger.error(
                        "NetworkOrderLoaderTimerAndroidImpl#NetworkOrderLoaderTimerInternalCountDown.onTick",
                        e
                );

                ErrorReporter.report(
                        "NetworkOrderLoaderTimerAndroidImpl#NetworkOrderLoaderTimerInternalCountDown.onTick",
                        OrderLoaderTimerAndroid.this.mediation,
                        OrderLoaderTimerAndroid.this.mediationErrorSink,
                        e
                );
            }
        }

    }

    /**
     * One pending timeout: the network and its absolute deadline in milliseconds.
     */
    private final class PendingNetwork {

        public NetworkConfig network;
        public long expiresAt;

    }

}
