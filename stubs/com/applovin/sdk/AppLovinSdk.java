// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    /** Test switch: while true, every AppLovin / MAX load answers through its failure callback. */
    public static boolean failNextLoads;
    /** Revenue (USD) a stand-in MAX ad reports unless its ad unit has its own entry in revenueByAdUnit. */
    public static double stubRevenue = 0.01;
    /** Per-ad-unit revenue (USD) of the stand-in MAX ads. */
    public static final Map<String, Double> revenueByAdUnit = new HashMap<>();

    private static AppLovinSdk instance;
    private final AppLovinAdService adService = new AppLovinAdService();
    private boolean initialized;

    private AppLovinSdk() {}

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        post(() -> {
            sdk.initialized = true;
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() { return initialized; }
    public void setMediationProvider(String provider) {}
    public void setUserIdentifier(String id) {}
    public AppLovinAdService getAdService() { return adService; }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    // ---- helpers shared by the stand-in classes ----

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static double revenueFor(String adUnitId) {
        Double v = revenueByAdUnit.get(adUnitId);
        return v != null ? v : stubRevenue;
    }

    public static MaxError noFillError() {
        return new MaxError() {
            @Override public int getCode() { return 204; }
            @Override public String getMessage() { return "No Fill"; }
        };
    }

    /** A filled stand-in MAX ad of the given unit, carrying that unit's revenue. */
    public static MaxAd newMaxAd(String adUnitId, MaxAdFormat format, MaxNativeAd nativeAd) {
        final double revenue = revenueFor(adUnitId);
        return new MaxAd() {
            @Override public String getNetworkName() { return "AppLovin"; }
            @Override public String getNetworkPlacement() { return adUnitId; }
            @Override public double getRevenue() { return revenue; }
            @Override public String getRevenuePrecision() { return "exact"; }
            @Override public MaxNativeAd getNativeAd() { return nativeAd; }
        };
    }
}
