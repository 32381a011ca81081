package ad.bidding.kit.sdk;

import android.content.Context;

import ad.bidding.kit.executor.AuctionExecutors;
import ad.network.bidding.logging.LogSwitch;
import ads.bidding.kit.config.BidContext;

/** Sets up the bidding kit. */
public class BidSdk {
    public static void init(Context ctx) {
        BidContext.getInstance().init(ctx);
        AuctionExecutors.getInstance();
    }

    public static void setDebug(boolean debug) {
        LogSwitch.setEnabled(debug);
    }
}
