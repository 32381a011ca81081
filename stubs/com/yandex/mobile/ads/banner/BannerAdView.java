// Stand-in for the Yandex Mobile Ads SDK (not the real SDK): only the members this project calls.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;

public class BannerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fail = MobileAds.failNextLoads;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener == null) return;
            if (fail) {
                listener.onAdFailedToLoad(new AdRequestError(4, "No fill for " + adUnitId));
                return;
            }
            listener.onAdLoaded();
            main.post(() -> {
                if (listener != null) listener.onImpression(() -> "{}");
            });
        });
    }
}
