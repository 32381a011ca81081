package com.facebook.biddingkit.gen;

/**
 * A bid as the kit hands it on: the price (cents of a CPM), the bidder that made it and what the
 * controller loads with it.
 */
public interface BidResult {
    String getPayload();

    String getPlacementId();

    int getPlatId();

    double getPrice();

    String getBidderName();

    boolean isHigherFloorPirce();

    default String getCurrency() {
        return "USD";
    }
}
