// Stand-in for the Pangle (PAG) SDK (not the real SDK): only the members this project calls.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's key-value store, kept in the app's SharedPreferences. */
public final class c_2 {
    private static final String FILE = "pangle_sdk_prefs";

    private final SharedPreferences prefs;

    private c_2(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The store of this context; with no context (SDK not initialized) it keeps nothing. */
    public static c_2 a(Context context) {
        return new c_2(context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE));
    }

    public String b(String key, String defaultValue) {
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public void a(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }
}
