package ads.bidding.kit.hybid;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.adapters.bidding.BidAdapter;
import ads.bidding.kit.config.BiddingConfig;
import ads.bidding.kit.logging.BidLog;
import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WaterfallEntry;

public class HybidBidder implements com.facebook.biddingkit.bidders.vnJxy {
    public static String BIDDER_NAME = "HYBID_BIDDER";

    protected final Params params;
    private HybidBid bid;

    private BidAdapter adapter;
    public HybidBidder(Params params) {
        this.params = params;
    }

    @Override
    public void BM(String winnerId, @Nullable WaterfallEntry winnerEntry, String winnerWaterfall) {

    }

    @Override
    public void GtyQM(String winnerId, @Nullable Waterfall bidWon, String winnerBidderEntry) {

    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    public com.facebook.biddingkit.gen.msvey jcm(String waterfallId) {
        BidLog.debug("HybidBidder", "requestBid start");
        adapter = params.getAdapter();
        BidLog.debug("HybidBidder", " hybid adapter " + adapter);

        if (adapter == null) {
            return null;
        }
        final CountDownLatch signal = new CountDownLatch(1);
        adapter.preLoadAd(signal);
        try {
            signal.await(BiddingConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (adapter.getBidPrice() <= 0) {
            return null;
        }
        bid = new HybidBid(params);
        bid.setPrice(adapter.getBidPrice());
        BidLog.debug("HybidBidder", "requestBid retrun bid");
        return bid;
    }

    public static class Params {
        private String placementId = "0";
        private Context context;
        private int platId;
        private BidAdapter adapter;
        public Params(Context context, String waterfallId, int platId,BidAdapter adapter) {
            this.context = context;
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

        public com.facebook.biddingkit.bidders.msvey build() {
            HybidBidder bidder = new HybidBidder(this);
            return bidder;
        }

        public BidAdapter getAdapter() {
            return adapter;
        }
    }

}
