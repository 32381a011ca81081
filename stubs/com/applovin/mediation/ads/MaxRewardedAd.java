// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;
import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    private boolean destroyed;

    private MaxRewardedAd(String adUnitId) { this.adUnitId = adUnitId; }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    public void setLocalExtraParameter(String key, Object value) {}
    public boolean isReady() { return loadedAd != null && !destroyed; }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
        synchronized (MaxRewardedAd.class) { instances.remove(adUnitId); }
    }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            if (destroyed) return;
            if (AppLovinSdk.failNextLoads) {
                loadedAd = null;
                if (listener != null) listener.onAdLoadFailed(adUnitId, AppLovinSdk.noFillError());
                return;
            }
            loadedAd = AppLovinSdk.newMaxAd(adUnitId, MaxAdFormat.REWARDED, null);
            if (listener != null) listener.onAdLoaded(loadedAd);
        });
    }

    public void showAd() {
        final MaxAd ad = loadedAd;
        if (ad == null || destroyed) return;
        loadedAd = null;
        AppLovinSdk.post(() -> {
            MaxRewardedAdListener l = listener;
            if (l != null) l.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            if (l != null) l.onRewardedVideoStarted(ad);
            if (l != null) l.onRewardedVideoCompleted(ad);
            if (l != null) l.onUserRewarded(ad, new MaxReward() {
                @Override public int getAmount() { return 1; }
                @Override public String getLabel() { return "coins"; }
            });
            if (l != null) l.onAdHidden(ad);
        });
    }
}
