// Stand-in for the Pangle (PAG) SDK (not the real SDK): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerRequest {
    private final PAGBannerSize adSize;

    public PAGBannerRequest(PAGBannerSize adSize) { this.adSize = adSize; }
}
