// Stand-in for the HyBid (Verve/PubNative) SDK (not the real SDK): only the members this project calls.
package net.pubnative.lite.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class HyBid {
    /** Test switch: while true, every HyBid ad load fails through the ad's own load-failed callback. */
    public static boolean failNextLoads;
    /** Price every loaded HyBid ad reports through getBidPoints() (1000 points = 1 USD CPM). */
    public static int bidPoints = 1000;

    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitialisationFinished(true));
        }
    }
}
