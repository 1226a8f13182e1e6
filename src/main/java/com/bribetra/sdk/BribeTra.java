/*
 * Reads the ad settings once, builds a provider for each network whose SDK and settings are
 * usable, and turns each ad request into a priority-ordered list of adapters. Banner and
 * Interstitial hand that list to OrderedLoad and react to its callbacks, so every load goes
 * through request, which itself calls start. The settings and the provider map are static and
 * guarded by the class lock. The interstitial state is static too and shared by every activity.
 */
package com.bribetra.sdk;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.adapter.AdRequestParams;
import com.bribetra.sdk.adapter.AdapterBridge;
import com.bribetra.sdk.avocarrot.AvocarrotProvider;
import com.bribetra.sdk.facebook.FacebookNetwork;
import com.bribetra.sdk.model.mediation.MediationRequest;
import com.bribetra.sdk.model.mediation.MediationSession;
import com.bribetra.sdk.model.mediation.NetworkConfig;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.aerserv.AerServProvider;
import com.bribetra.sdk.inmobi.InMobiAdapter;
import com.bribetra.sdk.mailru.MyTargetAdapter;
import com.bribetra.sdk.startapp.StartAppProvider;
import com.bribetra.sdk.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

/**
 * The SDK's entry point. Its settings (the stand-in for the BribeTra server) ship in the app's
 * assets as bribetra.json: "providers" holds each network's own settings by network name, and
 * "banner", "interstitial" and "native" list, in priority order, the networks to ask for that ad
 * type, each as {"network": name, "params": placement settings}.
 */
public final class BribeTra {

    static final String SETTINGS_ASSET = "bribetra.json";

    static String appKey = null;
    /**
     * Null until start or configure runs. start treats a non-null value as already set up, so a
     * failed read leaves an empty object here rather than null.
     */
    static JSONObject settings = null;
    /** The configured providers by network name; a network whose SDK is missing is absent. */
    private static final Map<String, Object> providers = new LinkedHashMap<>();

    private BribeTra() {
    }

    /** Stores the app's key and sets the SDK up from its settings. */
    public static void setAppKey(String key) {
        appKey = key;
        // When no application is returned yet, setup waits for the first request, which calls
        // start with its own context.
        Context context = ActivityThread.currentApplication();
        if (context != null) {
            start(context);
        }
    }

    /** Sets the SDK up from the shipped settings, once. */
    static synchronized void start(Context context) {
        // The setup runs at most once per process, unless configure is called directly.
        if (settings != null) {
            return;
        }
        try (InputStream in = context.getAssets().open(SETTINGS_ASSET); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole stream one token; an empty asset makes next throw,
            // and that lands in the catch below.
            configure(context, new JSONObject(scanner.useDelimiter("\\A").next()));
        } catch (Exception e) {
            Logger.error("Cannot read the SDK settings '" + SETTINGS_ASSET + "'. No ad will load.", e);
            // The empty object stops later retries and makes every request find no networks, so no
            // ad loads.
            settings = new JSONObject();
        }
    }

