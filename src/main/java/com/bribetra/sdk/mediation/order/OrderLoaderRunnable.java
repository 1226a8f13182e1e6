/*
 * Runnable that calls reload on one NetworkOrderLoader, letting the reload run on another thread.
 */
package com.bribetra.sdk.mediation.order;

final class OrderLoaderRunnable implements Runnable {

    final NetworkOrderLoader loader;

    OrderLoaderRunnable(LoadingConflictManager loadingConflictManager, NetworkOrderLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // Clears and restarts the loader's network load states.
        this.loader.reload();
    }
}
