package ad.bidding.kit.listener;

import app.bidding.api.waterfall.BidBag;

public interface AuctionCompleteListener {
    /** Called on the main thread with the waterfall and the bids of the auction. */
    void onAuctionCompleted(BidBag waterfall);
}
