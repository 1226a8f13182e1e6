// Stand-in for Google Play services' Instance ID (com.google.android.gms.iid.InstanceID): hands out
// a registration token per sender, made from an install id kept in the app's preferences.
// Only the members the app calls.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final SharedPreferences store;

    private InstanceID(Context context) {
        store = context.getApplicationContext().getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String id = store.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("id", id).commit();
        }
        // Built locally from the stored id, the scope and a hash of the sender, while the real
        // getToken gets its token from Google's servers.
        return id + ":" + scope + ":" + Integer.toHexString(authorizedEntity.hashCode());
    }
}
