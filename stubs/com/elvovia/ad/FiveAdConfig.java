// Stand-in for the Five (LINE Ads) SDK public API (not the real SDK): only the members this project calls.
package com.elvovia.ad;

public class FiveAdConfig {
    public final String appId;
    public boolean isTest;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
