// Stand-in for the InMobi SDK (not the real SDK): only the members this project calls.
package com.inmobi.ads;

public class AdMetaInfo {
    private final double bid;
    private final String creativeID;

    public AdMetaInfo(double bid, String creativeID) {
        this.bid = bid;
        this.creativeID = creativeID;
    }

    public double getBid() { return bid; }
}
