package app.bidding.api.waterfall;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.BidResult;

/** An entry of the auction's waterfall: a bidder's bid, or the waterfall's own price. */
public interface Bid {
    @Nullable
    BidResult getBid();

    String getBidderName();

    double getPrice();

    String getBidId();

    /** The name the notices give the winner (its bidder). */
    default String getEntryName() {
        return getBidderName();
    }

    /** Why the bidder has no price ("timeout", "nobid", ...), empty when it has one. */
    default String getError() {
        return "";
    }
}
