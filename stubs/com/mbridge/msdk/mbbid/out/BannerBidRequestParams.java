// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk.mbbid.out;

public class BannerBidRequestParams {
    private final String placementId;
    private final String unitId;
    private final int width;
    private final int height;

    public BannerBidRequestParams(String placementId, String unitId, int width, int height) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.width = width;
        this.height = height;
    }

    public String getUnitId() { return unitId; }
}
