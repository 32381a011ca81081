/*
 * Maps an integer ad format code to a new InMobi ad controller, built from the given context and
 * platform config, through the anonymous implementation that create() returns.
 */
package ad.bid.engine.network.adapters.inmobi;

import android.content.Context;

import adsdk.bidding.platform.ads.common.BidAdController;
import ad.config.model.BidPlatformConfig;

public abstract class InMobiAdapterFactory {

    /**
     * Each call returns a new anonymous instance that holds no state.
     */
    public static InMobiAdapterFactory create() {
        return new InMobiAdapterFactory() {
            @Override
            public BidAdController createAdapter(int ad_format, BidPlatformConfig config, Context ctx) {
                BidAdController controller = null;

                // Codes 2 and 3 give different classes: 2 builds InmobiInterstitialController and
                // 3 builds InMobiInterstitialAd.
                switch (ad_format) {
                    case 0: // banner
                        controller = new InMobiBannerAd(ctx, config);
                        break;
                    case 1: // native banner
                        controller = new InMobiNativeAd(ctx, config);
                        break;
                    case 2: // interstitial
                        controller = new InmobiInterstitialController(ctx, config);
                        break;
                    case 3: // video
                        controller = new InMobiInterstitialAd(ctx, config);
                        break;
                    // Any code outside 0 to 3, such as 4 or -1, throws here, so a successful call
                    // never returns null.
                    default: {
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                    }
                }

                return controller;
            }
        };
    }

    public abstract BidAdController createAdapter(int ad_format, BidPlatformConfig config, Context ctx);
}
