/*
 * Gets one Amazon bid by asking the DauBidAdapter held in Params to preload an ad, blocking until
 * that latch is released or a configured timeout passes, then wrapping any positive price in an
 * AmazonBid. Params works as a builder whose build wraps the bidder around that same Params
 * object, so setter calls made on it later are seen by the next requestBid. The two winner
 * notifications do nothing here.
 */
package ads.bidding.kit.amazon;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adsdk.core.bid.DauBidAdapter;
import ads.bidding.kit.config.BiddingConfig;
import ad.network.bidding.logging.Logger;
import app.bidding.api.waterfall.BidBag;
import app.bidding.api.waterfall.Bid;

public class AmazonBidder implements com.facebook.biddingkit.bidders.BidderWithNotifier {
    public static String BIDDER_NAME = "AMAZON_BIDDER";

    protected final Params params;
    /**
     * Holds the last bid returned; it is cleared at the start of each request, so a request that
     * ends in null also leaves this null.
     */
    AmazonBid bid;

    private DauBidAdapter adapter;
    public AmazonBidder(Params params) {
        this.params = params;
    }

    @Override
    public void notifyDisplayWinner(String winnerId, @Nullable Bid winnerEntry, String winnerWaterfall) {

    }

    @Override
    public void notifyAuctionResult(String winnerId, @Nullable BidBag bidWon, String winnerBidderEntry) {

    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    public com.facebook.biddingkit.gen.BidResult requestBid(String waterfallId) {
        Logger.debug("DAU-Bidding-AmazonBidder", "requestBid start");
        bid= null;
        // The adapter is read from Params on every request rather than cached at construction, so
        // it follows whatever Params holds now.
        adapter = params.getAdapter();
        Logger.debug("DAU-Bidding-AmazonBidder", " hybid adapter " + adapter);

        if (adapter == null) {
            return null;
        }
        // The latch has a count of one and goes to the adapter; await returns once the count
        // reaches zero or after BiddingConfig.getTimeoutMs() milliseconds, whichever comes first.
        final CountDownLatch signal = new CountDownLatch(1);
        adapter.preLoadAd(signal);
        try {
            signal.await(BiddingConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A timeout alone is not a failure: only a price of zero or less reported by the adapter
        // makes the request return null.
        if (adapter.getBidPrice() <= 0) {
            return null;
        }
        // The bid reads the placement id and plat id from Params at this moment, so the floor
        // reflects the latest setter values.
        bid = new AmazonBid(params);
        bid.setPrice(adapter.getBidPrice());
        Logger.debug("DAU-Bidding-AmazonBidder", "requestBid retrun bid");
        return bid;
    }

    public static class Params {
        /**
         * The default "0" makes the bid floor 0, so any positive price counts as reaching the
         * floor.
         */
        private String placementId = "0";
        private Context context;
        private int platId;
        private DauBidAdapter adapter;
        public Params(Context context, String waterfallId, int platId,DauBidAdapter adapter) {
            this.context = context;
            this.platId = platId;
            this.adapter = adapter;
        }

        public Params setPlatId(int platId) {
            this.platId = platId;
            return this;
        }
        public String getPlacementId() {
            return placementId;
        }

        public int getPlatId() {
            return platId;
        }

        public Params setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        /**
         * The returned bidder shares this Params instance instead of copying it.
         */
        public com.facebook.biddingkit.bidders.Bidder build() {
            AmazonBidder bidder = new AmazonBidder(this);
            return bidder;
        }

        public DauBidAdapter getAdapter() {
            return adapter;
        }
    }

}
