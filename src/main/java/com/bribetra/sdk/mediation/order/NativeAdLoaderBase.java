/*
 * An adapter's failure report enters onAdFailed, which holds the loader's lock while it cancels
 * the network's timeout and picks the network's next state. It then calls the loader's
 * onNetworkEnded through notifyLoaded, which frees the network lock and runs reload. A network put
 * back to WAITING can therefore start again within the same call.
 */
package com.bribetra.sdk.mediation.order;

import com.bribetra.sdk.adapter.LoadListener;
import com.bribetra.sdk.model.mediation.NetworkConfig;

/**
 * Hears one network's load for an order loader. The success path is the subclass's; a failure
 * marks the network ERROR or NO_MORE_INVENTORY, or WAITING for another try while retryable and
 * under the loader's per-network load limit.
 */
public abstract class NativeAdLoaderBase implements LoadListener {

    final NetworkOrderLoaderBase orderLoader;
    protected final NetworkConfig network;
    private final boolean retryable;

    protected NativeAdLoaderBase(NetworkOrderLoader orderLoader, NetworkConfig network, LoadCallback callback, boolean retryable) {
        // This cast throws ClassCastException for any NetworkOrderLoader that does not extend
        // NetworkOrderLoaderBase, whose package fields are read below.
        this.orderLoader = (NetworkOrderLoaderBase) orderLoader;
        this.network = network;
        this.retryable = retryable;
    }

    @Override
    public void onAdFailed(String reason, boolean noFill) {
        NetworkOrderLoaderBase loader = this.orderLoader;
        synchronized (loader) {
            NetworkLoadState state = loader.getNetworkState(this.network);
            // A failure after a timeout or after the loader stopped changes nothing.
            if (loader.stopped || !state.isLoading()) {
                return;
            }
            loader.timer.cancelTimeout(this.network);
            // With maxLoadsPerNetwork 2, a retryable failure that is not noFill returns the
            // network to WAITING after the first load (count 1); after the second load (count 2)
            // it becomes ERROR.
            boolean retry = this.retryable && !noFill
                    && loader.getLoadCount(this.network) < loader.maxLoadsPerNetwork;
            state.setState(retry ? LoadState.WAITING : noFill ? LoadState.NO_MORE_INVENTORY : LoadState.ERROR);
            if (state.getState() == LoadState.ERROR && loader.listener != null) {
                loader.listener.onNetworkError(this.network);
            }
            this.notifyLoaded(this.network);
        }
    }

    /** Tells the loader's listener how the network's load ended, then goes on. */
    void notifyLoaded(NetworkConfig network) {
        this.orderLoader.onNetworkEnded(network, this.orderLoader.getNetworkState(network).getState());
    }
}
