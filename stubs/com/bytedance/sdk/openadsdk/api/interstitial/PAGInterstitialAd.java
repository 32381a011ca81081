// Stand-in for the Pangle (PAG) SDK (not the real SDK): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGInterstitialAd {
    private final String placementId;
    private PAGInterstitialAdInteractionListener interactionListener;
    private boolean shown;

    private PAGInterstitialAd(String placementId) { this.placementId = placementId; }

    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGSdk.post(() -> {
            if (listener == null) return;
            if (PAGSdk.failNextLoads) listener.onError(20001, "no fill");
            else listener.onAdLoaded(new PAGInterstitialAd(placementId));
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) { interactionListener = listener; }

    public void show(Activity activity) {
        if (shown) return;
        shown = true;
        PAGSdk.post(() -> {
            PAGInterstitialAdInteractionListener l = interactionListener;
            if (l == null) return;
            l.onAdShowed();
            l.onAdDismissed();
        });
    }
}
