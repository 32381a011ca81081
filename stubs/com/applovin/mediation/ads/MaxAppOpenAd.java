// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.mediation.ads;

import android.content.Context;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    private boolean destroyed;

    public MaxAppOpenAd(String adUnitId, Context context) { this.adUnitId = adUnitId; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    public void setLocalExtraParameter(String key, Object value) {}
    public boolean isReady() { return loadedAd != null && !destroyed; }

    public void destroy() { destroyed = true; loadedAd = null; }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            if (destroyed) return;
            if (AppLovinSdk.failNextLoads) {
                loadedAd = null;
                if (listener != null) listener.onAdLoadFailed(adUnitId, AppLovinSdk.noFillError());
                return;
            }
            loadedAd = AppLovinSdk.newMaxAd(adUnitId, MaxAdFormat.APP_OPEN, null);
            if (listener != null) listener.onAdLoaded(loadedAd);
        });
    }

    public void showAd() {
        final MaxAd ad = loadedAd;
        if (ad == null || destroyed) return;
        loadedAd = null;
        AppLovinSdk.post(() -> {
            MaxAdListener l = listener;
            if (l != null) l.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            if (l != null) l.onAdHidden(ad);
        });
    }
}