    /** Creates and configures the six network providers from the given settings. */
    public static synchronized void configure(Context context, JSONObject json) {
        settings = json;
        // Clearing first means a second configure call drops any provider that fails this time.
        providers.clear();
        JSONObject params = json.optJSONObject("providers");
        if (params == null) {
            // With no providers object, every getJSONObject below throws, so each network is
            // logged as unavailable and skipped.
            params = new JSONObject();
        }
        // Providers get the application context, which outlives the caller's activity.
        Context app = context.getApplicationContext();
        // Each network has its own try that catches Throwable, so a missing SDK class or a missing
        // settings key drops only that network. put comes last, so a provider whose setup step
        // threw is never registered.
        try {
            FacebookNetwork facebook = new FacebookNetwork();
            // The setup steps and their order differ per network: here preInit must run before
            // init.
            facebook.preInit(app);
            facebook.init(app, params.getJSONObject(facebook.getName()));
            providers.put(facebook.getName(), facebook);
        } catch (Throwable e) {
            Logger.error("Network 'Facebook' is not available", e);
        }
        try {
            AvocarrotProvider avocarrot = new AvocarrotProvider();
            avocarrot.parseConfig(app, params.getJSONObject(avocarrot.getName()));
            avocarrot.initialize(app);
            providers.put(avocarrot.getName(), avocarrot);
        } catch (Throwable e) {
            Logger.error("Network 'Avocarrot' is not available", e);
        }
        try {
            AerServProvider aerServ = new AerServProvider();
            aerServ.configure(app, params.getJSONObject(aerServ.getName()));
            providers.put(aerServ.getName(), aerServ);
        } catch (Throwable e) {
            Logger.error("Network 'AerServ' is not available", e);
        }
        try {
            InMobiAdapter inMobi = new InMobiAdapter();
            inMobi.initWithConfig(app, params.getJSONObject(inMobi.getName()));
            providers.put(inMobi.getName(), inMobi);
        } catch (Throwable e) {
            Logger.error("Network 'InMobi' is not available", e);
        }
        try {
            MyTargetAdapter myTarget = new MyTargetAdapter();
            myTarget.initWithConfig(app, params.getJSONObject(myTarget.getName()));
            myTarget.initSdk(app);
            providers.put(myTarget.getName(), myTarget);
        } catch (Throwable e) {
            Logger.error("Network 'MailRu' is not available", e);
        }
        try {
            StartAppProvider startApp = new StartAppProvider();
            startApp.configure(app, params.getJSONObject(startApp.getName()));
            providers.put(startApp.getName(), startApp);
        } catch (Throwable e) {
            Logger.error("Network 'StartApp' is not available", e);
        }
    }

