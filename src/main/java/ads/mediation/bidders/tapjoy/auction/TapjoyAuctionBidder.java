package ads.mediation.bidders.tapjoy.auction;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.TapjoyAdFormat;

import ad.network.bidding.logging.Logger;
import app.bidding.api.waterfall.Bid;
import app.bidding.api.waterfall.BidBag;

/**
 * Tapjoy's token bidder (bidType 2, "BKS"): it carries the app, the placement, the format and the
 * SDK's bid token. Tapjoy's own bidding endpoint is not part of this tree, so it bids nothing.
 */
public class TapjoyAuctionBidder {
    private static final String TAG = "TapjoyAuctionBidder";
    private final String appId;
    private final String placementId;
    private final TapjoyAdFormat adFormat;
    private final String bidToken;
    private String floorPrice = "0";
    private int platformId;

    public TapjoyAuctionBidder(String appId, String placementId, TapjoyAdFormat adFormat, String bidToken) {
        this.appId = appId;
        this.placementId = placementId;
        this.adFormat = adFormat;
        this.bidToken = bidToken;
    }

    public TapjoyAuctionBidder setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public TapjoyAuctionBidder setPlatformId(int platformId) {
        this.platformId = platformId;
        return this;
    }

    public com.facebook.biddingkit.bidders.Bidder build() {
        return new com.facebook.biddingkit.bidders.BidderWithNotifier() {
            @Override
            public String getBidderName() {
                return "TAPJOY_BIDDER";
            }

            @Override
            public com.facebook.biddingkit.gen.BidResult requestBid(String auctionId) {
                Logger.debug(TAG, "plat " + platformId + " placement " + placementId + " " + adFormat
                        + " token " + !TextUtils.isEmpty(bidToken) + " floor " + floorPrice + ": no bidding endpoint, no bid");
                return null;
            }

            @Override
            public void notifyDisplayWinner(String notifyId, @Nullable Bid winner, String auctionId) {
            }

            @Override
            public void notifyAuctionResult(String notifyId, @Nullable BidBag result, String auctionId) {
            }
        };
    }
}
