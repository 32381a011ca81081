package ad.bidding.kit.auction;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.ads.utils.DebugPanel;
import com.weltaria.common.net.ServerUrlManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ad.bidding.kit.executor.AuctionExecutors;
import ad.bidding.kit.listener.AuctionCompleteListener;
import ads.bidding.kit.remote.BidResponse;
import ads.bidding.kit.remote.RemoteBid;
import ads.bidding.kit.remote.RemoteBidder;
import app.bidding.AuctionResult;
import app.bidding.api.auction.AuctionController;
import app.bidding.api.waterfall.Bid;
import app.bidding.api.waterfall.BidBag;

/**
 * One auction: the bidders of the A/B segment that runs bid (each within the timeout), their bids join
 * the waterfall, the listener gets it on the main thread, and the bidders hear the result and the winner.
 */
public class Auction {
    private static final String TAG = "DAUBidAuction";
    /** 竞价服务器地址的 key（ServerUrlManager） */
    public static final String SERVER_KEY = "bidding";

    private final AuctionResult abTest;
    private final Map<AuctionController, List<com.facebook.biddingkit.bidders.Bidder>> bidders;
    private final String auctionId = UUID.randomUUID().toString();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<com.facebook.biddingkit.bidders.BidderWithNotifier> clientBidders = new ArrayList<>();
    private RemoteBidder remoteBidder;
    private String requestId;

    private Auction(Builder builder) {
        this.abTest = builder.abTest;
        this.bidders = builder.bidders;
    }

    /** C2S: the client-side bidders of the running segment, each waiting for its own price. */
    public void start(BidBag waterfall, AuctionCompleteListener listener) {
        run(AuctionExecutors.getInstance().getC2SExecutor(), waterfall, listener, 0, 0);
    }

    /** bidType 1: one request to the bidding server for all server-side bidders; 2: the token bidders. */
    public void startWithTimeout(Executor executor, BidBag waterfall, AuctionCompleteListener listener, long timeoutMs, int bidType) {
        run(executor, waterfall, listener, timeoutMs, bidType);
    }

    /** Tells the bidders which entry was displayed (a bid, or the waterfall's own price). */
    public void notifyWinner(@Nullable Bid winner) {
        log("notifyWinner " + (winner == null ? null : winner.getEntryName()));
        for (com.facebook.biddingkit.bidders.BidderWithNotifier bidder : clientBidders) {
            bidder.notifyDisplayWinner(auctionId, winner, auctionId);
        }
        if (remoteBidder != null) {
            final RemoteBidder remote = remoteBidder;
            final Bid entry = winner;
            AuctionExecutors.getInstance().getS2SExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    remote.notifyDisplayWinner(auctionId, entry, requestId);
                }
            });
        }
    }

    private List<com.facebook.biddingkit.bidders.Bidder> runningBidders() {
        List<com.facebook.biddingkit.bidders.Bidder> list = new ArrayList<>();
        AuctionController winner = abTest == null ? null : abTest.getWinner();
        if (winner != null && bidders.containsKey(winner)) {
            list.addAll(bidders.get(winner));
        }
        return list;
    }

    private void run(Executor executor, final BidBag waterfall, final AuctionCompleteListener listener, long timeoutMs, int bidType) {
        final List<com.facebook.biddingkit.gen.BidResult> bids = Collections.synchronizedList(new ArrayList<com.facebook.biddingkit.gen.BidResult>());
        final AtomicBoolean completed = new AtomicBoolean(false);
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                if (!completed.compareAndSet(false, true)) {
                    return;
                }
                BidBag result = waterfall != null ? waterfall.copy() : new app.bidding.BidBagImpl();
                synchronized (bids) {
                    for (com.facebook.biddingkit.gen.BidResult bid : bids) {
                        result.add(bid);
                    }
                }
                log("auction completed, bids: " + bids.size());
                listener.onAuctionCompleted(result);
                for (com.facebook.biddingkit.bidders.BidderWithNotifier bidder : clientBidders) {
                    bidder.notifyAuctionResult(auctionId, result, auctionId);
                }
            }
        };
        if (timeoutMs > 0) {
            mainHandler.postDelayed(complete, timeoutMs);
        }

        List<com.facebook.biddingkit.bidders.Bidder> running = runningBidders();
        if (bidType == 1) {
            final List<com.facebook.biddingkit.bidders.Bidder> remote = new ArrayList<>();
            for (com.facebook.biddingkit.bidders.Bidder bidder : running) {
                if (bidder instanceof com.facebook.biddingkit.bidders.ServerSideBidder) {
                    remote.add(bidder);
                }
            }
            if (remote.isEmpty()) {
                mainHandler.post(complete);
                return;
            }
            remoteBidder = (RemoteBidder) new RemoteBidder.Builder()
                    .setBaseUrl(ServerUrlManager.getInstance().getBaseUrl(SERVER_KEY))
                    .setBidders(remote).build();
            requestId = UUID.randomUUID().toString();
            final RemoteBidder bidder = remoteBidder;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    BidResponse response = bidder.requestBids(requestId);
                    if (response != null && response.getBids() != null) {
                        for (RemoteBid bid : response.getBids()) {
                            if (bid != null && bid.getBidderName() != null && bid.getPrice() > 0) {
                                bids.add(bid);
                            }
                        }
                    }
                    mainHandler.post(complete);
                }
            });
            return;
        }

        for (com.facebook.biddingkit.bidders.Bidder bidder : running) {
            if (bidder instanceof com.facebook.biddingkit.bidders.BidderWithNotifier) {
                clientBidders.add((com.facebook.biddingkit.bidders.BidderWithNotifier) bidder);
            }
        }
        if (clientBidders.isEmpty()) {
            mainHandler.post(complete);
            return;
        }
        final AtomicInteger left = new AtomicInteger(clientBidders.size());
        for (final com.facebook.biddingkit.bidders.BidderWithNotifier bidder : clientBidders) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        com.facebook.biddingkit.gen.BidResult bid = bidder.requestBid(auctionId);
                        log("bidder " + bidder.getBidderName() + " bid " + (bid == null ? "none" : String.valueOf(bid.getPrice())));
                        if (bid != null && !completed.get()) {
                            bids.add(bid);
                        }
                    } catch (Exception e) {
                        log("bidder " + bidder.getBidderName() + " failed " + e);
                    }
                    if (left.decrementAndGet() == 0) {
                        mainHandler.post(complete);
                    }
                }
            });
        }
    }

    private static void log(String msg) {
        DebugPanel.LogDByDebug(TAG + "-" + msg);
    }

    public static class Builder {
        private final AuctionResult abTest;
        private final Map<AuctionController, List<com.facebook.biddingkit.bidders.Bidder>> bidders = new LinkedHashMap<>();

        public Builder(AuctionResult abTest) {
            this.abTest = abTest;
        }

        /** A bidder of the segment; null only registers the segment. */
        public Builder addBidder(AuctionController segment, @Nullable com.facebook.biddingkit.bidders.Bidder bidder) {
            List<com.facebook.biddingkit.bidders.Bidder> list = bidders.get(segment);
            if (list == null) {
                list = new ArrayList<>();
                bidders.put(segment, list);
            }
            if (bidder != null) {
                list.add(bidder);
            }
            return this;
        }

        public Auction build() {
            return new Auction(this);
        }
    }
}
