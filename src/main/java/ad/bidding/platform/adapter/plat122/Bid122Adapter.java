package ad.bidding.platform.adapter.plat122;

import android.content.Context;

import ad.bidding.platform.adapter.NoControllerBidAdapter;

/**
 * Platform 122: nothing in the tree says which network this is (no init or adapter checks the id), so this adapter never reports itself ready (isCheck stays false) and takes no part in the auctions.
 */
public class Bid122Adapter extends NoControllerBidAdapter {

    public Bid122Adapter(Context context) {
        super(context, 2, "unknown network");
    }
}
