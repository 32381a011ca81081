// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
    String getNetworkName();
    String getNetworkPlacement();
    double getRevenue();
    String getRevenuePrecision();
    MaxNativeAd getNativeAd();
}
