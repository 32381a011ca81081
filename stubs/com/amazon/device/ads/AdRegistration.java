// Stand-in for the Amazon Publisher Services (APS) SDK (not the real SDK): only the members this project calls.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdRegistration {
    /** Test switch: while true, every DTBAdRequest.loadAd answers through DTBAdCallback.onFailure. */
    public static boolean failNextLoads;

    private static AdRegistration instance;
    private final String appKey;

    private AdRegistration(String appKey) { this.appKey = appKey; }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) instance = new AdRegistration(appKey);
        return instance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {}
    public static void setMRAIDSupportedVersions(String[] versions) {}
    public static void setMRAIDPolicy(MRAIDPolicy policy) {}

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
