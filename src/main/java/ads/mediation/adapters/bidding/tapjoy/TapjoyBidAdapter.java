/*
 * Configures a Tapjoy bidding adapter: setConfig parses app and placement ids, starts SDK
 * initialisation with the application context and creates one ad controller for the zone's format.
 * The bid token arrives later from the init callback. isCheck turns true in whichever of
 * parseAdIdVals or the init success path finds all three values non-empty. createAuctionBidder
 * then packs them with the format, floor price and platform id.
 */
package ads.mediation.adapters.bidding.tapjoy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.ads.utils.DebugPanel;
import com.tapjoy.Tapjoy;

import adsdk.core.bid.DauBidAdapter;
import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import ads.mediation.adapters.TapjoyInitManager;
import ads.mediation.adapters.bidding.tapjoy.controller.TapjoyControllerFactory;
import ads.mediation.bidders.tapjoy.auction.TapjoyAuctionBidder;

public class TapjoyBidAdapter extends DauBidAdapter {


    /**
     * Set on the first setConfig call and then used as the guard against creating another
     * controller; it is also passed to each auction bidder.
     */
    private TapjoyAdFormat adFormat;

    public TapjoyBidAdapter(Context ctx) {
        super();
        bidType = 2;
        this.ctx = ctx;
    }

    // adIdVals is "appId,placementId"
    private void parseAdIdVals() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        // For "123,abc" the split gives app id "123" and placement id "abc"; a value without a
        // comma gives one element, so the method returns and leaves both ids as they were.
        String[] keyValue = bidConfig.adIdVals.split(",");
        if (keyValue.length < 2)
            return;
        mAppId = keyValue[0];
        mPlacementId = keyValue[1];
        checkIsReady();
    }

    private TapjoyAdFormat resolveAdFormat() {
        TapjoyAdFormat tapjoyAdFormat = TapjoyAdFormat.REWARDED_VIDEO;
        // Type 1 selects interstitial; any other value, including 0, falls back to rewarded video.
        if (bidConfig.adzType == 1) {
            tapjoyAdFormat = TapjoyAdFormat.INTERSTITIAL;
        }
        return tapjoyAdFormat;
    }

    private void initSdk(Context context) {
        TapjoyInitManager.getInstance().initSDK(context,
                mAppId, new TapjoyInitManager.InitListener() {
                    @Override
                    public void onInitSucceed() {
                        log(" onConnectSuccess ");
                        // The token is read only after a successful init; on failure mBidToken
                        // stays unset, so this path cannot make the adapter ready.
                        mBidToken = Tapjoy.getUserToken();
                        checkIsReady();
                    }

                    @Override
                    public void onInitFail() {
                        log(" onConnectFailure ");
                    }

                });
    }

    // Ready for bidding once app id, placement id and bid token are all known
    private void checkIsReady(){
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId)
                && !TextUtils.isEmpty(mBidToken)) {
            isCheck = true;
        }
    }

    private void log(String msg) {
        if (bidConfig != null && adzConfig != null) {
            String TAG = bidConfig.platformId + "------Tapjoy "
                    + adzConfig.adzCode + " controller";
            DebugPanel.LogDByDebug(TAG + "-" + msg);
        }
    }

    @Override
    @Nullable
    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
        TapjoyAuctionBidder bidder = new TapjoyAuctionBidder(
                mAppId, mPlacementId, adFormat,mBidToken);
        bidder.setFloorPrice(bidConfig.floorPrice);
        bidder.setPlatformId(bidConfig.platformId);
        return bidder.build();
    }


    @Override
    public void setConfig(AdConfig2 adzConfig, BidPlatformConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;
        parseAdIdVals();
        initSdk(ctx.getApplicationContext());
        TapjoyAdFormat tapjoyAdFormat = resolveAdFormat();
        // Later setConfig calls still re-parse the ids and re-init the SDK, but they keep the
        // first controller and format even if adzType has changed.
        if (adFormat == null){
            mCurrentAdController = TapjoyControllerFactory
                    .newInstance()
                    .createController(tapjoyAdFormat, this.bidConfig, ctx);
            adFormat =tapjoyAdFormat;
        }

    }
}
