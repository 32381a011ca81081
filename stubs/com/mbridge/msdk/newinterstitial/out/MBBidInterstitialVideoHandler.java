// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBBidInterstitialVideoHandler {
    private final String placementId;
    private final String unitId;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) { this.listener = listener; }
    public boolean isBidReady() { return ready; }

    public void loadFromBid(String bidToken) {
        MBridgeSDK.post(() -> {
            NewInterstitialListener l = listener;
            MBridgeIds ids = new MBridgeIds(placementId, unitId);
            if (MBridgeSDK.failNextLoads) {
                ready = false;
                if (l != null) l.onResourceLoadFail(ids, "no fill");
                return;
            }
            ready = true;
            if (l != null) l.onLoadCampaignSuccess(ids);
            if (l != null) l.onResourceLoadSuccess(ids);
        });
    }

    public void showFromBid() {
        MBridgeSDK.post(() -> {
            NewInterstitialListener l = listener;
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
