/*
 * A server-side bidder that adds its data to a remote bid request and never bids on its own, since
 * requestBid returns null. addImpression fills the shared request body and addExtras fills the
 * remote builder's extras map. The bidder keeps a reference to its Builder and reads it at call
 * time, so setter calls made after build() still take effect.
 */
package ads.bidding.kit.bidders.smaato;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.bidders.ServerSideBidder;
import com.facebook.biddingkit.gen.SmaatoAdFormat;

import app.bidding.api.waterfall.BidBag;
import app.bidding.api.waterfall.Bid;
import ads.bidding.kit.remote.RemoteBidder;

public class SmaatoBidder implements ServerSideBidder {

    protected final Builder builder;

    @Override
    public void notifyDisplayWinner(String s, @Nullable Bid bid, String s1) {

    }

    @Override
    public void notifyAuctionResult(String requestId, @Nullable BidBag bid, String placementId) {

    }

    @Override
    public void addExtras(RemoteBidder.Builder builder) {
        // Keys the extras map by platId as a decimal string, so platId 12 gives key "12".
        // RemoteBid looks up its floor under its adzTag, so the two must line up. The value comes
        // from getAdspace, which returns the tagId field ("0" until setTagId is called).
        builder.getExtras().put(String.valueOf(this.builder.getPlatId()), this.builder.getAdspace());
    }

    @Override
    public void addImpression(String s, BidRequestBean body) {
        this.builder.onBidNotify(s);
        long startTime = System.currentTimeMillis();
        // The current time is passed as the start time for the impression built into the shared
        // request body.
        BidRequestBuilder.build(builder, body, startTime);
    }

    private SmaatoBidder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public String getBidderName() {
        return "SMAATO_BIDDER";
    }

    @Override
    public com.facebook.biddingkit.gen.BidResult requestBid(String s) {
        return null;
    }

    public static class Builder {

        private int platId;
        private String adspace;
        private String tagId = "0";
        private String publisher;

        /**
         * The tagId argument is stored in adspace, which getTagId returns, and the format argument
         * is not kept.
         */
        public Builder(String publisher, String tagId, SmaatoAdFormat format) {
            this.publisher = publisher;
            this.adspace = tagId;
        }


        public int getPlatId() {
            return platId;
        }

        public Builder setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public String getAdspace() {
            return tagId;
        }

        public String getTagId() {
            return adspace;
        }

        public String getPublisher() {
            return publisher;
        }

        public Builder setTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public void onBidNotify(String p) {

        }

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new SmaatoBidder(this);
        }


    }
}
