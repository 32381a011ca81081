// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk.mbbid.out;

import com.mbridge.msdk.MBridgeSDK;

public class BidManager {
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) { this.unitId = unitId; }

    public BidManager(BannerBidRequestParams params) { this.unitId = params.getUnitId(); }

    public void setBidListener(BidListennning listener) { this.listener = listener; }

    public void bid() {
        MBridgeSDK.post(() -> {
            if (listener == null) return;
            if (MBridgeSDK.failNextLoads) {
                listener.onFailed("no bid");
                return;
            }
            listener.onSuccessed(new BidResponsed("mintegral-stand-in-bid-token-" + unitId, MBridgeSDK.bidPriceFor(unitId)));
        });
    }
}
