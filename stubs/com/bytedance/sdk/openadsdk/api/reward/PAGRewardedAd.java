// Stand-in for the Pangle (PAG) SDK (not the real SDK): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGRewardedAd {
    private final String placementId;
    private PAGRewardedAdInteractionListener interactionListener;
    private boolean shown;

    private PAGRewardedAd(String placementId) { this.placementId = placementId; }

    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PAGSdk.post(() -> {
            if (listener == null) return;
            if (PAGSdk.failNextLoads) listener.onError(20001, "no fill");
            else listener.onAdLoaded(new PAGRewardedAd(placementId));
        });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) { interactionListener = listener; }

    public void show(Activity activity) {
        if (shown) return;
        shown = true;
        PAGSdk.post(() -> {
            PAGRewardedAdInteractionListener l = interactionListener;
            if (l == null) return;
            l.onAdShowed();
            l.onUserEarnedReward(new PAGRewardItem(1, "coins"));
            l.onAdDismissed();
        });
    }
}
