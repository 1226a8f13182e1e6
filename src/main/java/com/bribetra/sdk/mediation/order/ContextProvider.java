/*
 * Supplies an Android Context to code that asks for one.
 */
package com.bribetra.sdk.mediation.order;

import android.content.Context;

public interface ContextProvider {

    Context getContext();

}
