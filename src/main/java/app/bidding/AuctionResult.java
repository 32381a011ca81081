/*
 * Holds the winning AuctionController, exposed through WinnerHolder, and a list of losers.
 * setWinner replaces any earlier winner; addLoser appends without checking for duplicates or null.
 */
package app.bidding;

import java.util.ArrayList;
import java.util.List;

import app.bidding.api.auction.AuctionController;
import app.bidding.api.auction.WinnerHolder;

/**
 * Stores the winner + losers.
 */
public class AuctionResult implements WinnerHolder {
    private AuctionController winner;
    List<AuctionController> losers = new ArrayList<>();


    public void setWinner(AuctionController controller) {
        this.winner = controller;
    }

    @Override
    public AuctionController getWinner() {
        return winner;
    }


    public void addLoser(AuctionController controller) {

        losers.add(controller);
    }
}
