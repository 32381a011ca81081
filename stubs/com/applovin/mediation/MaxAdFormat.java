// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.mediation;

import android.app.Activity;
import android.content.Context;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", 0, 0);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0, 0);

    private final String label;
    private final int width;
    private final int height;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public String getLabel() { return label; }
    public AppLovinSdkUtils.Size getSize() { return new AppLovinSdkUtils.Size(width, height); }
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) { return new AppLovinSdkUtils.Size(width, height); }
    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) { return new AppLovinSdkUtils.Size(widthDp, height); }

    @Override
    public String toString() { return label; }
}
