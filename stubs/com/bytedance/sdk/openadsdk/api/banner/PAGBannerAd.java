// Stand-in for the Pangle (PAG) SDK (not the real SDK): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGBannerAd {
    private final String placementId;
    private PAGBannerAdInteractionListener interactionListener;
    private View bannerView;
    private boolean destroyed;

    private PAGBannerAd(String placementId) { this.placementId = placementId; }

    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGSdk.post(() -> {
            if (listener == null) return;
            if (PAGSdk.failNextLoads) listener.onError(20001, "no fill");
            else listener.onAdLoaded(new PAGBannerAd(placementId));
        });
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) { interactionListener = listener; }

    /** A plain view the caller adds to its container; the first call reports onAdShowed on the main looper. */
    public View getBannerView() {
        if (bannerView == null) {
            Context context = PAGSdk.getContext();
            if (context == null) return null;
            bannerView = new FrameLayout(context);
            PAGSdk.post(() -> { if (!destroyed && interactionListener != null) interactionListener.onAdShowed(); });
        }
        return bannerView;
    }

    public void destroy() { destroyed = true; }
}
