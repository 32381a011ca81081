package app.bidding.api.auction;

/** Knows the segment whose bidders run. */
public interface WinnerHolder {
    AuctionController getWinner();
}
