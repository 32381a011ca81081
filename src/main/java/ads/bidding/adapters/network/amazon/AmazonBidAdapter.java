/*
 * Sets up Amazon bidding for one ad slot. setConfig stores the platform config, takes the app id
 * and placement id from the comma-separated adIdVals, starts the Amazon SDK, records the ad type
 * and gets a matching controller from the factory. isCheck becomes true only when the app id,
 * placement id and token are all non-empty. checkReady runs after parsing and again after a
 * successful init, so whichever step finishes last sets it. createAuctionBidder then builds an
 * AmazonBidder from these values and passes this adapter along.
 */
package ads.bidding.adapters.network.amazon;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.Bidder;
import com.ads.utils.DebugPanel;

import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import ads.mediation.adapters.AmazonInitManager;
import ads.bidding.adapters.network.amazon.controller.AmazonControllerFactory;
import ads.bidding.kit.amazon.AmazonBidder;

public class AmazonBidAdapter extends adsdk.core.bid.DauBidAdapter {
    private int adType;

    public AmazonBidAdapter(Context ctx) {
        bidType = 0;
        this.ctx = ctx;
    }

    private void initSdk(Context context) {
        AmazonInitManager.getInstance().initSDK(ctx, mAppId, false, new AmazonInitManager.InitListener() {
            @Override
            public void onInitSucceed() {
                // a non-empty token marks the SDK as ready for bidding
                mBidToken = "success";
                checkReady();
            }

            @Override
            public void onInitFail() {

            }
        });
    }

    private void parseAdIdVals() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        // For adIdVals "a,b", vals[0] becomes the app id and vals[1] the placement id. A value
        // without a comma leaves both unset, so checkReady never passes, and any parts after the
        // second are ignored.
        String[] vals = bidConfig.adIdVals.split(",");
        if (vals.length < 2)
            return;
        mAppId = vals[0];
        mPlacementId = vals[1];
        checkReady();
    }

    private void checkReady() {
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId) && !TextUtils.isEmpty(mBidToken)) {
            isCheck = true;
        }
    }

    private void log(String msg) {
        if (bidConfig == null || adzConfig == null) return;
        msg = bidConfig.platformId + "------Amazon "+adzConfig.adzCode +" controller"+ " " + msg;
        DebugPanel.LogDByDebug(msg);
    }

    @Nullable
    @Override
    public Bidder createAuctionBidder() {
        AmazonBidder.Params builder = new AmazonBidder.Params(ctx, mPlacementId, adType, this);
        builder.setPlacementId(bidConfig.floorPrice);
        builder.setPlatId(bidConfig.platformId);
        return builder.build();
    }

    @Override
    public void setConfig(AdConfig2 config, BidPlatformConfig bidConfig) {
        super.setConfig(config, bidConfig);
        this.bidConfig = bidConfig;

        // Parsing must run before initSdk, because initSdk passes mAppId to the init manager.
        parseAdIdVals();

        initSdk(ctx);

        // adType must be set before createAuctionBidder runs, since that method passes it to
        // AmazonBidder.Params.
        adType = this.bidConfig.adzType;

        mCurrentAdController = AmazonControllerFactory.create()
                .createController(adType, this.bidConfig, ctx.getApplicationContext());
    }

}
