package app.bidding.api.waterfall;

import com.facebook.biddingkit.gen.msvey;

/** The auction's waterfall: its entries, highest price first. */
public interface BidBag {
    void add(Bid entry);

    void add(msvey kitBid);

    Iterable<Bid> entries();

    BidBag copy();
}
