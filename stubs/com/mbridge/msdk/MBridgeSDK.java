// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.mbridge.msdk.out.SDKInitStatusListener;
import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    /** Test switch: while true, every Mintegral load and bid answers through its failure callback. */
    public static boolean failNextLoads;
    /** Bid price (USD, as the SDK's string) a stand-in bid returns unless its unit has its own entry. */
    public static String stubBidPrice = "0.5";
    /** Per-unit bid price (USD string) of the stand-in bids. */
    public static final Map<String, String> bidPriceByUnit = new HashMap<>();

    public void setUserPrivateInfoType(Context context, String key, int status) {}

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        post(() -> { if (listener != null) listener.onInitSuccess(); });
    }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static String bidPriceFor(String unitId) {
        String p = bidPriceByUnit.get(unitId);
        return p != null ? p : stubBidPrice;
    }
}
