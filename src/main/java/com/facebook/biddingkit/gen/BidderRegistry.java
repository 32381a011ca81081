package com.facebook.biddingkit.gen;

import java.util.HashMap;
import java.util.Map;

/**
 * The kit's bidder registry: platform id to bidder name, and the bidders the bidding server answers for.
 */
public class BidderRegistry {
    private static final Map<Integer, String> NAMES = new HashMap<>();
    private static final Map<String, Integer> REMOTE = new HashMap<>();

    static {
        NAMES.put(886, "SMAATO_BIDDER");
        NAMES.put(790, "VUNGLE_BIDDER");
        REMOTE.put("SMAATO_BIDDER", 31);
        REMOTE.put("VUNGLE_BIDDER", 7);
    }

    /** The bidder name of a platform id (a full id like 88601 counts as 886), or null. */
    public static String getBidderName(int platId) {
        if (platId > 10000) {
            platId = platId / 100;
        }
        return NAMES.get(platId);
    }

    /** The bidding server's id of a remote bidder, or null when the server does not bid for it. */
    public static Object getRemoteId(String bidderName) {
        return bidderName == null ? null : REMOTE.get(bidderName);
    }
}
