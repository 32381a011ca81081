package ad.network.bidding.bidder.auction;

import android.content.Context;

import androidx.annotation.Nullable;

import com.weltaria.common.utils.TypeUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.network.bidding.logging.Logger;
import ads.bidding.kit.config.BiddingConfig;
import adsdk.core.bid.DauBidAdapter;
import app.bidding.api.waterfall.Bid;
import app.bidding.api.waterfall.BidBag;

/**
 * The client-side (C2S) bidder of a network whose SDK gives the price of the ad it loads: the bidder
 * starts the adapter's load, waits for it within the kit's timeout and bids the adapter's price.
 */
public class AuctionBidderBuilder {
    private final Context context;
    private final String placementId;
    private final int adzType;
    private final DauBidAdapter adapter;
    private String floorPrice = "0";
    private int platformId;

    public AuctionBidderBuilder(Context context, String placementId, int adzType, DauBidAdapter adapter) {
        this.context = context;
        this.placementId = placementId;
        this.adzType = adzType;
        this.adapter = adapter;
    }

    public AuctionBidderBuilder setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public AuctionBidderBuilder setPlatformId(int platformId) {
        this.platformId = platformId;
        return this;
    }

    public com.facebook.biddingkit.bidders.Bidder build() {
        return new AuctionBidder(this);
    }

    static class AuctionBidder implements com.facebook.biddingkit.bidders.BidderWithNotifier {
        private static final String TAG = "AuctionBidder";
        private final AuctionBidderBuilder builder;
        private volatile com.facebook.biddingkit.gen.BidResult lastBid;

        AuctionBidder(AuctionBidderBuilder builder) {
            this.builder = builder;
        }

        @Override
        public String getBidderName() {
            return "C2S_BIDDER_" + builder.platformId;
        }

        @Override
        public com.facebook.biddingkit.gen.BidResult requestBid(String auctionId) {
            lastBid = null;
            CountDownLatch latch = new CountDownLatch(1);
            builder.adapter.preLoadAd(latch);
            try {
                latch.await(BiddingConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger.debug(TAG, "interrupted " + e);
            }
            final double price = builder.adapter.getBidPrice();
            Logger.debug(TAG, getBidderName() + " price " + price);
            if (price <= 0) {
                return null;
            }
            final double floorCents = TypeUtil.toDouble(builder.floorPrice) * 100000;
            lastBid = new com.facebook.biddingkit.gen.BidResult() {
                @Override
                public String getPayload() {
                    return "";
                }

                @Override
                public String getPlacementId() {
                    return builder.placementId;
                }

                @Override
                public int getPlatId() {
                    return builder.platformId;
                }

                @Override
                public double getPrice() {
                    return price;
                }

                @Override
                public String getBidderName() {
                    return AuctionBidder.this.getBidderName();
                }

                @Override
                public boolean isHigherFloorPirce() {
                    return price >= floorCents;
                }
            };
            return lastBid;
        }

        @Override
        public void notifyDisplayWinner(String notifyId, @Nullable Bid winner, String auctionId) {
            if (lastBid == null || winner == null) {
                return;
            }
            boolean isWin = winner.getBid() != null && winner.getBid().getPlatId() == builder.platformId;
            builder.adapter.receiveBidResult(isWin, winner.getPrice() / 100, 0, null);
        }

        @Override
        public void notifyAuctionResult(String notifyId, @Nullable BidBag result, String auctionId) {
        }
    }
}
