package ads.bidding.bidders.ironsource;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.IronSourceAdFormat;

import ad.network.bidding.logging.Logger;
import app.bidding.api.waterfall.Bid;
import app.bidding.api.waterfall.BidBag;

/**
 * IronSource's token bidder (bidType 2, "BKS"): it carries the app, the instance, the format and the
 * SDK's bidding data. IronSource's own bidding endpoint is not part of this tree, so it bids nothing.
 */
public class IronSourceBidder {

    public static class Builder {
        private static final String TAG = "IronSourceBidder";
        private final String appId;
        private final String placementId;
        private final IronSourceAdFormat adFormat;
        private final String bidToken;
        private String floorPrice = "0";
        private int platformId;

        public Builder(String appId, String placementId, IronSourceAdFormat adFormat, String bidToken) {
            this.appId = appId;
            this.placementId = placementId;
            this.adFormat = adFormat;
            this.bidToken = bidToken;
        }

        public Builder setPlatformId(int platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder setFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new com.facebook.biddingkit.bidders.BidderWithNotifier() {
                @Override
                public String getBidderName() {
                    return "IRONSOURCE_BIDDER";
                }

                @Override
                public com.facebook.biddingkit.gen.BidResult requestBid(String auctionId) {
                    Logger.debug(TAG, "plat " + platformId + " app " + appId + " instance " + placementId + " " + adFormat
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
}
