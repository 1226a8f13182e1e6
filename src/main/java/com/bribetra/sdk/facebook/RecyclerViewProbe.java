package com.bribetra.sdk.facebook;

/**
 * "Sonde" instanciée par NativeAdInstance afin de vérifier que l'application
 * dispose bien de la lib recyclerview-v7.
 * En cas d'échec, on effectue un signalement d'erreur.
 */
public final class RecyclerViewProbe {
}