    /**
     * The networks of the settings for an ad type, in priority order, each with its adapter built
     * for the given context. A network that has no provider or no adapter for the type is passed over.
     */
    public static synchronized MediationRequest request(MediationSession adType, Context context) {
        // Reads the settings first if setAppKey could not.
        start(context);
        List<NetworkConfig> networks = new ArrayList<>();
        // The key is the lowercased type name, so INTERSTITIAL gives interstitial; Locale.ROOT
        // keeps this fixed in locales with other casing rules, such as Turkish.
        JSONArray entries = settings.optJSONArray(adType.name().toLowerCase(Locale.ROOT));
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            // A non-object entry, or one without a network name, gives null, which no provider
            // has, so it is logged and skipped.
            String name = entry == null ? null : entry.optString("network", null);
            Object provider = providers.get(name);
            if (provider == null) {
                Logger.info("Network '%s' has no settings or SDK. Mediation will continue.", name);
                continue;
            }
            try {
                // The catch also covers a provider of neither family, whose cast in create fails.
                // A null adapter means the network has no adapter for this type, and it is skipped
                // without a log.
                AdapterBridge adapter = AdapterBridge.create(name, provider, adType, context, entry.optJSONObject("params"));
                if (adapter != null) {
                    networks.add(new NetworkConfig(name, adapter, requestParams(provider)));
                }
            } catch (Throwable e) {
                Logger.error("Cannot create the %s adapter of network '%s'. Mediation will continue.", adType, name, e);
            }
        }
        // An empty list is valid; OrderedLoad then reports failure straight away.
        return new MediationRequest(adType, networks);
    }

    /**
     * Finds a provider's loader settings. For the mediation family it uses getConfig; otherwise it
     * takes the first non-null of the request, provider and general settings. When all are null it
     * falls back to AdRequestParams(null): a 10000 ms timeout, no ad cap and no blockers, so
     * OrderedLoad always has a timeout to read.
     */
    private static AdRequestParams requestParams(Object provider) {
        AdRequestParams params;
        if (provider instanceof com.bribetra.sdk.mediation.ExpirationPolicy) {
            params = ((com.bribetra.sdk.mediation.ExpirationPolicy) provider).getConfig();
        } else {
            ExpirationPolicy p = (ExpirationPolicy) provider;
            params = p.getRequestParams() != null ? p.getRequestParams()
                    : p.getProviderParams() != null ? p.getProviderParams() : p.getSettings();
        }
        return params != null ? params : new AdRequestParams(null);
    }

    /** Banners. */
    public static final class Banner {

        private Banner() {
        }

        /**
         * Loads a banner into the view: the banner networks are asked in order and the first
         * one loaded is shown, in place of the view's earlier banner.
         */
        public static void load(final BannerView view) {
            // Cancelling makes the old load stop and destroy any ad that loads later, so two loads
            // never race for this view.
            if (view.pending != null) {
                view.pending.cancel();
            }
            // request runs here on the calling thread; OrderedLoad then asks the networks on the
            // main thread.
            view.pending = new OrderedLoad(request(MediationSession.BANNER, view.getContext()), new OrderedLoad.Callback() {

                @Override
                public void onLoaded(NetworkConfig network) {
                    view.pending = null;
                    if (view.network != null) {
                        // The old banner's adapter is destroyed before its view is removed and
                        // replaced.
                        view.network.adapter.destroy();
                    }
                    view.removeAllViews();
                    view.network = network;
                    View banner = network.adapter.getView();
                    // A view can have only one parent, and addView throws if the banner is still
                    // attached elsewhere.
                    if (banner.getParent() instanceof ViewGroup) {
                        ((ViewGroup) banner.getParent()).removeView(banner);
                    }
                    view.addView(banner);
                }

                @Override
                public void onFailed() {
                    view.pending = null;
                    Logger.info("No banner network loaded.");
                }

                @Override
                public void onShown(NetworkConfig network) {
                }

                @Override
                public void onClicked(NetworkConfig network) {
                    Logger.info("Banner of network '%s' clicked.", network.name);
                }

                @Override
                public void onDismissed(NetworkConfig network) {
                }
            });
            view.pending.start();
        }
    }

    /** The interstitial, loaded ahead and shown later. */
    public static final class Interstitial {

        /** The network whose interstitial is loaded, until it is shown. */
        static NetworkConfig loaded = null;
        /** The network whose interstitial was last displayed. */
        static NetworkConfig displayed = null;
        /**
         * The load under way; show checks it to decide between showing now and waiting.
         */
        private static OrderedLoad pending = null;
        /** Set when show is called while the load is under way: the interstitial shows once loaded. */
        private static boolean showWhenLoaded = false;

        private Interstitial() {
        }

        /** Loads an interstitial: the interstitial networks are asked in order and the first loaded is kept. */
        public static void load(Activity activity) {
            // Cancelling the older load destroys whatever it loads later. showWhenLoaded is
            // cleared so that a show asked for during that load does not carry over.
            if (pending != null) {
                pending.cancel();
            }
            showWhenLoaded = false;
            // The callbacks keep this activity, so a deferred show uses the activity given to
            // load, not the one given to show.
            pending = new OrderedLoad(request(MediationSession.INTERSTITIAL, activity), new OrderedLoad.Callback() {

                @Override
                public void onLoaded(NetworkConfig network) {
                    // pending must be null before show runs below, or show would only set
                    // showWhenLoaded again and return.
                    pending = null;
                    if (loaded != null) {
                        // An unshown interstitial from an earlier load is replaced and released.
                        loaded.adapter.destroy();
                    }
                    loaded = network;
                    if (showWhenLoaded) {
                        showWhenLoaded = false;
                        show(activity);
                    }
                }

                @Override
                public void onFailed() {
                    pending = null;
                    showWhenLoaded = false;
                    Logger.info("No interstitial network loaded.");
                }

                @Override
                public void onShown(NetworkConfig network) {
                    displayed = network;
                }

                @Override
                public void onClicked(NetworkConfig network) {
                    Logger.info("Interstitial of network '%s' clicked.", network.name);
                }

                @Override
                public void onDismissed(NetworkConfig network) {
                    // The shown interstitial is released once it is dismissed; show has already
                    // dropped it from loaded.
                    network.adapter.destroy();
                }
            });
            pending.start();
        }

        /** Shows the loaded interstitial, or the one being loaded once it loads. */
        public static void show(Activity activity) {
            NetworkConfig network = loaded;
            // While a load is under way, the show waits for it, even if an older interstitial is
            // loaded.
            if (pending != null) {
                showWhenLoaded = true;
                return;
            }
            if (network == null || !network.adapter.isLoaded()) {
                Logger.info("No interstitial loaded to show.");
                return;
            }
            // Cleared before showing, so the same ad is not shown twice and the next load does not
            // destroy it while it is on screen.
            loaded = null;
            network.adapter.show();
        }
    }
}
