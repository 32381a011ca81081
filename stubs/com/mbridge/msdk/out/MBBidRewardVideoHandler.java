// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk.out;

import android.content.Context;
import com.mbridge.msdk.MBridgeSDK;

public class MBBidRewardVideoHandler {
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) { this.listener = listener; }
    public boolean isBidReady() { return ready; }

    public void loadFromBid(String bidToken) {
        MBridgeSDK.post(() -> {
            RewardVideoListener l = listener;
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

    public void showFromBid() {
        MBridgeSDK.post(() -> {
            RewardVideoListener l = listener;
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
