/*
 * Reports auction outcomes to the Pangle bid adapter taken from the bidder params. Both
 * notification paths go through reportWinner, which reports a win or a loss by comparing the
 * winning entry name with the Pangle bidder name. notifyBidderWinner does nothing until setBid has
 * stored a bid.
 */
package ads.bidding.kit.pangle;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import adsdk.core.bid.DauBidAdapter;
import ad.network.bidding.logging.Logger;
import app.bidding.api.waterfall.BidBag;
import app.bidding.api.waterfall.Bid;

class PangleNotifier {

    private PangleBid bid;
    private final PangleBidder.Params adapter;

    public PangleNotifier(PangleBidder.Params adapter) {
        this.adapter = adapter;
    }

    protected static String getEntryName(Bid entry) {
        return entry == null ? null : entry.getEntryName();
    }

    public void notifyWinner(String winnerId, Bid displayEntry) {
        // A missing display entry gives a null name, so reportWinner returns before the zero price
        // is used.
        reportWinner(winnerId, getEntryName(displayEntry), displayEntry == null ? 0 : displayEntry.getPrice(), true);
    }

    protected void reportWinner(String winnerId, @Nullable String winnerEntryName, Double price, boolean isDisplay) {
        Logger.debug("PangleNotifier", "notifyWinner entryName " + winnerEntryName + " price " + price + " isDisplay " + isDisplay);
        if (TextUtils.isEmpty(winnerEntryName)) {
            return;
        }
        DauBidAdapter bidAdapter = adapter.getAdapter();
        Logger.debug("PangleNotifier", " pangle adapter " + bidAdapter);
        if (bidAdapter == null) {
            return;
        }
        // Only an exact name match counts as a Pangle win, and the win call carries no price.
        if (winnerEntryName.equals(PangleBidder.BIDDER_NAME)) {
            Logger.debug("PangleNotifier", "pangle win price ");
            bidAdapter.receiveBidResult(true, 0, 0,null);
        }
        else {
            // The price is divided by 100 as a double, so a losing price of 250 is reported as
            // 2.5.
            Logger.debug("PangleNotifier", "pangle loss price " + price / 100);
            bidAdapter.receiveBidResult(false, price / 100, 0,null);
        }

    }


    protected void setBid(PangleBid bid) {
        this.bid = bid;
    }


    public void notifyBidderWinner(String winnerId, BidBag winnerWaterfall) {
        if (bid == null) {
            //This hasn't been initialized yet.
            return;
        }

        Logger.warn("PangleNotifier", "mPangleBid isHigherFloorPirce " + bid.isHigherFloorPirce());
        // The floor price is reported, under the entry name floor, only when the stored bid did
        // not beat the floor.
        if (!bid.isHigherFloorPirce()) {
            reportWinner(winnerId, "floor", bid.getFloorPrice(), false);
        }
    }
}
