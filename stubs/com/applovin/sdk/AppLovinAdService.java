// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.sdk;

public class AppLovinAdService {
    AppLovinAdService() {}

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        AppLovinSdk.post(() -> {
            if (listener == null) return;
            if (AppLovinSdk.failNextLoads) listener.failedToReceiveAd(204);
            else listener.adReceived(AppLovinAd.of(zoneId));
        });
    }

    public String getBidToken() { return "applovin-stand-in-bid-token"; }
}
