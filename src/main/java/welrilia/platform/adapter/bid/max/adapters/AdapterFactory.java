/*
 * Picks a concrete Max controller for an integer ad format and a platform config. Callers first
 * get a factory from createFactory, then call createAdapter for each placement with the format,
 * platform, network settings and context.
 */
package welrilia.platform.adapter.bid.max.adapters;

import android.content.Context;

import ad.config.model.BidPlatformConfig;
import ad.config.model.PlatDistribConfig;
import adsdk.bidding.platform.ads.common.BidAdController;

public abstract class AdapterFactory {
    /**
     * Format 3 and any unknown format throw IllegalStateException rather than returning null.
     */
    public abstract BidAdController createAdapter(int adFormat, BidPlatformConfig platform, PlatDistribConfig networkInfo, Context context);

    public static AdapterFactory createFactory() {
        return new AdapterFactory() {
            @Override
            public BidAdController createAdapter(int adFormat, BidPlatformConfig platform, PlatDistribConfig networkInfo, Context context) {
                switch (adFormat) {
                    case 1:
                        return new MaxInterstitialBidder(context, platform, networkInfo);
                    case 0:
                        // Integer division also matches ids 85900 to 85999 (85912 / 100 = 859).
                        // Format 0 on other platforms falls back to the interstitial bidder.
                        if (platform.platformId == 859 || platform.platformId / 100 == 859) {
                            return new MaxBannerAdapter(context, platform, networkInfo);
                        } else if (platform.platformId == 145 || platform.platformId / 100 == 145) {
                            return new MaxNativeBannerBidder(context, platform, networkInfo);
                        } else {
                            return new MaxInterstitialBidder(context, platform, networkInfo);
                        }
                    case 2:
                        return new MaxAppOpenBidder(context, platform, networkInfo);
                    case 3:
                    default:
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                    // This label sits after default but still matches 4, because switch picks a
                    // case by value, not by position.
                    case 4:
                        return new MaxRewardedAdapter(context, platform, networkInfo);
                }
            }
        };
    }
}
