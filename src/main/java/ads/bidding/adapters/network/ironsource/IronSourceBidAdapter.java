/*
 * Sets up IronSource demand-only bidding for one ad slot. setConfig stores the platform config and
 * reads the app id and placement id from adIdVals. It picks the ad format and its controller on
 * the first call only, then initialises the SDK and applies consent. isCheck is set as soon as
 * both ids are non-empty. No token gates readiness, because createAuctionBidder fetches fresh
 * bidding data from IronSource each time it builds a bidder.
 */
package ads.bidding.adapters.network.ironsource;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.IronSourceAdFormat;
import com.ironsource.mediationsdk.IronSource;
import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;

import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import ads.bidding.adapters.network.ironsource.controller.IronSourceControllerFactory;
import ads.bidding.bidders.ironsource.IronSourceBidder;

public class IronSourceBidAdapter extends adsdk.core.bid.DauBidAdapter {
    private IronSourceAdFormat adFormat;

    public IronSourceBidAdapter(Context ctx) {
        bidType = 2;
        this.ctx = ctx;
    }

    private void parseAdIdVals() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        // For "a,b", the app id is a and the placement id is b. Fewer than two parts returns early
        // and leaves isCheck as it was.
        String[] vals = bidConfig.adIdVals.split(",");
        if (vals.length < 2)
            return;
        mAppId = vals[0];
        mPlacementId = vals[1];

        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId)) {
            isCheck = true;
        }
    }

    private void log(String msg) {
        if (bidConfig == null || adzConfig == null) return;
        msg = bidConfig.platformId + "------Ironsource " + adzConfig.adzCode + " controller" + "-" + msg;
        DebugPanel.LogDByDebug(msg);
    }

    // adzType 1 is an interstitial; everything else is treated as rewarded video
    private IronSourceAdFormat resolveAdFormat() {
        IronSourceAdFormat format = IronSourceAdFormat.REWARDED_VIDEO;
        int adz = bidConfig.adzType;
        if (adz == 1) {
            format = IronSourceAdFormat.INTERSTITIAL;
        }
        return format;
    }

    private void initSdk() {
        IronSource.initISDemandOnly(ctx, mAppId, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
        boolean gdpr_location = GdprManager.getInstance().isLocationEea(ctx);
        boolean privacy = GdprManager.getInstance().isAllowPersonalAds(ctx);
        // Consent is set only for users in the EEA, following their personal-ads choice. Outside
        // the EEA, no consent call is made.
        if (gdpr_location) {
            if (privacy) {
                IronSource.setConsent(true);
            } else {
                IronSource.setConsent(false);
            }
        }

    }

    @Nullable
    @Override
    public Bidder createAuctionBidder() {
        // Bidding data is requested anew for every bidder built and is passed to it as the bid
        // token.
        String bidToken = IronSource.getISDemandOnlyBiddingData();
        IronSourceBidder.Builder builder = new IronSourceBidder.Builder(mAppId, mPlacementId, adFormat, bidToken);
        builder.setPlatformId(bidConfig.platformId);
        builder.setFloorPrice(bidConfig.floorPrice);
        return builder.build();
    }

    @Override
    public void setConfig(AdConfig2 config, BidPlatformConfig bidConfig) {
        super.setConfig(config, bidConfig);
        this.bidConfig = bidConfig;

        parseAdIdVals();

        // The first setConfig fixes the format and controller. Later calls with a different
        // adzType keep them, while the ids are re-parsed and the SDK is initialised again.
        if (adFormat == null) {
            IronSourceAdFormat format = resolveAdFormat();
            mCurrentAdController = IronSourceControllerFactory.create().createController(format, ctx);
            adFormat = format;
        }

        initSdk();

    }
}
