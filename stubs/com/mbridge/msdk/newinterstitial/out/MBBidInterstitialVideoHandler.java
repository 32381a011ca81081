// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/** The bidding form of the new interstitial handler: loads and shows as MBNewInterstitialHandler does. */
public class MBBidInterstitialVideoHandler extends MBNewInterstitialHandler {

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public boolean isBidReady() { return isReady(); }

    public void loadFromBid(String bidToken) { load(); }

    public void showFromBid() { show(); }
}
