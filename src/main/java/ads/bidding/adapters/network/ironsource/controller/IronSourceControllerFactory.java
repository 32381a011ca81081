/*
 * Turns an IronSource ad format into a new bid ad controller, using the anonymous factory that
 * create() returns; interstitial and rewarded video each map to their own controller type.
 */
package ads.bidding.adapters.network.ironsource.controller;

import android.content.Context;

import com.facebook.biddingkit.gen.IronSourceAdFormat;

public abstract class IronSourceControllerFactory {

    public static IronSourceControllerFactory create() {
        return new IronSourceControllerFactory() {
            @Override
            public adsdk.bidding.platform.ads.common.BidAdController createController(IronSourceAdFormat adFormat, Context context) {
                switch (adFormat) {
                    case INTERSTITIAL:
                        // Each call builds a fresh controller, so no instance is shared between
                        // calls.
                        return new IronSourceInterstitialController();
                    case REWARDED_VIDEO:
                        return new IronSourceRewardedVideoController();
                    // Any other format throws rather than returning null, so callers never get a
                    // null controller.
                    default:
                        throw new IllegalStateException("Ad Format not matched by IronSource controller");
                }
            }
        };
    }

    public abstract adsdk.bidding.platform.ads.common.BidAdController createController(IronSourceAdFormat adFormat, Context context);
}
