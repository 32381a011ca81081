package ad.bidding.platform.adapter.plat128;

import android.content.Context;

import ad.bidding.platform.adapter.NoControllerBidAdapter;

/**
 * Chartboost header bidding (adIdVals "appId,appSignature"). The tree has Chartboost's waterfall adapters and init, but no bid controller that loads a Chartboost ad by a bid, so this adapter never reports itself ready (isCheck stays false) and takes no part in the auctions.
 */
public class Bid128Adapter extends NoControllerBidAdapter {

    public Bid128Adapter(Context context) {
        super(context, 0, "Chartboost");
    }
}
