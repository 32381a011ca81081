package ad.bidding.platform.adapter.plat818;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ads.utils.DebugPanel;
import ads.bidding.kit.pangle.PangleBidder;
import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import adsdk.core.bid.DauBidAdapter;

/**
 * Pangle header bidding (C2S, with the kit's PangleBidder). The tree has no bid controller that loads a Pangle ad and reads its price, so this adapter never reports itself ready (isCheck stays false) and takes no part in the auctions.
 */
public class Bid818Adapter extends DauBidAdapter {

    public Bid818Adapter(Context context) {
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
        log("setConfig appId " + mAppId + " placementId " + mPlacementId + ": no Pangle bid controller, not ready");
    }

    @Override
    public void setAdListener(adsdk.bidding.platform.ads.common.AdListener2 adListener2) {
        this.controllerBidAdListener = adListener2;
    }

    @Nullable
    @Override
    public com.facebook.biddingkit.bidders.msvey createAuctionBidder() {
        return new PangleBidder.Params(ctx, mPlacementId, bidConfig.platformId, this).setPlacementId(bidConfig.floorPrice).setPlatId(bidConfig.platformId).build();
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(bidConfig.platformId + "------Pangle bid adapter-" + msg);
    }
}
