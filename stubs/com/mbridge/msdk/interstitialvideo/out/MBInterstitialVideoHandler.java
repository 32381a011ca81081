// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBInterstitialVideoHandler {
    private final String placementId;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) { this.listener = listener; }
    public boolean isReady() { return ready; }

    public void load() {
        MBridgeSDK.post(() -> {
            InterstitialVideoListener l = listener;
            MBridgeIds ids = new MBridgeIds(placementId, unitId);
            if (MBridgeSDK.failNextLoads) {
                ready = false;
                if (l != null) l.onVideoLoadFail(ids, "no fill");
                return;
            }
            ready = true;
            if (l != null) l.onLoadSuccess(ids);
            if (l != null) l.onVideoLoadSuccess(ids);
        });
    }

    public void show() {
        MBridgeSDK.post(() -> {
            InterstitialVideoListener l = listener;
            MBridgeIds ids = new MBridgeIds(placementId, unitId);
            if (!ready) {
                if (l != null) l.onShowFail(ids, "not ready");
                return;
            }
            ready = false;
            if (l != null) l.onAdShow(ids);
            if (l != null) l.onVideoComplete(ids);
            if (l != null) l.onAdClose(ids, new RewardInfo(true));
        });
    }
}
