// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.RelativeLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

/** A plain view the caller adds to its container; loadAd answers on the main looper. */
public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    public void setExtraParameter(String key, String value) {}
    public void setLocalExtraParameter(String key, Object value) {}
    public void startAutoRefresh() {}
    public void stopAutoRefresh() {}
    public void destroy() { destroyed = true; }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            if (destroyed) return;
            if (AppLovinSdk.failNextLoads) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, AppLovinSdk.noFillError());
                return;
            }
            MaxAd ad = AppLovinSdk.newMaxAd(adUnitId, MaxAdFormat.BANNER, null);
            if (listener != null) listener.onAdLoaded(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }
}
