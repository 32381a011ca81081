package app.bidding.api.waterfall;

import com.facebook.biddingkit.gen.BidResult;

/** The auction's waterfall: its entries, highest price first. */
public interface BidBag {
    void add(Bid entry);

    void add(BidResult kitBid);

    Iterable<Bid> entries();

    BidBag copy();
}
