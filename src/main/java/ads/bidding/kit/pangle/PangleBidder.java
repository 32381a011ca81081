/*
 * Gets a Pangle bid through a DauBidAdapter held in Params: it preloads, waits on a latch up to a
 * configured timeout, and wraps any positive price in a PangleBid. It also keeps one
 * PangleNotifier per waterfall id, created on each request, and routes both winner callbacks to
 * the notifier found under the id they pass. So requestBid must run for a waterfall before its
 * notifications, or an error is logged instead. Params is the builder and stays shared with the
 * bidder.
 */
package ads.bidding.kit.pangle;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adsdk.core.bid.DauBidAdapter;
import ads.bidding.kit.config.BiddingConfig;
import ad.network.bidding.logging.Logger;
import app.bidding.api.waterfall.BidBag;
import app.bidding.api.waterfall.Bid;

public class PangleBidder implements com.facebook.biddingkit.bidders.BidderWithNotifier {
    public static String BIDDER_NAME = "PANGLE_BIDDER";

    protected final Params params;

    /**
     * Keyed by waterfall id and wrapped as a synchronized map, because requests and notifications
     * may touch it from different threads; a repeated request for the same id replaces the earlier
     * notifier.
     */
    private Map<String, PangleNotifier> notifiers;

    public PangleBidder(Params params) {
        this.params = params;
        this.notifiers = Collections.synchronizedMap(new HashMap<String, PangleNotifier>());
    }

    PangleBid bid;

    private DauBidAdapter adapter;

    @Override
    public void notifyDisplayWinner(String winnerId, @Nullable Bid winnerEntry, String winnerWaterfall) {
        if (winnerEntry == null) {
            Logger.warn("PangleBidder", "Received null winner entry to notify in display winner");
            return;
        }

        // Looked up by the winnerWaterfall argument, which must match a waterfallId that was
        // earlier passed to requestBid.
        PangleNotifier notifier = notifiers.get(winnerWaterfall);
        if (notifier != null) {
            notifier.notifyWinner(winnerId, winnerEntry);
        } else {
            Logger.error("PangleBidder", "Pangle Bidder did not get to initialize notifier", new Throwable());
        }
    }

    @Override
    public void notifyAuctionResult(String winnerId, @Nullable BidBag bidWon, String winnerBidderEntry) {
        if (bidWon == null) {
            Logger.warn("PangleBidder", "Received null waterfall to notify in bidder winner");
            return;
        }
        // Here the key is the winnerBidderEntry argument, so callers must pass the waterfall id in
        // that position for the lookup to succeed.
        PangleNotifier notifier = notifiers.get(winnerBidderEntry);
        if (notifier != null) {
            notifier.notifyBidderWinner(winnerId, bidWon);
        } else {
            Logger.error("PangleBidder", "Pangle Bidder did not get to initialize notifier", new Throwable());
        }
    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    public com.facebook.biddingkit.gen.BidResult requestBid(String waterfallId) {
        Logger.debug("PangleBidder", "requestBid start");
        // The notifier is stored before the adapter check, so a waterfall whose request returns
        // null still has a notifier, just one without a bid.
        notifiers.put(waterfallId, new PangleNotifier(params));
        adapter = params.getAdapter();
        Logger.debug("PangleBidder", " pangle adapter " + adapter);

        if (adapter == null) {
            return null;
        }
        // await returns once the adapter brings the single count to zero, or after
        // BiddingConfig.getTimeoutMs() milliseconds.
        final CountDownLatch signal = new CountDownLatch(1);
        adapter.preLoadAd(signal);
        try {
            signal.await(BiddingConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A price of zero or less ends the request with null and leaves the notifier without a
        // bid.
        if (adapter.getBidPrice() <= 0) {
            return null;
        }
        bid = new PangleBid(params);
        bid.setPrice(adapter.getBidPrice());
        // The entry is checked again because another request for the same waterfall may have
        // replaced it meanwhile; the bid then goes to whichever notifier is current.
        if (notifiers.containsKey(waterfallId)) {
            notifiers.get(waterfallId).setBid(bid);
        } else {
            Logger.debug("PangleBidder", "Failed to find bidder in notifiers list");
        }
        Logger.debug("PangleBidder", "requestBid retrun bid");
        return bid;
    }

    public static class Params {
        /**
         * The default "0" gives a floor of 0, so any positive price counts as reaching the floor.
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

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new PangleBidder(this);

        }

        public DauBidAdapter getAdapter() {
            return adapter;
        }
    }

}
