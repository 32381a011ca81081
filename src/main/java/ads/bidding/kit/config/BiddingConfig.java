package ads.bidding.kit.config;

/** The kit's settings for the client-side bidders. */
public class BiddingConfig {
    private static final long TIMEOUT_MS = 3000;

    /** How long a client-side bidder waits for its network's price. */
    public static long getTimeoutMs() {
        return TIMEOUT_MS;
    }
}
