package com.facebook.biddingkit.bidders;

/** A bidder of an auction. */
public interface Bidder {
    String getBidderName();
}
