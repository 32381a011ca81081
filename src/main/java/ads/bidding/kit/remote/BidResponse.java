/*
 * Holds a remote bid result: the bids list and the elapsed milliseconds, both fixed at
 * construction.
 */
package ads.bidding.kit.remote;

import java.util.List;

public class BidResponse {

    private final List<RemoteBid> bids;
    private final long elapsedMs;

    public BidResponse(String json,List<RemoteBid> bids, long elapsedMs) {
        this.bids = bids;
        this.elapsedMs = elapsedMs;
    }

    public List<RemoteBid> getBids() {
        return bids;
    }

    public long getElapsedMs() {
        return elapsedMs;
    }
}
