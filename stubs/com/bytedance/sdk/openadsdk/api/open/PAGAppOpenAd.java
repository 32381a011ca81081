// Stand-in for the Pangle (PAG) SDK (not the real SDK): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGAppOpenAd {
    private final String placementId;
    private PAGAppOpenAdInteractionListener interactionListener;
    private boolean shown;

    private PAGAppOpenAd(String placementId) { this.placementId = placementId; }

    public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        PAGSdk.post(() -> {
            if (listener == null) return;
            if (PAGSdk.failNextLoads) listener.onError(20001, "no fill");
            else listener.onAdLoaded(new PAGAppOpenAd(placementId));
        });
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) { interactionListener = listener; }

    public void show(Activity activity) {
        if (shown) return;
        shown = true;
        PAGSdk.post(() -> {
            PAGAppOpenAdInteractionListener l = interactionListener;
            if (l == null) return;
            l.onAdShowed();
            l.onAdDismissed();
        });
    }
}
