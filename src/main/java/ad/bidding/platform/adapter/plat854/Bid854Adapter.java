package ad.bidding.platform.adapter.plat854;

import android.content.Context;

import ad.bidding.platform.adapter.NoControllerBidAdapter;

/**
 * Meta Audience Network header bidding (737 and 854). The tree has the bidder-token task (BidTokenTask) but no bid controller that loads a Meta ad by a bid, so this adapter never reports itself ready (isCheck stays false) and takes no part in the auctions.
 */
public class Bid854Adapter extends NoControllerBidAdapter {

    public Bid854Adapter(Context context) {
        super(context, 1, "Meta");
    }
}
