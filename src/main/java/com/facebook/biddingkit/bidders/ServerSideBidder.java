package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.bidbean.BidRequestBean;

import ads.bidding.kit.remote.RemoteBidder;

/** A bidder that the bidding server bids for (server side). */
public interface ServerSideBidder extends BidderWithNotifier {
    /** Adds this bidder's impression to the request. */
    void addImpression(String requestId, BidRequestBean body);

    /** Adds this bidder's floor to the request's extras. */
    void addExtras(RemoteBidder.Builder builder);
}
