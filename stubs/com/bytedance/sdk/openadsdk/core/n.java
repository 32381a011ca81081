// Stand-in for the Pangle (PAG) SDK (not the real SDK): only the members this project calls.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/** The SDK's internal container: its context and its settings. */
public final class n {
    private static final Settings SETTINGS = new Settings();

    private n() {
    }

    /** The context given to PAGSdk.init, or null before it. */
    public static Context a() {
        return PAGSdk.getContext();
    }

    public static Settings d() {
        return SETTINGS;
    }

    /** The SDK settings (the real SDK gets them from its server). */
    public static final class Settings {
        private Settings() {
        }

        /** Whether the SDK may use this device field (e.g. "gaid"); the stand-in allows all. */
        public boolean z(String key) {
            return true;
        }
    }
}
