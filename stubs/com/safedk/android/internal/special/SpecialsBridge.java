// Stand-in for SafeDK (not the real SDK): plain pass-throughs for only the members this project calls.
package com.safedk.android.internal.special;

import android.util.Log;

import com.applovin.mediation.ads.MaxAdView;
import com.inmobi.ads.InMobiNative;

public class SpecialsBridge {
    public static void maxAdViewDestroy(MaxAdView adView) {
        adView.destroy();
    }

    public static void nativeAdEventListenerOnAdClicked(InMobiNative nativeAd) {
        Log.d("SafeDK", "nativeAdEventListenerOnAdClicked " + nativeAd);
    }
}
