/*
 * Implements every callback interface the adapter families use and funnels each call into
 * loaded(), failed(), or the shown, clicked and dismissed events of the current LoadListener.
 * answered makes the load result one-shot: the first of loaded() or failed() wins until reset()
 * starts a new load. The bridges read and write answered, nativeAds and awaited directly, so these
 * package-visible fields are state shared with them.
 */
package com.bribetra.sdk.adapter;

import com.bribetra.sdk.AdItem;
import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.mediation.AdError;
import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.NetworkAdapter;
import com.bribetra.sdk.network.AdAdapter;
import com.bribetra.sdk.network.AdAdapterListener;
import com.bribetra.sdk.network.AdController;
import com.bribetra.sdk.network.AdapterError;
import com.bribetra.sdk.network.AdapterListener;
import com.bribetra.sdk.network.CardShuffler;
import com.bribetra.sdk.network.SdkError;
import com.bribetra.sdk.network.SessionManager;
import com.bribetra.sdk.interstitial.InterstitialAdCallback;
import com.bribetra.sdk.interstitial.InterstitialAdProvider;
import com.bribetra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The listener that the core hands to a network's adapter, of every listener type the adapter
 * families call. It turns each call into the core's load result (once per load) or event.
 */
final class NetworkEvents implements SessionManager, AdAdapterListener, InterstitialAdProvider, AdapterListener,
        com.bribetra.sdk.network.nativeads.NativeAdListener, com.bribetra.sdk.network.nativead.NativeAdListener,
        AdLoadListener {

    private final String networkName;
    /**
     * May be null; every forward checks it first, so events that arrive before setListener are
     * dropped.
     */
    private LoadListener listener = null;
    /** Set once the current load has a result; a later "loaded" changes nothing. */
    boolean answered = false;
    /**
     * Set only by loaded(); failed() leaves it false.
     */
    boolean loaded = false;
    /** Native ads handed over with their load (Avocarrot). */
    final List<Object> nativeAds = new ArrayList<>();
    /** Native ad requests still unanswered: Avocarrot answers each of its one-ad requests on its own. */
    int awaited = 0;

    NetworkEvents(String networkName) {
        this.networkName = networkName;
    }

    void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /** A new load starts. */
    void reset() {
        // Does not touch nativeAds or awaited.
        this.answered = false;
        this.loaded = false;
    }

    void loaded() {
        LoadListener l = this.listener;
        // A second load signal, such as a later poll or another ad, is ignored.
        if (this.answered) {
            return;
        }
        this.answered = true;
        this.loaded = true;
        if (l != null) {
            l.onAdLoaded();
        }
    }

    void failed(String reason, boolean noFill) {
        LoadListener l = this.listener;
        // Only the first result reaches the listener; an error after a success or after another
        // error is only logged, and loaded keeps its value.
        if (!this.answered) {
            this.answered = true;
            if (l != null) {
                l.onAdFailed(reason, noFill);
            }
        } else {
            Logger.error("Network '%s' reported an error after its load: %s", this.networkName, reason);
        }
    }

    private void shown() {
        LoadListener l = this.listener;
        if (l != null) {
            l.onAdShown();
        }
    }

    private void clicked() {
        LoadListener l = this.listener;
        if (l != null) {
            l.onAdClicked();
        }
    }

    private void dismissed() {
        LoadListener l = this.listener;
        if (l != null) {
            l.onAdDismissed();
        }
    }

    // Facebook, InMobi, myTarget

    @Override
    public void onReady() {
        this.loaded();
    }

    @Override
    public void onError(SdkError error) {
        // Only an out-of-inventory reason counts as no fill; every other reason is reported as a
        // plain failure.
        this.failed(error.message, error.reason == SdkError.Reason.NO_MORE_INVENTORY);
    }

    @Override
    public void onLoad(CardShuffler adapter) {
        this.loaded();
    }

    @Override
    public void onError(CardShuffler adapter, Exception e) {
        // An exception carries no fill information, so noFill is always false here, and
        // getMessage() may return null.
        this.failed(e.getMessage(), false);
    }

    @Override
    public void onClick(CardShuffler adapter) {
        this.clicked();
    }

    @Override
    public void onDismiss(CardShuffler adapter) {
        this.dismissed();
    }

    @Override
    public void onShow(CardShuffler adapter) {
        this.shown();
    }

    @Override
    public void onClick(AdAdapter adapter, boolean sendClick) {
        this.clicked();
    }

    // Interstitial listener of the Facebook adapter, which reports its display through show()

    @Override
    public void setCallback(InterstitialAdCallback callback) {
    }

    /**
     * Both callback setters ignore their argument, so nothing is ever stored or called back
     * through them.
     */
    @Override
    public void setCallback(InterstitialAdCallback callback, AdController adController) {
    }

    @Override
    public void show() {
        this.shown();
    }

    @Override
    public void onError(CardShuffler adapter, SdkError error) {
        this.failed(error.message, false);
    }

    @Override
    public void onDismissed(CardShuffler adapter) {
        this.dismissed();
    }

    // AerServ, StartApp

    @Override
    public void onError(AdapterError error) {
        // This family's error carries no fill flag, so noFill is always false.
        this.failed(error.message, false);
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        this.clicked();
    }

    // Facebook native

    @Override
    public void onClick(AdItem item) {
        this.clicked();
    }

    // Avocarrot

    @Override
    public void onAdLoaded(NetworkAdapter adapter) {
        this.loaded();
    }

    @Override
    public void onAdLoaded(Object ad, NetworkAdapter adapter) {
        // Each native ad is kept even if the load has already been answered. The load counts as
        // done when the last awaited request answers: with awaited 2, the first ad makes it 1 and
        // waits, and the second makes it 0, which fires loaded().
        this.nativeAds.add(ad);
        if (--this.awaited <= 0) {
            this.loaded();
        }
    }

    @Override
    public void onAdClicked(NetworkAdapter adapter) {
        this.clicked();
    }

    @Override
    public void onAdClicked(Object ad, NetworkAdapter adapter) {
        this.clicked();
    }

    @Override
    public void onAdImpression(NetworkAdapter adapter) {
        this.shown();
    }

    @Override
    public void onAdError(AdError error) {
        // Each error counts as one answered request, and nothing is reported while others are
        // outstanding. With 3 requests, the answers ad, error, error leave awaited at 0 with one
        // ad, so the load succeeds. Three errors fail it, and the last error's type decides
        // noFill. On the banner and interstitial paths awaited is 0, so the first error goes
        // straight through.
        if (--this.awaited > 0) {
            return;
        }
        if (!this.nativeAds.isEmpty()) {
            this.loaded();
        } else {
            this.failed(error.message, error.type == AdError.ErrorType.NO_FILL);
        }
    }
}
