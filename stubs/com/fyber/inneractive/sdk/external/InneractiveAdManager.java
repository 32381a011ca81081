// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): only the members this project calls.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InneractiveAdManager {
    /** Test switch: while true, every ad spot request answers through onInneractiveFailedAdRequest (NO_FILL). */
    public static boolean failNextLoads;

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        post(() -> {
            if (listener != null) listener.onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY);
        });
    }

    public static void setGdprConsent(boolean consent) {}

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
