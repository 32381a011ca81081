package ad.bidding.platform.adapter.plat818;

import android.content.Context;

import androidx.annotation.Nullable;

import ad.bidding.platform.adapter.NoControllerBidAdapter;
import ads.bidding.kit.pangle.PangleBidder;

/**
 * Pangle header bidding (C2S, with the kit's PangleBidder). The tree has no bid controller that loads a Pangle ad and reads its price, so this adapter never reports itself ready (isCheck stays false) and takes no part in the auctions.
 */
public class Bid818Adapter extends NoControllerBidAdapter {

    public Bid818Adapter(Context context) {
        super(context, 0, "Pangle");
    }

    @Nullable
    @Override
    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
        return new PangleBidder.Params(ctx, mPlacementId, bidConfig.platformId, this).setPlacementId(bidConfig.floorPrice).setPlatId(bidConfig.platformId).build();
    }
}
