package ad.bidding.platform.adapter.plat128;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ads.utils.DebugPanel;

import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import adsdk.core.bid.DauBidAdapter;

/**
 * Chartboost header bidding (adIdVals "appId,appSignature"). The tree has Chartboost's waterfall adapters and init, but no bid controller that loads a Chartboost ad by a bid, so this adapter never reports itself ready (isCheck stays false) and takes no part in the auctions.
 */
public class Bid128Adapter extends DauBidAdapter {

    public Bid128Adapter(Context context) {
        this.ctx = context;
        bidType = 0;
    }

    @Override
    public void setConfig(AdConfig2 config, BidPlatformConfig bidConfig) {
        super.setConfig(config, bidConfig);
        this.bidConfig = bidConfig;
        String[] ids = bidConfig.adIdVals.split(",");
        mAppId = ids[0];
        mPlacementId = ids.length > 1 ? ids[1] : "";
        log("setConfig appId " + mAppId + " placementId " + mPlacementId + ": no Chartboost bid controller, not ready");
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
        DebugPanel.LogDByDebug(bidConfig.platformId + "------Chartboost bid adapter-" + msg);
    }
}
