// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener nativeAdListener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) { this.adUnitId = adUnitId; }

    public void setNativeAdListener(MaxNativeAdListener listener) { nativeAdListener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { revenueListener = listener; }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            if (destroyed || nativeAdListener == null) return;
            if (AppLovinSdk.failNextLoads) {
                nativeAdListener.onNativeAdLoadFailed(adUnitId, AppLovinSdk.noFillError());
                return;
            }
            MaxNativeAd nativeAd = new MaxNativeAd("Stand-in title", "Stand-in body", "Install",
                    new MaxNativeAd.MaxNativeAdImage(new ColorDrawable(Color.GRAY)), 1.91f);
            nativeAdListener.onNativeAdLoaded(null, AppLovinSdk.newMaxAd(adUnitId, MaxAdFormat.NATIVE, nativeAd));
        });
    }

    /** Binds the ad to the view; the revenue listener (if any) is paid here. */
    public boolean render(MaxNativeAdView adView, MaxAd ad) {
        if (adView == null || ad == null) return false;
        adView.bind(ad.getNativeAd());
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        return true;
    }

    public void destroy() { destroyed = true; }
    public void destroy(MaxAd ad) {}
}
