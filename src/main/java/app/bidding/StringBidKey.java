/*
 * Wraps a string so it can act as an AuctionController whose key is that string.
 */
package app.bidding;

import app.bidding.api.auction.AuctionController;

public class StringBidKey implements AuctionController {
    String key;

    public StringBidKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
