package com.facebook.biddingkit.bidders;

import app.bidding.api.waterfall.Bid;
import app.bidding.api.waterfall.BidBag;

/** A bidder that bids by itself (client side). */
public interface vnJxy extends msvey {
    /** Asks for a bid; may block until the bid or the timeout. Null means no bid. */
    com.facebook.biddingkit.gen.msvey jcm(String auctionId);

    /** The winner that was displayed. */
    void BM(String notifyId, Bid winner, String auctionId);

    /** The auction's result. */
    void GtyQM(String notifyId, BidBag result, String auctionId);
}
