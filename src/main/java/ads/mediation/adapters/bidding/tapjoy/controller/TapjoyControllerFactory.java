/*
 * Picks the bid controller for a Tapjoy ad format. Callers get a factory from newInstance, then
 * pass the format, bid config and Android context to createController, which builds a new
 * controller per call.
 */
package ads.mediation.adapters.bidding.tapjoy.controller;

import android.content.Context;

import com.facebook.biddingkit.gen.TapjoyAdFormat;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.BidAdController;

public abstract class TapjoyControllerFactory {

    public abstract BidAdController createController(
            TapjoyAdFormat adFormat,
            BidPlatformConfig adConfig,
            Context context);

    /**
     * Each call returns a fresh stateless anonymous factory.
     */
    public static TapjoyControllerFactory newInstance() {
        return new TapjoyControllerFactory() {
            @Override
            public BidAdController createController(
                    TapjoyAdFormat adFormat,
                    BidPlatformConfig bidConfig,
                    Context context) {
                switch (adFormat) {
                    case INTERSTITIAL:
                        return new InterstitialController(context,bidConfig);
                    case REWARDED_VIDEO:
                        return new RewardedVideoController(context,bidConfig);
                    // Unsupported formats throw instead of returning null; a null format makes the
                    // switch throw NullPointerException.
                    default:
                        throw new IllegalStateException(
                                "Ad Format not matched by Tapjoy controller");
                }
            }
        };
    }
}
