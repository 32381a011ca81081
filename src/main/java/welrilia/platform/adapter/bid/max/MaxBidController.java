/*
 * Connects the MAX mediation SDK to the bidding framework: setConfig reads the bid settings,
 * starts the SDK and builds the ad controller for the format through AdapterFactory. Readiness
 * lives in isCheck, which turns true once an app id has been parsed and either SDK init has
 * succeeded or the format is adzType 2. createAuctionBidder then builds an auction bidder from the
 * stored app id, format, floor price and platform id.
 */
package welrilia.platform.adapter.bid.max;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.ads.utils.DebugPanel;

import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import adsdk.core.bid.DauBidAdapter;
import ads.mediation.adapters.ApplovinInitManager;
import welrilia.platform.adapter.bid.max.adapters.AdapterFactory;
import ad.network.bidding.bidder.auction.AuctionBidderBuilder;

public class MaxBidController extends DauBidAdapter {
    private int adzType;

    public MaxBidController(Context context) {
        bidType = 0;
        this.ctx = context;
    }

    /**
     * Takes the first comma-separated entry of adIdVals as the app id, so "a1,a2" gives "a1".
     * Input made only of commas, such as ",", splits into zero parts and returns before any id is
     * set.
     */
    private void parseAppId() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        String[] adVals = bidConfig.adIdVals.split(",");
        if (adVals.length < 1) {
            return;
        }
        mAppId = adVals[0];
        updateReadyState();
    }

    private void initSdk() {
        AppLovinSdk
                .getInstance(ctx)
                .setMediationProvider(AppLovinMediationProvider.MAX);
        ApplovinInitManager.getInstance().initSDK(ctx, new ApplovinInitManager.ApplovinInitListener() {
            @Override
            public void onInitSucceed(AppLovinSdkConfiguration configuration) {
                log(" onInitSucceed ");
                // updateReadyState reads any non-empty token as a sign that SDK init has finished.
                mBidToken = "success";
                updateReadyState();
            }

            @Override
            public void onInitFail() { }
        });
    }

    private void syncPlatId() {
        adPlatConfig.platId = bidConfig.platformId;
    }

    /**
     * Called from parseAppId and from the init callback, in either order, and whichever runs
     * second sets isCheck; nothing here resets it to false.
     */
    private void updateReadyState() {
        if (!TextUtils.isEmpty(mAppId) &&
                (!TextUtils.isEmpty(mBidToken) || (bidConfig.adzType == 2)) ) {
            isCheck = true;
        }
    }

    /**
     * Prints nothing until both configs are set, so calls made before setConfig are silent.
     */
    private void log(String content) {
        if (bidConfig != null && adzConfig != null) {
            String tag = bidConfig.platformId + "------Max " + adzConfig.adzCode + " controller";
            DebugPanel.LogDByDebug(tag + "-" + content);
        }
    }

    @Nullable
    @Override
    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
        // Refreshes adPlatConfig.platId from the bid config each time a bidder is built.
        syncPlatId();
        AuctionBidderBuilder auctionBidder = new AuctionBidderBuilder(ctx, mAppId, adzType, this);
        auctionBidder.setFloorPrice(bidConfig.floorPrice);
        auctionBidder.setPlatformId(bidConfig.platformId);
        return auctionBidder.build();
    }

    @Override
    public void setConfig(AdConfig2 adzConfig, BidPlatformConfig bidPlatformConfig) {
        // parseAppId runs before initSdk so the app id is already set when the init callback calls
        // updateReadyState; adzType is copied after both, and the factory uses it to choose the
        // controller.
        super.setConfig(adzConfig, bidPlatformConfig);
        this.bidConfig = bidPlatformConfig;
        parseAppId();
        initSdk();
        adzType = bidConfig.adzType;
        mCurrentAdController = AdapterFactory.createFactory().createAdapter(adzType, bidConfig, adPlatConfig, ctx);
    }
}
