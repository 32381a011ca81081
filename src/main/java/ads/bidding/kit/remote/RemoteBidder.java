/*
 * Runs one remote auction round. requestBids posts a payload built from the registered server-side
 * bidders, parses the reply and stores a WinNotifier under the request id. notifyDisplayWinner
 * later removes that notifier and fires the notices, so it works only after requestBids has stored
 * it, and only once per request id. The nested Builder holds the base URL, bidder list, current
 * request id and an extras map; bidders fill the map and RemoteBid reads it back as floors.
 */
package ads.bidding.kit.remote;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.bidding.api.waterfall.Bid;
import ad.network.bidding.logging.Logger;

public class RemoteBidder implements com.facebook.biddingkit.bidders.Bidder {

    protected final Builder builder;
    private final Map<String, WinNotifier> notifiers;

    private RemoteBidder(Builder builder) {
        this.builder = builder;
        // Maps each request id to its notifier. The synchronized wrapper makes each put and remove
        // atomic.
        notifiers = Collections.synchronizedMap(new HashMap<String, WinNotifier>());
    }

    @Override
    public String getBidderName() {
        return Builder.REMOTE_BIDDER;
    }

    public BidResponse requestBids(String requestId) {
        long reqBidStartTime = System.currentTimeMillis();
        Logger.info("RemoteBidder", "url " + builder.getBaseUrl() + "/BiddingServer/bid/reqBidList");

        // Posts form-encoded data with a timeout value of 1000, and the parser turns a null
        // response into an empty bid list.
        com.facebook.biddingkit.http.client.HttpResponse response = com.facebook.biddingkit.http.util.HttpUtil.post(builder.getBaseUrl() + "/BiddingServer/bid/reqBidList", 1000, buildPayload(requestId), "application/x-www-form-urlencoded;charset=UTF-8",true);
        BidResponse bidResponse = RemoteBidsParser.parse(builder, response, reqBidStartTime);

        // The notifier is stored even when no bids came back, so a later winner call still finds
        // an entry.
        WinNotifier notifier = new WinNotifier(builder.getBaseUrl(), requestId, bidResponse.getBids());
        notifiers.put(requestId, notifier);
        return bidResponse;
    }

    public void notifyDisplayWinner(String notifyId, @Nullable Bid bid, String requestId) {
        if (bid == null) {
            Logger.info("RemoteBidder", "Received null winner entry to notify in display winner");
            return;
        }
        // remove is used rather than get, so a second call for the same request id logs the error
        // and does not notify again.
        WinNotifier notifier = notifiers.remove(requestId);
        if (notifier == null) {
            Logger.error("RemoteBidder",
                    "Remote Bidder did not get to initialize notifier", new Throwable());
        } else {
            notifier.notifyWinner(notifyId, bid);
        }
    }

    @VisibleForTesting
    String buildPayload(String requestId) {
        // The request id must be on the shared builder before encoding, because the payload
        // builder passes getRequestId to each bidder.
        builder.setRequestId(requestId);
        return RemotePayloadBuilder.build(builder);
    }

    public static class Builder {

        private static final String REMOTE_BIDDER = "REMOTE_BIDDER";
        private String requestId = "";
        private String baseUrl = "";
        private List<com.facebook.biddingkit.bidders.Bidder> bidders = new LinkedList<>();
        /**
         * The map is shared across requests and never cleared here, so entries persist and each
         * addExtras call overwrites by key.
         */
        private HashMap<String,String> extras =new HashMap<>();


        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getRequestId() {
            return requestId;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public List<com.facebook.biddingkit.bidders.Bidder> getBidders() {
            return bidders;
        }

        public HashMap<String, String> getExtras() {
            return extras;
        }

        public Builder setBidders(List<com.facebook.biddingkit.bidders.Bidder> list) {
            this.bidders = list;
            return this;
        }

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new RemoteBidder(this);
        }
    }
}
