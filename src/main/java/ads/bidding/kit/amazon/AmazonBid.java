/*
 * Wraps one Amazon bid price as a bidding-kit result and records whether it reaches a floor taken
 * from the bidder's Params. AmazonBidder builds it, then calls setPrice.
 */
package ads.bidding.kit.amazon;

import com.weltaria.common.utils.TypeUtil;

public class AmazonBid implements com.facebook.biddingkit.gen.BidResult {

    private String payload = "";
    private String placementId = "";
    private double price;
    private double floorPrice;
    private boolean higherFloor;
    private int platId;

    protected AmazonBid(AmazonBidder.Params params) {
        // The placement id string is used as the floor, scaled by 100000; the default "0" gives a
        // floor of 0.
        floorPrice = TypeUtil.parseDouble(params.getPlacementId()) * 100000.0;
        platId = params.getPlatId();
    }

    @Override
    public String getBidderName() {
        return AmazonBidder.BIDDER_NAME;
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
        return higherFloor;
    }

    public void setPrice(double price) {
        this.price = price;
        // Recomputed on every call. For example, placement id "0.5" gives a floor of 50000, so a
        // price of 60000 sets true and 40000 sets false.
        higherFloor = price >= floorPrice;
    }

}
