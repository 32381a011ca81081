package ad.bidding.platform.adapter.plat790;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ads.utils.DebugPanel;
import com.facebook.biddingkit.bidbean.BidImpBean;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.gen.VungleAdFormat;
import com.vungle.warren.error.VungleException;
import com.weltaria.common.utils.TypeUtil;

import java.util.ArrayList;

import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import ads.bidding.kit.remote.RemoteBidder;
import ads.mediation.adapters.VungleInitManager;
import adsdk.core.bid.DauBidAdapter;
import app.bidding.api.waterfall.Bid;
import app.bidding.api.waterfall.BidBag;
import welrilia.core.adapters.network.vungle.controller.VungleControllerFactory;

/**
 * Vungle header bidding (S2S): the maker's bidding server bids for Vungle (server id 7); the winning
 * bid's adm is the payload the Vungle controllers play.
 */
public class Bid790Adapter extends DauBidAdapter {
    private static final int SERVER_PLAT_ID = 7;

    public Bid790Adapter(Context context) {
        this.ctx = context;
        bidType = 1;
    }

    @Override
    public void setConfig(AdConfig2 config, BidPlatformConfig bidConfig) {
        super.setConfig(config, bidConfig);
        this.bidConfig = bidConfig;
        String[] ids = bidConfig.adIdVals.split(",");
        if (ids.length >= 2) {
            mAppId = ids[0];
            mPlacementId = ids[1];
        }
        mCurrentAdController = VungleControllerFactory.newFactory().createController(getAdFormat(bidConfig.adzType), bidConfig, ctx);
        VungleInitManager.getInstance().initSDK(ctx, mAppId, null, new VungleInitManager.VungleInitListener() {
            @Override
            public void onInitSucceed() {
                log("onInitSucceed");
                isCheck = true;
            }

            @Override
            public void onInitFail(VungleException throwable) {
                log("onInitFail " + throwable);
            }
        });
    }

    private VungleAdFormat getAdFormat(int adzType) {
        switch (adzType) {
            case 0:
                return VungleAdFormat.BANNER;
            case 1:
                return VungleAdFormat.INTERSTITIAL;
            case 2:
                return VungleAdFormat.SPLASH;
            default:
                return VungleAdFormat.REWARDED_VIDEO;
        }
    }

    @Override
    public void prepareAuction(PrepareListener listener) {
        super.prepareAuction(listener);
        mPrepareState = STATE_PREPARE_SUCCESS;
        listener.onPrepareSuccess();
    }

    @Nullable
    @Override
    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
        return new VungleBidder(bidConfig.platformId, mPlacementId, bidConfig.floorPrice);
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(bidConfig.platformId + "------Vungle bid adapter-" + msg);
    }

    /** The Vungle impression of the bid-list request. */
    static class VungleBidder implements com.facebook.biddingkit.bidders.ServerSideBidder {
        private final int platId;
        private final String placementId;
        private final String floorPrice;

        VungleBidder(int platId, String placementId, String floorPrice) {
            this.platId = platId;
            this.placementId = placementId;
            this.floorPrice = floorPrice;
        }

        @Override
        public String getBidderName() {
            return "VUNGLE_BIDDER";
        }

        @Override
        public void addImpression(String requestId, BidRequestBean body) {
            if (!body.getImpList().containsKey(SERVER_PLAT_ID)) {
                body.getImpList().put(SERVER_PLAT_ID, new ArrayList<BidImpBean>());
            }
            BidImpBean imp = new BidImpBean();
            imp.setAdzTag(TypeUtil.intToString(platId));
            imp.setTagId(placementId);
            body.getImpList().get(SERVER_PLAT_ID).add(imp);
        }

        @Override
        public void addExtras(RemoteBidder.Builder builder) {
            builder.getExtras().put(String.valueOf(platId), floorPrice);
        }

        @Override
        public com.facebook.biddingkit.gen.BidResult requestBid(String auctionId) {
            return null;
        }

        @Override
        public void notifyDisplayWinner(String notifyId, @Nullable Bid winner, String auctionId) {
        }

        @Override
        public void notifyAuctionResult(String notifyId, @Nullable BidBag result, String auctionId) {
        }
    }
}
