// Stand-in for the Five (LINE Ads) SDK public API (not the real SDK): only the members this project calls.
package com.elvovia.ad;

import android.content.Context;

public class FiveAd {
    /** Test switch: while true, every Five ad load fails through FiveAdLoadListener.onFiveAdLoadError. */
    public static boolean failNextLoads;

    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, FiveAdConfig config) {
        initialized = true;
    }
}
