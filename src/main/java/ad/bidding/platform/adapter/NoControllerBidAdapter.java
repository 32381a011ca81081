package ad.bidding.platform.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ads.utils.DebugPanel;

import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import adsdk.core.bid.DauBidAdapter;

/**
 * Bid adapter of a platform id for which the tree has no bid controller that loads an ad by a bid:
 * it never reports itself ready (isCheck stays false) and takes no part in the auctions.
 */
public abstract class NoControllerBidAdapter extends DauBidAdapter {
    private final String network;

    protected NoControllerBidAdapter(Context context, int bidType, String network) {
        this.ctx = context;
        this.bidType = bidType;
        this.network = network;
    }

    @Override
    public void setConfig(AdConfig2 config, BidPlatformConfig bidConfig) {
        super.setConfig(config, bidConfig);
        this.bidConfig = bidConfig;
        String[] ids = bidConfig.adIdVals.split(",");
        mAppId = ids[0];
        mPlacementId = ids.length > 1 ? ids[1] : "";
        log("setConfig appId " + mAppId + " placementId " + mPlacementId + ": no " + network + " bid controller, not ready");
    }

    @Override
    public void setAdListener(adsdk.bidding.platform.ads.common.AdListener2 adListener2) {
        this.controllerBidAdListener = adListener2;
    }

    @Nullable
    @Override
    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
        return null;
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(bidConfig.platformId + "------" + network + " bid adapter-" + msg);
    }
}
