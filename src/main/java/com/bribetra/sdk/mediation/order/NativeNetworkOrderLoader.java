/*
 * Loads native ads from an ordered list of networks until a target number of ads is collected,
 * building on NetworkOrderLoaderBase. selectNetworks picks which not-yet-finished networks to
 * start, up to the count from getCount. loadNetwork asks each picked network only for the ads
 * still missing after the networks ahead of it. NativeAdLoadListener records how many ads came
 * back and cancels that network's timeout. isEnoughLoaded, which shouldLoad also uses, decides
 * when the collected ads are enough, reading per-network NativeNetworkLoadState objects made by
 * newState.
 */
package com.bribetra.sdk.mediation.order;

import com.bribetra.sdk.exception.load.NetworkLoadException;
import com.bribetra.sdk.model.mediation.MediationRequest;
import com.bribetra.sdk.model.mediation.NetworkConfig;
import com.bribetra.sdk.adapter.AdRequestParams;
import com.bribetra.sdk.adapter.nativead.NativeAdAdapter;
import com.bribetra.sdk.util.ErrorReporter;
import com.bribetra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NativeNetworkOrderLoader extends NetworkOrderLoaderBase {

    MediationRequest mediation;
    /**
     * Target total of native ads across all networks; at zero or below, selectNetworks drops every
     * network.
     */
    private int limit;
    /**
     * Always true here; passed to each NativeAdLoadListener this loader creates.
     */
    private boolean retryable;

    public NativeNetworkOrderLoader(
            MediationRequest mediation,
            int limit,
            OrderLoaderTimer timer,
            ContextProvider contextProvider,
            int nativeMediationNumberOfConcurrentLoadingNetwork,
            int nativeMediationMaxNumberOfLoadPerNetwork,
            long nativeMediationTimeoutSeconds
    ) {
        super(
                mediation,
                timer,
                contextProvider,
                nativeMediationNumberOfConcurrentLoadingNetwork,
                nativeMediationMaxNumberOfLoadPerNetwork,
                nativeMediationTimeoutSeconds
        );

        this.mediation = mediation;
        this.limit = limit;
        this.retryable = true;
    }

    @Override
    protected final NetworkLoadState newState(NetworkConfig network) {
        // Every cast to NativeNetworkLoadState in this class assumes the state came from here.
        return new NativeNetworkLoadState(network);
    }


    /**
     * Permet de déterminer si les publicités ont été chargées ou si les chargements
     * par chaque réseaux ont toutes été effectuées.
     *
     * @return true: les publicités ont été chargées ou tous les appels de chargement se sont
     * terminés
     */
    @Override
    final boolean isEnoughLoaded() {
        // Walks networks in order, adding up their ad counts and noting whether any network seen
        // so far is waiting or loading.
        int adCount = 0;
        boolean isAnyNetworkWaitingForResponse = false;
        boolean isAnyNetworkStillLoading = false;

        for (NetworkConfig network : this.getNetworks()) {
            NativeNetworkLoadState state = (NativeNetworkLoadState) this.getNetworkState(network);

            if (state.isWaiting()) {
                isAnyNetworkWaitingForResponse = true;
            }

            if (state.isLoading()) {
                isAnyNetworkStillLoading = true;
            }

            adCount += state.getAdCount();

            // Once the running sum reaches the limit, later networks are ignored. With limit 3, A
            // with 2 ads, B waiting and C with 1 ad, the sum hits 3 at C and the result is false
            // because B is still waiting.
            if (adCount >= limit) {
                return !isAnyNetworkWaitingForResponse && !isAnyNetworkStillLoading;
            }
        }

        // With the limit not reached, all networks must be settled and at least one ad must exist.
        return !isAnyNetworkWaitingForResponse && !isAnyNetworkStillLoading && adCount > 0;
    }

    /**
     * Permet le chargement réel du réseau, en réalité cette méthode va simplement requêter le
     * chargement au réseau.
     *
     * @param network reseau à charger
     */
    @Override
    final void loadNetwork(final NetworkConfig network) {
        NetworkLoadState networkState = this.getNetworkState(network);

        // Setting LOADING also stamps loadStartTime.
        networkState.setState(LoadState.LOADING);

        // Counts only ads held by networks ordered before this one, stopping early once the limit
        // is covered. With limit 5 and earlier networks holding 2 and 1 ads, alreadyLoaded is 3.
        int alreadyLoaded = 0;
        for (NetworkConfig otherNetwork : this.getNetworks()) {
            if (alreadyLoaded >= this.limit) {
                break;
            }

            if (otherNetwork == network) {
                break;
            }

            alreadyLoaded += ((NativeNetworkLoadState) this.getNetworkState(otherNetwork))
                    .getAdCount();
        }

        int defaultLimit = this.limit - alreadyLoaded;

        AdRequestParams nativeAdRequestParams = network.requestParams;
        int adLimit;

        // An adLimit of 0 counts as unset, so the remaining share is used instead.
        if (nativeAdRequestParams != null && nativeAdRequestParams.adLimit != 0) {
            adLimit = nativeAdRequestParams.adLimit;
        } else {
            adLimit = defaultLimit;
        }

        // Per-network cap never exceeds what is still missing. With 2 ads missing and adLimit 4,
        // limit is 2.
        int limit = Math.min(this.limit - alreadyLoaded, adLimit);

        // Nothing left to fetch: the network waits again, with no timeout and no start or end
        // notification.
        if (limit <= 0) {
            networkState.setState(LoadState.WAITING);
            return;
        }

        // The listener is attached before load() so that any callback made during load reaches it.
        try {
            NativeAdLoadListener nativeAdLoadListener = new NativeAdLoadListener(
                    this,
                    network,
                    this.callback,
                    this.retryable
            );

            ((NativeAdAdapter) network.adapter).setAdCount(limit);
            network.adapter.setLoadListener(nativeAdLoadListener);
            this.onNetworkLoadStarted(network);
            network.adapter.load();
        } catch (NetworkLoadException e) {
            // NetworkLoadException is only logged; the network is marked ERROR.
            Logger.error(
                    "Error caught when loading ad from network '%s'. Mediation will continue.",
                    network.name, e
            );

            networkState.setState(LoadState.ERROR);
        } catch (Throwable e) {
            Logger.error(
                    "Error caught when loading ad from network '%s'. Mediation will continue.",
                    network.name, e
            );

            // Any other throwable is also sent to ErrorReporter before the network is marked
            // ERROR.
            ErrorReporter.report(
                    "NetworkOrderLoader.loadNetwork",
                    network.name,
                    this.mediation.adType,
                    e
            );

            networkState.setState(LoadState.ERROR);
        }

        // If the listener already settled the state during load(), or the call failed, no timeout
        // is scheduled.
        if (networkState.getState() == LoadState.LOADING) {
            this.timer.scheduleTimeout(network, network.requestParams.getTimeout(this.mediation.adType));
        }

        // Runs on both the success and the error path, pairing with onNetworkLoadStarted, which is
        // only reached when the try block gets that far.
        this.onNetworkLoadEnded(network);

        if (networkState.getState() == LoadState.ERROR) {
            // Only ERROR is announced here; successful results are announced by the listener.
            this.notifyStateChanged(network, networkState.getState());
        }
    }

    @Override
    protected final List<NetworkConfig> selectNetworks() {
        // Works on a copy so removals leave the loader's own list untouched.
        List<NetworkConfig> networks = new ArrayList<>(this.getNetworks());
        List<String> loadingNetworks = new ArrayList<>();
        List<String> timedoutNetworks = new ArrayList<>();
        int networkCount = 0;
        // Cap on networks that may be loading at once, counting those already in flight.
        int maxNumberOfNetwork = super.getCount();
        Iterator<NetworkConfig> i = networks.iterator();

        while (i.hasNext()) {
            NetworkConfig network = i.next();
            NetworkLoadState networkState = this.getNetworkState(network);
            boolean toRemove;

            // A name already picked, already loading or timed out in this pass drops any later
            // entry with the same name.
            toRemove = loadingNetworks.contains(network.name) || timedoutNetworks.contains(network.name);

            // isBlocked gets the names gathered so far in this pass, so its answer depends on list
            // order.
            if (!toRemove) {
                //si le reseau est bloqué car un autre reseau l'utilise.
                toRemove = network.requestParams.isBlocked(this.mediation.adType, loadingNetworks);
            }

            if (!toRemove) {
                // si le réseau est déja chargé
                toRemove = networkState.isLoaded();
            }

            if (!toRemove) {
                if (this.limit <= 0) {
                    toRemove = true;
                }
            }

            if (!toRemove) {
                // Networks already loading use up a slot but are not returned, since they need no
                // new start.
                if (networkState.isLoading()) {
                    networkCount++;
                    loadingNetworks.add(network.name);

                    toRemove = true;
                } else {
                    // Finished states are skipped; a TIMEOUT also bars later entries with that
                    // name.
                    if (networkState.getState().finished) {
                        if (networkState.getState() == LoadState.TIMEOUT) {
                            timedoutNetworks.add(network.name);
                        }

                        toRemove = true;
                    } else {
                        // With a cap of 2 and A loading, B waiting and C waiting, A takes one
                        // slot, B is returned and takes the second, and C is dropped.
                        if (networkCount < maxNumberOfNetwork) {
                            networkCount++;
                            loadingNetworks.add(network.name);
                        } else {
                            toRemove = true;
                        }
                    }
                }
            }

            if (toRemove) {
                i.remove();
            }
        }

        return networks;
    }

    @Override
    protected final boolean isCompleted() {
        // Completion is decided entirely by the base class check.
        return this.checkCompleted();
    }

    /**
     * OrderLoaderTimerAndroid calls refresh on its loader every tick; this loader has nothing to
     * update.
     */
    @Override
    public final void refresh() {
        // do nothing
    }

    @Override
    public final boolean shouldLoad() {
        // Loading is reported as wanted once isEnoughLoaded holds.
        return this.isEnoughLoaded();
    }

    /**
     * Inner listener that turns one network's load result into its ad count and final state.
     */
    public final class NativeAdLoadListener extends NativeAdLoaderBase {

        public NativeAdLoadListener(
                NetworkOrderLoader orderLoader,
                NetworkConfig network,
                LoadCallback callback,
                boolean retryable
        ) {
            super(orderLoader,
                    network,
                    callback,
                    retryable
            );
        }

        @Override
        public final void onAdLoaded() {
            NetworkConfig network = this.network;

            // Without an adapter there are no ads to read, so the callback is ignored.
            if (network.adapter == null) {
                return;
            }

            NetworkOrderLoaderBase orderLoader = NativeNetworkOrderLoader.this;

            // A stopped loader ignores late results and leaves their state as it is.
            if (orderLoader.stopped) {
                return;
            }

            // Cancelled first so the timer does not later report a timeout for a network that
            // answered.
            orderLoader.timer.cancelTimeout(network);

            try {
                NativeNetworkLoadState networkState = (NativeNetworkLoadState) NativeNetworkOrderLoader.this.getNetworkState(
                        network);
                List<?> nativeAds =
                        ((NativeAdAdapter) network.adapter).getNativeAds();

                // The ad count is what isEnoughLoaded and loadNetwork add up; an empty list ends
                // as NO_MORE_INVENTORY, and LOADED also stamps loadedTime.
                networkState.adCount = nativeAds.size();
                networkState.setState(nativeAds.size() > 0 ? LoadState.LOADED : LoadState.NO_MORE_INVENTORY);

                this.notifyLoaded(network);
            } catch (Throwable e) {
                Logger.error(
                        "Error caught when retrieving native ad for '%s'. Mediation will continue.",
                        network.name
                );

                ErrorReporter.report(
                        "NativeAdNetworkOrderLoader#NativeAdLoadingStateListener.onAdLoaded",
                        NativeNetworkOrderLoader.this.mediation.adType,
                        e
                );
                // The network's load ends as a failed one.
                this.onAdFailed(e.getMessage(), false);
            }
        }
    }
}
