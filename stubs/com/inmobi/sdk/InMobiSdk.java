// Stand-in for the InMobi SDK (not the real SDK): only the members this project calls.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class InMobiSdk {
    /** Test switch: while true, every InMobi load / preload answers through its failure callback. */
    public static boolean failNextLoads;
    /** Bid (USD CPM) that AdMetaInfo.getBid() reports unless the placement has its own entry. */
    public static double stubBid = 1.0;
    /** Per-placement bid (USD CPM) of the stand-in ads. */
    public static final Map<Long, Double> bidByPlacement = new HashMap<>();

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        post(() -> {
            if (listener != null) listener.onInitializationComplete(null);
        });
    }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static double bidFor(long placementId) {
        Double v = bidByPlacement.get(placementId);
        return v != null ? v : stubBid;
    }
}
