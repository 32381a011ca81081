package ad.bidding.platform.adapter.plat872;

import android.content.Context;

import ad.bidding.platform.adapter.NoControllerBidAdapter;

/**
 * Platform 872: nothing in the tree says which network this is (no init or adapter checks the id), so this adapter never reports itself ready (isCheck stays false) and takes no part in the auctions.
 */
public class Bid872Adapter extends NoControllerBidAdapter {

    public Bid872Adapter(Context context) {
        super(context, 0, "unknown network");
    }
}
