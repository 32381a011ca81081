package ads.bidding.kit.pangle;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import ads.adapters.bidding.BidAdapter;
import ads.bidding.kit.logging.BidLog;
import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WaterfallEntry;

class PangleNotifier {

    private PangleBid bid;
    private final PangleBidder.Params adapter;

    public PangleNotifier(PangleBidder.Params adapter) {
        this.adapter = adapter;
    }

    protected static String getEntryName(WaterfallEntry entry) {
        return entry == null ? null : entry.getEntryName();
    }

    public void notifyWinner(String winnerId, WaterfallEntry displayEntry) {
        reportWinner(winnerId, getEntryName(displayEntry), displayEntry == null ? 0 : displayEntry.getPrice(), true);
    }

    protected void reportWinner(String winnerId, @Nullable String winnerEntryName, Double price, boolean isDisplay) {
        BidLog.debug("PangleNotifier", "notifyWinner entryName " + winnerEntryName + " price " + price + " isDisplay " + isDisplay);
        if (TextUtils.isEmpty(winnerEntryName)) {
            return;
        }
        BidAdapter bidAdapter = adapter.getAdapter();
        BidLog.debug("PangleNotifier", " pangle adapter " + bidAdapter);
        if (bidAdapter == null) {
            return;
        }
        if (winnerEntryName.equals(PangleBidder.BIDDER_NAME)) {
            BidLog.debug("PangleNotifier", "pangle win price ");
            bidAdapter.receiveBidResult(true, 0, 0,null);
        }
        else {
            BidLog.debug("PangleNotifier", "pangle loss price " + price / 100);
            bidAdapter.receiveBidResult(false, price / 100, 0,null);
        }

    }


    protected void setBid(PangleBid bid) {
        this.bid = bid;
    }


    public void notifyBidderWinner(String winnerId, Waterfall winnerWaterfall) {
        if (bid == null) {
            //This hasn't been initialized yet.
            return;
        }

        BidLog.warn("PangleNotifier", "mPangleBid isHigherFloorPirce " + bid.isHigherFloorPirce());
        if (!bid.isHigherFloorPirce()) {
            reportWinner(winnerId, "floor", bid.getFloorPrice(), false);
        }
    }
}
