// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.adview;

import android.content.Context;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;

            @Override public void setAdClickListener(AppLovinAdClickListener listener) {}
            @Override public void setAdDisplayListener(AppLovinAdDisplayListener listener) { displayListener = listener; }

            @Override
            public void showAndRender(AppLovinAd ad) {
                AppLovinSdk.post(() -> {
                    if (displayListener != null) displayListener.adDisplayed(ad);
                    if (displayListener != null) displayListener.adHidden(ad);
                });
            }
        };
    }
}
