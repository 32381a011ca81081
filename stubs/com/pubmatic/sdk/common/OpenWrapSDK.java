// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    /** Test switch: while true, every OpenWrap ad load fails through the listener's failed-to-load callback. */
    public static boolean failNextLoads;

    private static POBApplicationInfo applicationInfo;

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }
}
