// Stand-in for the Meta Audience Network SDK (not the real SDK): only the members this project calls.
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {
    /** Returns a fixed token; the real SDK builds one on the device. */
    public static String getBidderToken(Context context) {
        return "stub-audience-network-bidder-token";
    }
}
