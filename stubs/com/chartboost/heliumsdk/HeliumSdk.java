// Stand-in for the Chartboost SDK (not the real SDK): only the members this project calls.
package com.chartboost.heliumsdk;

import android.content.Context;
import com.chartboost.sdk.Chartboost;

public class HeliumSdk {
    public static void setSubjectToGDPR(boolean value) {}
    public static void setUserHasGivenConsent(boolean value) {}

    public static void start(Context context, String appId, String appSignature, HeliumSdkListener listener) {
        Chartboost.post(() -> { if (listener != null) listener.didInitialize(null); });
    }

    public interface HeliumSdkListener {
        void didInitialize(Error error);
    }
}
