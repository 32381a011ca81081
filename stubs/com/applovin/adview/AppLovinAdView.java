// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.adview;

import android.content.Context;
import android.widget.RelativeLayout;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/** A plain view the caller adds to its container; loadNextAd answers on the main looper. */
public class AppLovinAdView extends RelativeLayout {
    private final String zoneId;
    private AppLovinAdLoadListener adLoadListener;
    private AppLovinAdDisplayListener adDisplayListener;
    private boolean destroyed;

    public AppLovinAdView(AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
        this.zoneId = zoneId;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {}
    public void setAdLoadListener(AppLovinAdLoadListener listener) { adLoadListener = listener; }
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) { adDisplayListener = listener; }

    public void loadNextAd() {
        AppLovinSdk.post(() -> {
            if (destroyed || adLoadListener == null) return;
            if (AppLovinSdk.failNextLoads) {
                adLoadListener.failedToReceiveAd(204);
                return;
            }
            AppLovinAd ad = AppLovinAd.of(zoneId);
            adLoadListener.adReceived(ad);
            if (adDisplayListener != null) adDisplayListener.adDisplayed(ad);
        });
    }

    public void pause() {}
    public void resume() {}
    public void destroy() { destroyed = true; }
}
