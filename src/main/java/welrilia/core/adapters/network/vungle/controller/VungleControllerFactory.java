/*
 * Turns a Vungle ad format into a bid ad controller built from the given context and platform
 * config; callers get an implementation from newFactory and then call createController.
 */
package welrilia.core.adapters.network.vungle.controller;

import android.content.Context;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.BidAdController;
import com.facebook.biddingkit.gen.VungleAdFormat;

public abstract class VungleControllerFactory {
    public abstract BidAdController createController(VungleAdFormat adFormat, BidPlatformConfig controllerConfig, Context context);

    /**
     * Each call returns a new anonymous instance with no state of its own.
     */
    public static VungleControllerFactory newFactory() {
        return new VungleControllerFactory() {
            @Override
            public BidAdController createController(VungleAdFormat adFormat, BidPlatformConfig controllerConfig, Context context) {
                // Switching on a null adFormat throws NullPointerException before any case is
                // checked.
                switch (adFormat) {
                    case BANNER:
                        return new VungleBannerAd(context, controllerConfig);
                    case INTERSTITIAL:
                        return new VungleInterstitialAd(context, controllerConfig);
                    case SPLASH:
                        return new VungleSplashAd(context, controllerConfig);
                    case REWARDED_VIDEO:
                        return new VungleRewardedAd(context, controllerConfig);
                    default:
                        // Reached by any format other than the four handled above, so a newly
                        // added enum constant fails here at runtime.
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }
            }
        };
    }
}
