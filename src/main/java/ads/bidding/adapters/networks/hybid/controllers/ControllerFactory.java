/*
 * Turns an integer ad format code into a bid ad controller built from the platform config and
 * Android context, using the switch in the anonymous subclass that create() returns.
 */
package ads.bidding.adapters.networks.hybid.controllers;

import android.content.Context;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.BidAdController;

public abstract class ControllerFactory {
	
	
	public abstract BidAdController createController(int aFormat,BidPlatformConfig bidConfig,Context context);
	
	public static ControllerFactory create(){
		ControllerFactory factory = new ControllerFactory(){
			@Override
			public BidAdController createController(int aFormat,BidPlatformConfig bidConfig,Context context){
				switch(aFormat) {
		        // Codes 0 and 3 both give a banner controller, and 4 gives a rewarded one.
		        case 0:
		        case 3: // Banner
		            return new BannerController(context,bidConfig);
		        case 1: // Interstitial
		            return new InterstitialController(context,bidConfig);
		        case 4: // Video
		            return new RewardedController(context,bidConfig);
		        // Any other code, such as 2, throws rather than returning null.
		        default:
		            throw new IllegalStateException("Ad Format not matched by Facebook controller");
		    }
			}
		};
		return factory;
	}
	
	

}
