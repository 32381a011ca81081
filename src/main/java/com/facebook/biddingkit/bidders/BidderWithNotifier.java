package com.facebook.biddingkit.bidders;

import app.bidding.api.waterfall.Bid;
import app.bidding.api.waterfall.BidBag;

/** A bidder that bids by itself (client side). */
public interface BidderWithNotifier extends Bidder {
    /** Asks for a bid; may block until the bid or the timeout. Null means no bid. */
    com.facebook.biddingkit.gen.BidResult requestBid(String auctionId);

    /** The winner that was displayed. */
    void notifyDisplayWinner(String notifyId, Bid winner, String auctionId);

    /** The auction's result. */
    void notifyAuctionResult(String notifyId, BidBag result, String auctionId);
}
