// Stand-in for the Vungle 6 SDK (not the real SDK): only the members this project calls.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.vungle.warren.error.VungleException;
import java.util.HashSet;
import java.util.Set;

public class Vungle {
    /** Test switch: while true, every Vungle load answers through its failure callback (and bid payloads cannot play). */
    public static boolean failNextLoads;

    public enum Consent { OPTED_IN, OPTED_OUT }

    private static final Set<String> loaded = new HashSet<>();

    public static void init(String appId, Context context, InitCallback callback, VungleSettings settings) {
        post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    public static void updateConsentStatus(Consent status, String messageVersion) {
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (failNextLoads) {
                loaded.remove(placementId);
                if (callback != null) callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
                return;
            }
            loaded.add(placementId);
            if (callback != null) callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) { return loaded.contains(placementId); }

    /** With a bid payload the ad's markup is already at hand; without one the placement must have been loaded. */
    public static boolean canPlayAd(String placementId, String markup) {
        if (markup != null && !markup.isEmpty()) return !failNextLoads;
        return canPlayAd(placementId);
    }

    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        playAd(placementId, null, settings, callback);
    }

    public static void playAd(String placementId, String markup, AdConfig settings, PlayAdCallback callback) {
        post(() -> {
            if (!canPlayAd(placementId, markup)) {
                if (callback != null) callback.onError(placementId, new VungleException(VungleException.AD_UNABLE_TO_PLAY));
                return;
            }
            loaded.remove(placementId);
            if (callback == null) return;
            callback.creativeId("stand-in");
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
