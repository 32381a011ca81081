// Stand-in for the Chartboost SDK (not the real SDK): only the members this project calls.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.privacy.model.GDPR;

public class Chartboost {
    /** Test switch: while true, every Chartboost cache() answers through onAdLoaded with a CacheError. */
    public static boolean failNextLoads;

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        post(() -> {
            if (callback != null) callback.onStartCompleted(null);
        });
    }

    public static void addDataUseConsent(Context context, GDPR consent) {}
    public static void setLoggingLevel(LoggingLevel level) {}

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
