package ad.bidding.platform.adapter.plat854;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ads.utils.DebugPanel;

import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import adsdk.core.bid.DauBidAdapter;

/**
 * Meta Audience Network header bidding (737 and 854). The tree has the bidder-token task (BidTokenTask) but no bid controller that loads a Meta ad by a bid, so this adapter never reports itself ready (isCheck stays false) and takes no part in the auctions.
 */
public class Bid854Adapter extends DauBidAdapter {

    public Bid854Adapter(Context context) {
        this.ctx = context;
        bidType = 1;
    }

    @Override
    public void setConfig(AdConfig2 config, BidPlatformConfig bidConfig) {
        super.setConfig(config, bidConfig);
        this.bidConfig = bidConfig;
        String[] ids = bidConfig.adIdVals.split(",");
        mAppId = ids[0];
        mPlacementId = ids.length > 1 ? ids[1] : "";
        log("setConfig appId " + mAppId + " placementId " + mPlacementId + ": no Meta bid controller, not ready");
    }

    @Override
    public void setAdListener(adsdk.bidding.platform.ads.common.AdListener2 adListener2) {
        this.controllerBidAdListener = adListener2;
    }

    @Nullable
    @Override
    public com.facebook.biddingkit.bidders.msvey createAuctionBidder() {
        return null;
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(bidConfig.platformId + "------Meta bid adapter-" + msg);
    }
}
