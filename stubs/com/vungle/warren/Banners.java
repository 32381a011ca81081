// Stand-in for the Vungle 6 SDK (not the real SDK): only the members this project calls.
package com.vungle.warren;

import android.app.Application;
import android.content.Context;
import com.vungle.warren.error.VungleException;

public class Banners {
    public static boolean canPlayAd(String placementId, String markup, AdConfig.AdSize size) {
        return Vungle.canPlayAd(placementId, markup);
    }

    /** Returns a banner view when the ad can play (start / viewed are reported on the main looper), else null. */
    public static VungleBanner getBanner(String placementId, String markup, BannerAdConfig config, PlayAdCallback callback) {
        if (!Vungle.canPlayAd(placementId, markup)) {
            Vungle.post(() -> { if (callback != null) callback.onError(placementId, new VungleException(VungleException.AD_UNABLE_TO_PLAY)); });
            return null;
        }
        Context context = currentApplication();
        if (context == null) return null;
        VungleBanner banner = new VungleBanner(context, placementId);
        Vungle.post(() -> {
            if (callback == null || banner.isDestroyed()) return;
            callback.creativeId("stand-in");
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
        });
        return banner;
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
