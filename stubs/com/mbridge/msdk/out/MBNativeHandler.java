// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import com.mbridge.msdk.MBridgeSDK;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MBNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;
    private boolean released;

    public MBNativeHandler(Map<String, Object> properties, Context context) { this.properties = properties; }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) { this.listener = listener; }

    public boolean load() {
        MBridgeSDK.post(() -> {
            if (released || listener == null) return;
            if (MBridgeSDK.failNextLoads) {
                listener.onAdLoadError("no fill");
                return;
            }
            listener.onAdLoaded(Collections.singletonList(new Campaign("Stand-in app", "Stand-in description", "Install", "")), 0);
        });
        return true;
    }

    /** Called when the ad view is shown; reports the impression. */
    public void registerView(View view, Campaign campaign) {
        MBridgeSDK.post(() -> { if (!released && listener != null) listener.onLoggingImpression(1); });
    }

    public void release() { released = true; }
}
