// Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Test switch: while true, every ad load answers through its failure callback. */
    public static boolean failNextLoads;
    /** Price in micros that every stand-in ad reports through OnPaidEventListener. */
    public static long stubValueMicros = 10_000L;

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> { if (listener != null) listener.onInitializationComplete(new InitializationStatus()); });
    }

    public static RequestConfiguration getRequestConfiguration() { return requestConfiguration; }

    public static void setRequestConfiguration(RequestConfiguration configuration) { requestConfiguration = configuration; }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** Runs r on the main looper; for the stand-in ad classes of the other packages. */
    public static void postToMain(Runnable r) { post(r); }

    public static LoadAdError noFillError() { return new LoadAdError(3, "No fill.", "com.google.android.gms.ads"); }
}
