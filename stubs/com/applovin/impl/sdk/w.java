// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.impl.sdk;

import android.util.Log;

/** The SDK's internal logger. */
public class w {
    /** Whether the SDK logs; the stand-in always does. */
    public static boolean a() {
        return true;
    }

    public void b(String tag, String message) {
        Log.d(tag, message);
    }

    public void e(String tag, String message) {
        Log.e(tag, message);
    }
}
