/*
 * Runs one blocking bid for the bidding kit. It asks the builder's adapter to preload an ad, then
 * waits until the adapter's controller releases a latch or the configured timeout passes. The
 * adapter's price then decides the result: no adapter or a non-positive price gives null, and any
 * other price gives a new bid carrying it. The builder carries the context, placement id, platform
 * id and adapter, and each requestBid reads the adapter from it again.
 */
package adsdk.bidding.kit.inmobi;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.bidding.api.waterfall.BidBag;
import app.bidding.api.waterfall.Bid;
import ads.bidding.kit.config.BiddingConfig;
import ad.network.bidding.logging.Logger;
import adsdk.core.bid.DauBidAdapter;

public class InmobiBidder implements com.facebook.biddingkit.bidders.BidderWithNotifier {
    public static String BIDDER_NAME = "INMOBI_BIDDER";
    private DauBidAdapter dauAdapter;
    /**
     * Holds the most recent bid. It is replaced on each successful requestBid and left as it was
     * when a request returns null.
     */
    InmobiBid bidResult;
    protected final Builder builder;

    public InmobiBidder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    public com.facebook.biddingkit.gen.BidResult requestBid(String token) {
        Logger.log("InmobiBidder", "requestBid start");
        dauAdapter = builder.getAdapter();
        Logger.log("InmobiBidder", " hybid adapter " + dauAdapter);
        if (dauAdapter == null) {
            return null;
        }
        // A count of one means a single countDown ends the wait early; preLoadAd passes the latch
        // to the adapter's controller.
        CountDownLatch latch = new CountDownLatch(1);
        dauAdapter.preLoadAd(latch);
        try {
            // The await result is ignored, so a timeout and an interruption both fall through to
            // reading whatever price the adapter has at that moment.
            latch.await(BiddingConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (dauAdapter.getBidPrice() <= 0) {
            return null;
        } else {
            bidResult = new InmobiBid(builder);
            bidResult.setPrice(dauAdapter.getBidPrice());
        }
        Logger.log("InmobiBidder", "requestBid retrun bid");
        return bidResult;
    }

    @Override
    public void notifyDisplayWinner(String placementId, @Nullable Bid result, String error) {

    }

    @Override
    public void notifyAuctionResult(String placementId, @Nullable BidBag entry, String error) {

    }

    public static class Builder {
        private Context context;
        private String placementId = "0";
        private int platId;
        private DauBidAdapter adapter;

        public Builder(Context context, String placementId, int platId, DauBidAdapter adapter) {
            this.context = context;
            this.placementId = placementId;
            this.platId = platId;
            this.adapter = adapter;
        }

        public Builder setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public String getPlacementId() {
            return placementId;
        }

        public int getPlatId() {
            return platId;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new InmobiBidder(this);
        }

        public DauBidAdapter getAdapter() {
            return adapter;
        }
    }
}
