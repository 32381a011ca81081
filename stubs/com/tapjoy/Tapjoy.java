// Stand-in for the Tapjoy SDK (not the real SDK): only the members this project calls.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    /** Test switch: while true, every placement content request fails through TJPlacementListener.onRequestFailure. */
    public static boolean failNextLoads;

    private static boolean connected;

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            if (listener != null) listener.onConnectSuccess();
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserConsent(String value) {
    }

    public static void setActivity(Activity activity) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    /** Returns a fixed token; the real SDK gets one from its servers. */
    public static String getUserToken() {
        return "stub-tapjoy-user-token";
    }
}
