/*
 * Collects bids in a TreeSet ordered by the entries' own compareTo, so entries() iterates from the
 * highest price down, and copy() fills a new bag with the same entry objects.
 */
package app.bidding;

import java.util.SortedSet;
import java.util.TreeSet;

import app.bidding.api.waterfall.Bid;
import app.bidding.api.waterfall.BidBag;
import com.facebook.biddingkit.gen.BidResult;

public class BidBagImpl implements BidBag {
    SortedSet<Bid> bids = new TreeSet<>();

    @Override
    public void add(Bid adapterBid) {
        bids.add(adapterBid);
    }


    public int size() {
        return bids.size();
    }

    @Override
    public Iterable<Bid> entries() {
        return bids;
    }

    @Override
    public void add(BidResult kitBid) {
        // Wraps the kit result and keeps its price and bidder name so that the entry can be
        // sorted.
        BidEntry entry = new BidEntry(kitBid, kitBid.getPrice(), kitBid.getBidderName());
        bids.add(entry);
    }

    @Override
    public BidBag copy() {
        BidBag copy = new BidBagImpl();
        for (Bid entry : bids) {
            copy.add(entry);
        }
        return copy;
    }
}
