/*
 * Gathers the interstitial methods of every adapter family into one interface of default no-ops,
 * so an adapter class implements only its own family's methods. A query an adapter does not
 * override answers false or null instead of throwing. Callers therefore have to handle null from
 * getConfig, getPolicy, getInstanceParams, getProvider and getAdapter.
 */
package com.bribetra.sdk.network;

import android.app.Activity;

import com.bribetra.sdk.common.exception.IntegrationException;
import com.bribetra.sdk.common.exception.InvalidInstanceParamsException;
import com.bribetra.sdk.core.exceptions.AdLoadException;
import com.bribetra.sdk.core.exceptions.ConfigException;
import com.bribetra.sdk.exception.adapter.ConfigParseException;
import com.bribetra.sdk.exception.adapter.PermissionException;
import com.bribetra.sdk.interstitial.InterstitialAdProvider;

import org.json.JSONObject;

/**
 * An interstitial adapter (Facebook, AerServ, StartApp, InMobi, myTarget). Each adapter overrides
 * the members of its own family; the others keep these empty defaults.
 */
public interface AdCallback extends CardShuffler {

    default void setActivity(Activity activity) {
    }

    default void destroy() {
    }

    default void show() {
    }

    /**
     * Null unless the adapter overrides it, so no caller may assume that an adapter has a config.
     */
    default AdConfig getConfig() {
        return null;
    }

    // Facebook

    default void load() throws AdLoadException {
    }

    default void setSessionListener(SessionManager listener) {
    }

    default void setLoadOptions(LoadOptions options) {
    }

    default void setListener(InterstitialAdProvider listener) {
    }

    default void loadConfig(JSONObject json) throws ConfigException {
    }

    default boolean isSizeSupported(int size) {
        return false;
    }

    default void loadInterstitial() {
    }

    /**
     * isLoaded, isAdLoaded and isReady are separate per family; a caller must ask the one the
     * adapter overrides, because the other two keep returning false.
     */
    default boolean isLoaded() {
        return false;
    }

    default ExpirationPolicy getPolicy() {
        return null;
    }

    // AerServ, StartApp

    default InstanceParams getInstanceParams() {
        return null;
    }

    /**
     * Returns the same ExpirationPolicy type as getPolicy and getAdapter; these are the families'
     * different spellings, and all three default to null.
     */
    default ExpirationPolicy getProvider() {
        return null;
    }

    default void setInstanceParams(JSONObject json) throws InvalidInstanceParamsException {
    }

    default boolean handleTrackingEvent(int event) {
        return false;
    }

    default void verifyIntegration() throws IntegrationException {
    }

    default void loadAd() {
    }

    default void setCallback(InterstitialAdProvider callback) {
    }

    default void setInstanceRequest(InstanceRequest request) {
    }

    default void setAdapterListener(AdapterListener listener) {
    }

    default boolean isAdLoaded() {
        return false;
    }

    // InMobi, myTarget

    default void requestPermissions() throws PermissionException {
    }

    default void setSessionManager(SessionManager listener) {
    }

    default void setEventListener(AdEventListener listener) {
    }

    default void parseConfig(JSONObject json) throws ConfigParseException {
    }

    default boolean isPrefetched(int maxStaleDays) {
        return false;
    }

    default boolean isReady() {
        return false;
    }

    default void destroyInterstitial() {
    }

    default ExpirationPolicy getAdapter() {
        return null;
    }

    default void showInterstitial() {
    }
}
