// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String placementId;
    private final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public String getUnitId() { return unitId; }

    @Override
    public String toString() { return "MBridgeIds{placementId=" + placementId + ", unitId=" + unitId + "}"; }
}
