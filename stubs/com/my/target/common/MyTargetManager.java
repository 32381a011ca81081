// Stand-in for the myTarget SDK (not the real SDK): only the members this project calls.
package com.my.target.common;

import android.content.Context;

public class MyTargetManager {
    /** Test switch: while true, every myTarget ad load fails through the listener's onNoAd. */
    public static boolean failNextLoads;

    public static void initSdk(Context context) {
    }
}
