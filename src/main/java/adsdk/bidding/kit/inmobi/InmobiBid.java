/*
 * Holds one bid result for the bidding kit: the price reported by the adapter, the platform id
 * copied from the builder, and whether that price meets a floor derived from the builder's
 * placement id.
 */
package adsdk.bidding.kit.inmobi;

import com.weltaria.common.utils.TypeUtil;

public class InmobiBid implements com.facebook.biddingkit.gen.BidResult {
    private String payload = "";
    private String placementId = "";
    private double price;
    private int platId;
    private boolean isHigherFloor;
    private double floorPrice;

    protected InmobiBid(InmobiBidder.Builder builder) {
        // floor price is compared against the bid price scaled by 100000
        floorPrice = TypeUtil.toDouble(builder.getPlacementId()) * 100000.0d;
        platId = builder.getPlatId();
    }

    /**
     * The floor flag is recomputed on every call, and the comparison is inclusive, so with a floor
     * of 200000.0 a price of exactly 200000.0 counts as meeting it.
     */
    public void setPrice(double price) {
        this.price = price;
        isHigherFloor = price >= floorPrice;
    }

    @Override
    public String getBidderName() {
        return InmobiBidder.BIDDER_NAME;
    }

    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public int getPlatId() {
        return platId;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public boolean isHigherFloorPirce() {
        return isHigherFloor;
    }
}
