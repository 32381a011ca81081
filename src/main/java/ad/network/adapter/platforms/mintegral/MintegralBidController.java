/*
 * Connects the Mintegral SDK to the bidding framework for one placement. setConfig must run first:
 * it stores the platform config, splits its comma-separated IDs, starts SDK initialisation, and
 * then builds the format-specific controller from adzType. The inherited isCheck flag is set only
 * once the app ID, placement key, placement ID and mBidToken are all non-empty. Here mBidToken is
 * filled only by a successful init callback, so markReady is tried both after parsing and after
 * init.
 */
package ad.network.adapter.platforms.mintegral;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ads.utils.DebugPanel;

import ads.mediation.adapters.MintegralInitManager;
import adsdk.core.bid.DauBidAdapter;
import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import ad.network.adapter.platforms.mintegral.controller.ControllerFactory;
import ad.network.bidding.bidder.auction.AuctionBidderBuilder;

public class MintegralBidController extends DauBidAdapter {
    private String placementKey;
    private int adzType;

    public MintegralBidController(Context _context) {
        this.bidType = 0;
        this.ctx = _context;
    }

    /**
     * Needs setConfig to have run first, since it reads bidConfig and adzType; the builder also
     * receives this controller, the context and the placement ID.
     */
    @Override
    @Nullable
    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
        AuctionBidderBuilder auctionBidder = new AuctionBidderBuilder(ctx, mPlacementId, adzType, this);
        auctionBidder.setFloorPrice(this.bidConfig.floorPrice);
        auctionBidder.setPlatformId(this.bidConfig.platformId);
        return auctionBidder.build();
    }

    private void markReady() {
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(placementKey) && !TextUtils.isEmpty(mPlacementId) && !TextUtils.isEmpty(mBidToken)) {
            isCheck = true;
        }
    }

    @Override
    public void setConfig(final AdConfig2 adConfig, final BidPlatformConfig mPlatform) {
        super.setConfig(adConfig, mPlatform);
        bidConfig = mPlatform;
        parseAdIds();

        initSdk();

        adzType = bidConfig.adzType;

        mCurrentAdController = ControllerFactory.create().createController(adzType, bidConfig, ctx);
    }


    private void initSdk() {
        MintegralInitManager.InitListener listener = new MintegralInitManager.InitListener() {
            @Override
            public void onInitSucceed() {
                log(" onInitSuccess ");
                mBidToken = "success";
                markReady();
            }

            @Override
            public void onInitFail() {
            }
        };

        MintegralInitManager.getInstance().initSDK(ctx, null, mAppId, placementKey, listener);
    }


    private void parseAdIds() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        // For "a,b,c" the app ID is a, the placement key is b and the placement ID is c; with
        // fewer than three fields the IDs stay unset and markReady is not reached.
        String[] idArray = bidConfig.adIdVals.split(",");
        if (idArray.length < 3) return;

        mAppId = idArray[0];
        placementKey = idArray[1];
        mPlacementId = idArray[2];

        markReady();
    }


    private void log(String message) {
        // Logging stays silent until both configs are present.
        if (bidConfig == null || adzConfig == null) {
            return;
        }
        String TAG = bidConfig.platformId + "------" + "Mintegral " + adzConfig.adzCode + " controller";
        DebugPanel.LogDByDebug(TAG + "-" + message);
    }
}
