/*
 * Holds one bid's price, bidder name and optional kit result, and orders entries by descending
 * price for the sorted bag.
 */
package app.bidding;

import androidx.annotation.Nullable;

import app.bidding.api.waterfall.Bid;
import com.facebook.biddingkit.gen.BidResult;

public class BidEntry implements Bid, Comparable<BidEntry> {
    private double price;
    private String bidderName;
    @Nullable
    private BidResult bid;
    private String bidId;

    /**
     * Price and bidder name are stored apart from the nullable kit result, so sorting and lookups
     * still work when it is null.
     */
    public BidEntry(@Nullable BidResult bid, double price, String bidderName) {
        this.bid = bid;
        this.price = price;
        this.bidderName = bidderName;
    }

    @Override
    public String getBidId() {
        return bidId;
    }

    // Higher price first; never returns 0, so entries with equal prices are all kept in a sorted set.
    @Override
    public int compareTo(BidEntry other) {
        // With this entry at 1.5 and other at 2.0 it returns 1, so the 2.0 entry sorts first.
        return other.getPrice() > getPrice() ? 1 : -1;
    }

    @Override
    @Nullable
    public BidResult getBid() {
        return bid;
    }

    @Override
    public String getBidderName() {
        return bidderName;
    }

    @Override
    public double getPrice() {
        return price;
    }
}
