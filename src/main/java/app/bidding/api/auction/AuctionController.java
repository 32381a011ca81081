package app.bidding.api.auction;

/** A segment of an auction's A/B test, known by its key. */
public interface AuctionController {
    String getKey();
}
