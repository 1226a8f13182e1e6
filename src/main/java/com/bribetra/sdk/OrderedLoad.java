/*
 * Each attempt registers itself as its adapter's load listener and arms a timeout, and the first
 * of loaded, failed or timed out ends it. A failure moves the shared index on to the next network.
 * A success marks the attempt as kept, and only a kept attempt forwards shown, clicked and
 * dismissed events to the callback.
 */
package com.bribetra.sdk;

import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.adapter.LoadListener;
import com.bribetra.sdk.model.mediation.MediationRequest;
import com.bribetra.sdk.model.mediation.NetworkConfig;
import com.bribetra.sdk.util.Logger;

/**
 * Loads one banner or interstitial: asks the request's networks one after the other, in priority
 * order, and keeps the first that loads. A network that fails, throws or passes its timeout is
 * destroyed and the next one is asked. Runs on the main thread.
 */
final class OrderedLoad {

    /** Told of the load's end and of the kept ad's events. */
    interface Callback {

        void onLoaded(NetworkConfig network);

        void onFailed();

        void onShown(NetworkConfig network);

        void onClicked(NetworkConfig network);

        void onDismissed(NetworkConfig network);
    }

    private final MediationRequest request;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts before the first network, so the first next() asks index 0.
     */
    private int index = -1;
    private boolean cancelled = false;

    OrderedLoad(MediationRequest request, Callback callback) {
        this.request = request;
        this.callback = callback;
    }

    void start() {
        // Posting keeps even the first step, and an immediate onFailed, off the caller's stack and
        // on the main thread.
        this.handler.post(this::next);
    }

    /** Stops asking; an ad that loads afterwards is destroyed. */
    void cancel() {
        // Only sets a flag: an attempt in flight still runs, a failure no longer moves on, and an
        // ad that loads late is destroyed.
        this.cancelled = true;
    }

    private void next() {
        if (this.cancelled) {
            return;
        }
        // With two networks, index goes 0, then 1, then 2, which ends the load with onFailed; an
        // empty list fails on the first call.
        if (++this.index >= this.request.networks.size()) {
            this.callback.onFailed();
            return;
        }
        new Attempt(this.request.networks.get(this.index)).start();
    }

    /** One network's try. */
    private final class Attempt implements LoadListener, Runnable {

        private final NetworkConfig network;
        private boolean ended = false;
        private boolean kept = false;

        Attempt(NetworkConfig network) {
            this.network = network;
        }

        void start() {
            this.network.adapter.setLoadListener(this);
            try {
                this.network.adapter.load();
            } catch (Throwable e) {
                Logger.error("Error caught when loading ad from network '%s'. Mediation will continue.", this.network.name, e);
                // A load that throws is handled like a reported failure, so the next network is
                // still asked.
                this.onAdFailed(e.getMessage(), false);
                return;
            }
            if (!this.ended) {
                // The attempt itself is the timeout runnable; with default settings it fires after
                // 10000 ms.
                OrderedLoad.this.handler.postDelayed(this, this.network.requestParams.getTimeout(OrderedLoad.this.request.adType));
            }
        }

        /** The timeout. */
        @Override
        public void run() {
            this.onAdFailed("timeout", false);
        }

        @Override
        public void onAdLoaded() {
            // Results are posted so that listener calls from any thread are handled on the main
            // thread, in order. ended lets the first of loaded, failed and timeout win and makes
            // the rest be ignored.
            OrderedLoad.this.handler.post(() -> {
                if (this.ended) {
                    return;
                }
                this.ended = true;
                // Drops the pending timeout so it cannot fail an attempt that has already ended.
                OrderedLoad.this.handler.removeCallbacks(this);
                if (OrderedLoad.this.cancelled) {
                    this.network.adapter.destroy();
                    return;
                }
                this.kept = true;
                OrderedLoad.this.callback.onLoaded(this.network);
            });
        }

        @Override
        public void onAdFailed(final String reason, boolean noFill) {
            OrderedLoad.this.handler.post(() -> {
                if (this.ended) {
                    return;
                }
                this.ended = true;
                OrderedLoad.this.handler.removeCallbacks(this);
                Logger.info("Network '%s' did not load (%s). Mediation will continue.", this.network.name, reason);
                try {
                    // A destroy that throws is only logged, so it cannot stop the next network
                    // from being asked.
                    this.network.adapter.destroy();
                } catch (Throwable e) {
                    Logger.error("Cannot destroy the adapter of network '%s'", this.network.name, e);
                }
                OrderedLoad.this.next();
            });
        }

        @Override
        public void onAdShown() {
            // Shown, clicked and dismissed are not posted; they reach the callback on whatever
            // thread the adapter calls from.
            if (this.kept) {
                OrderedLoad.this.callback.onShown(this.network);
            }
        }

        @Override
        public void onAdClicked() {
            if (this.kept) {
                OrderedLoad.this.callback.onClicked(this.network);
            }
        }

        @Override
        public void onAdDismissed() {
            if (this.kept) {
                OrderedLoad.this.callback.onDismissed(this.network);
            }
        }
    }
}
