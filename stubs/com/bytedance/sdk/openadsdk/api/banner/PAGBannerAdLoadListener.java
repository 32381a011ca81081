// Stand-in for the Pangle (PAG) SDK (not the real SDK): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdLoadListener {
    void onError(int code, String message);
    void onAdLoaded(PAGBannerAd ad);
}
