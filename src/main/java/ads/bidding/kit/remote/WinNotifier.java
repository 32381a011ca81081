/*
 * Sends win and loss notices for the bids of one remote auction once the shown winner is known. A
 * bid whose bidder name equals the winner's entry name gets its nurl. Every other non-null bid
 * gets its loss URL with the seat id and price macros filled in. Each non-empty URL is sent with a
 * timeout value of 1000.
 */
package ads.bidding.kit.remote;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.bidding.api.waterfall.Bid;
import ad.network.bidding.logging.Logger;

class WinNotifier {

    private final List<RemoteBid> bids;

    WinNotifier(String url, String requestId, List<RemoteBid> bids) {
        this.bids = bids;
    }

    private void log(String string) {
        Logger.info("RemoteNotifier", string);
    }


    /**
     * Adds 0.001 to 0.010 to the value: nextInt(10) gives 0 to 9, plus one, divided by 1000. A
     * floor of 0.50 becomes 0.501 to 0.510.
     */
    public static double addJitter(double floor) {
        Random random = new Random();
        int num1 = random.nextInt(10) + 1;
        return floor + ((double) num1) / 1000;
    }

    public void notifyWinner(String notifyId, Bid winnerEntry) {
        if (winnerEntry == null) {
            return;
        }
        double winnerPrice = winnerEntry.getPrice();
        String winnerName = winnerEntry.getEntryName();
        log("winnner price " + winnerPrice + " entryName " + winnerName);
        if (bids != null && bids.size() > 0) {
            for (RemoteBid remoteBid : bids) {
                if (remoteBid == null) {
                    log(" RemoteBid " + remoteBid);
                } else {
                    String url = "";
                    // An exact string match between the bid's name and the winner's entry name
                    // decides whether the bid gets the win or the loss notice.
                    if (remoteBid.getBidderName().equals(winnerName)) {
                        url = remoteBid.getWinNoticeUrl();
                        log(" 竞价胜出调用 " + url);

                    } else {
                        url = resolveNotifyUrl(winnerEntry,remoteBid);
                        log(" 竞价失败调用 " + url);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        com.facebook.biddingkit.http.util.HttpUtil.sendNotice(url, 1000);
                    }
                }
            }
        }
    }

    public String resolveNotifyUrl(Bid winnerEntry,RemoteBid remoteBid) {
        if (remoteBid == null) {
            return "";
        }
        String url = remoteBid.getLossUrl();
        if (!TextUtils.isEmpty(url) && url.contains("${AUCTION_SEAT_ID}")) {
            // The seat id macro takes the winner's entry name.
            url = url.replace("${AUCTION_SEAT_ID}", winnerEntry.getEntryName());
        }
        if (!TextUtils.isEmpty(url) && url.contains("${AUCTION_PRICE}")) {
            // A bid that met its floor reports the winner's price divided by 100. Otherwise it
            // reports its own floor divided by 100, plus jitter. A winner price of 250 gives
            // "2.50", and a floorCents of 120 with jitter 0.003 gives "1.20".
            double price = remoteBid.isHigherFloorPirce() ?
                    (winnerEntry.getPrice() / 100) : addJitter((remoteBid.getFloorCents()/ 100));
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            url = url.replace("${AUCTION_PRICE}", String.format(Locale.US, "%.2f", price));
        }
        return url;
    }


}
