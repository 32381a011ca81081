// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk.out;

import android.content.Context;

/** The bidding form of the rewarded video handler: loads and shows as MBRewardVideoHandler does. */
public class MBBidRewardVideoHandler extends MBRewardVideoHandler {

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public boolean isBidReady() { return isReady(); }

    public void loadFromBid(String bidToken) { load(); }

    public void showFromBid() { show(); }
}
