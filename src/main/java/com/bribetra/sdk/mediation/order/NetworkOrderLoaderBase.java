/*
 * Runs one mediation order for one ad type. start registers the loader with
 * LoadingConflictManager, sets itself on the timer as loader and timeout listener, and calls
 * reload, which locks and loads the networks the subclass selects. Every network end, whether from
 * onAdFailed, a success path or the timer, goes through onNetworkEnded, which frees the lock and
 * calls reload again. This object's monitor guards the maps, and the order ends exactly once:
 * finished is set, the loader stops, and the listener gets onLoaded if a network is LOADED and
 * then onFinished.
 */
package com.bribetra.sdk.mediation.order;

import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.model.mediation.MediationRequest;
import com.bribetra.sdk.model.mediation.NetworkConfig;
import com.bribetra.sdk.util.Logger;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mediation engine of an order loader: keeps one state per network, starts the networks that
 * the subclass selects (taking the network lock of LoadingConflictManager between ad types), arms
 * and hears the timeouts through the timer, and tells the listener how each network and the whole
 * order end.
 */
public abstract class NetworkOrderLoaderBase implements NetworkOrderLoader, OrderLoaderTimer.TimeoutListener {

    private final MediationRequest request;
    final OrderLoaderTimer timer;
    private final int concurrentLoadingNetworks;
    final int maxLoadsPerNetwork;
    /**
     * Starts true so that the first start call goes ahead; it is volatile because stop writes it
     * without taking the monitor.
     */
    volatile boolean stopped = true;
    LoadCallback callback = null;
    OrderLoaderListener listener = null;
    /**
     * Identity maps: two NetworkConfig objects with equal fields get separate states and counts,
     * so callers must pass the same instances that the request's list holds.
     */
    private final Map<NetworkConfig, NetworkLoadState> states = new IdentityHashMap<>();
    /**
     * Counts loadNetwork calls per network; reload takes back an increment when the call made no
     * load, and onAdFailed compares the count with maxLoadsPerNetwork.
     */
    private final Map<NetworkConfig, Integer> loadCounts = new IdentityHashMap<>();
    /**
     * Set only by reload when the order completes; after that reload returns at once, so
     * onFinished reaches the listener at most once.
     */
    private boolean finished = false;

    /**
     * contextProvider and timeoutSeconds are not read: the adapters come built for their context,
     * and each network's timeout comes from its settings (AdRequestParams.getTimeout).
     */
    protected NetworkOrderLoaderBase(
            MediationRequest request,
            OrderLoaderTimer timer,
            ContextProvider contextProvider,
            int concurrentLoadingNetworks,
            int maxLoadsPerNetwork,
            long timeoutSeconds
    ) {
        this.request = request;
        this.timer = timer;
        this.concurrentLoadingNetworks = concurrentLoadingNetworks;
        this.maxLoadsPerNetwork = maxLoadsPerNetwork;
    }

    protected abstract NetworkLoadState newState(NetworkConfig network);

    abstract boolean isEnoughLoaded();

    abstract void loadNetwork(NetworkConfig network);

    protected abstract List<NetworkConfig> selectNetworks();

    protected abstract boolean isCompleted();

    /** The networks in priority order. */
    final List<NetworkConfig> getNetworks() {
        return this.request.networks;
    }

    @Override
    public final synchronized NetworkLoadState getNetworkState(NetworkConfig network) {
        // The state is created on first lookup and kept from then on, so even a network outside
        // the request's list gets one.
        NetworkLoadState state = this.states.get(network);
        if (state == null) {
            state = this.newState(network);
            this.states.put(network, state);
        }
        return state;
    }

    @Override
    public final synchronized Map<String, NetworkLoadState> getStates() {
        // A LinkedHashMap keeps the request's priority order; two networks sharing a name end up
        // as one entry, and the later one wins.
        Map<String, NetworkLoadState> byName = new LinkedHashMap<>();
        for (NetworkConfig network : this.getNetworks()) {
            byName.put(network.name, this.getNetworkState(network));
        }
        return byName;
    }

    /** How many networks may load at once. */
    @Override
    public int getCount() {
        return this.concurrentLoadingNetworks;
    }

    final synchronized int getLoadCount(NetworkConfig network) {
        Integer count = this.loadCounts.get(network);
        return count == null ? 0 : count;
    }

    /** Done when enough is loaded or no network is left waiting or loading. */
    final boolean checkCompleted() {
        return this.isEnoughLoaded() || !this.hasMore();
    }

    @Override
    public final void setListener(OrderLoaderListener listener) {
        this.listener = listener;
    }

    @Override
    public final void start() {
        synchronized (this) {
            if (!this.stopped) {
                return;
            }
            this.stopped = false;
        }
        LoadingConflictManager conflicts = LoadingConflictManager.getInstance();
        synchronized (conflicts.loaders) {
            conflicts.loaders.add(this);
        }
        // The loader and the listener are set before startTimer, so even an early timeout already
        // reaches onTimeout.
        this.timer.setLoader(this);
        this.timer.setTimeoutListener(this);
        this.timer.startTimer();
        this.reload();
    }

