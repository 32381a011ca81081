/*
 * Supplies a factory that maps a Smaato ad format to a bid ad controller. The anonymous
 * implementation returned by factory() builds the same SmaatoAdController from the context and
 * config for the banner, rewarded video and interstitial formats, and throws IllegalStateException
 * for any other format.
 */
package adsdk.bidding.platform.ads.smaato.controller;

import android.content.Context;

import com.facebook.biddingkit.gen.SmaatoAdFormat;

import adsdk.bidding.platform.ads.common.BidAdController;
import ad.config.model.BidPlatformConfig;

public abstract class SmaatoAdControllerFactory {

    public static SmaatoAdControllerFactory factory() {
        // Each call creates a new anonymous factory instance.
        SmaatoAdControllerFactory controllerFactory = new SmaatoAdControllerFactory() {
            public BidAdController createController(SmaatoAdFormat adSize, BidPlatformConfig bidConfig, Context context) {
                switch(adSize) {
                    case BANNER:
                        return new SmaatoAdController(context, bidConfig);
                    case REWARDED_VIDEO:
                        return new SmaatoAdController(context, bidConfig);
                    case INTERSTITIAL:
                        return new SmaatoAdController(context, bidConfig);
                    // Any format outside the three listed cases ends here and gets no controller.
                    default:
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }
            }
        };
        return controllerFactory;
    }

    public abstract BidAdController createController(SmaatoAdFormat format, BidPlatformConfig bidConfig, Context context);

}