    @Override
    public final void stop() {
        this.stopped = true;
        // Posted behind the timer's start, which creates the timer on the main looper.
        new Handler(Looper.getMainLooper()).post(this.timer::stopTimer);
        LoadingConflictManager conflicts = LoadingConflictManager.getInstance();
        synchronized (conflicts.loaders) {
            conflicts.loaders.remove(this);
        }
    }

    @Override
    public final boolean isStopped() {
        return this.stopped;
    }

    @Override
    public final synchronized boolean isReady() {
        return this.isCompleted();
    }

    @Override
    public final synchronized boolean hasMore() {
        // With an empty network list this returns false, and checkCompleted then reports the order
        // as done.
        for (NetworkConfig network : this.getNetworks()) {
            NetworkLoadState state = this.getNetworkState(network);
            if (state.isWaiting() || state.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final synchronized NetworkConfig getNetworkByState(LoadState state) {
        for (NetworkConfig network : this.getNetworks()) {
            if (this.getNetworkState(network).getState() == state) {
                return network;
            }
        }
        return null;
    }

    /** Goes on with the order: starts the networks the subclass selects, or ends the order. */
    @Override
    public final synchronized void reload() {
        // Returns at once after stop or once the order has ended, so the reload that closes each
        // later onNetworkEnded does nothing.
        if (this.stopped || this.finished) {
            return;
        }
        // again starts another selection round only after a network failed synchronously, because
        // the subclass may choose differently once that network is ERROR.
        boolean again = true;
        while (again && !this.isCompleted()) {
            again = false;
            for (NetworkConfig network : this.selectNetworks()) {
                NetworkLoadState state = this.getNetworkState(network);
                // A network that a nested reload already started is left alone.
                if (!state.isWaiting()) {
                    continue;
                }
                // When tryLock refuses, the network is parked as WAITING_FOR_OTHER_AD_TYPE and
                // skipped for this round.
                if (!LoadingConflictManager.getInstance().tryLock(this.request.adType, network)) {
                    state.setState(LoadState.WAITING_FOR_OTHER_AD_TYPE);
                    continue;
                }
                // The count rises before loadNetwork, so a failure reported synchronously inside
                // it already counts this attempt in onAdFailed's limit check.
                this.loadCounts.put(network, this.getLoadCount(network) + 1);
                this.loadNetwork(network);
                // Nothing was left to fetch: no load was made, so neither the count nor the lock stands.
                if (state.getState() == LoadState.WAITING) {
                    this.loadCounts.put(network, this.getLoadCount(network) - 1);
                    LoadingConflictManager.getInstance().onNetworkLoaded(this.request.adType, network.name);
                }
                // load() threw: loadNetwork marked the network ERROR, and no listener ends its load.
                if (state.getState() == LoadState.ERROR) {
                    if (this.listener != null) {
                        this.listener.onNetworkError(network);
                    }
                    LoadingConflictManager.getInstance().onNetworkLoaded(this.request.adType, network.name);
                    again = true;
                }
            }
        }
        // The loop can also stop without the order being complete; the order then stays open until
        // a network end calls reload again.
        if (!this.finished && this.isCompleted()) {
            this.finished = true;
            this.stop();
            if (this.listener != null) {
                if (this.getNetworkByState(LoadState.LOADED) != null) {
                    this.listener.onLoaded(this.request);
                }
                this.listener.onFinished(this.request);
            }
        }
    }

    @Override
    public final synchronized void onTimeout(NetworkConfig network) {
        NetworkLoadState state = this.getNetworkState(network);
        if (this.stopped || !state.isLoading()) {
            return;
        }
        Logger.error("Network '%s' timed out. Mediation will continue.", network.name);
        state.setState(LoadState.TIMEOUT);
        this.onNetworkEnded(network, LoadState.TIMEOUT);
    }

    void onNetworkLoadStarted(NetworkConfig network) {
    }

    void onNetworkLoadEnded(NetworkConfig network) {
    }

    final void notifyStateChanged(NetworkConfig network, LoadState state) {
        if (this.listener != null) {
            this.listener.onNetworkStateChanged(network, state);
        }
    }

    /** A network's load ended: tell the listener, free the network's lock, and go on. */
    final synchronized void onNetworkEnded(NetworkConfig network, LoadState state) {
        if (state == LoadState.LOADED && this.listener != null) {
            // Only LOADED raises onNetworkLoaded; every end state, LOADED included, then goes to
            // onNetworkStateChanged.
            this.listener.onNetworkLoaded(this.request, network);
        }
        this.notifyStateChanged(network, state);
        LoadingConflictManager.getInstance().onNetworkLoaded(this.request.adType, network.name);
        this.reload();
    }
}
