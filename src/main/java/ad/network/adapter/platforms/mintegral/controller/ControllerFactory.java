/*
 * Maps an integer ad format to a new Mintegral bid controller; create() supplies the single
 * anonymous implementation.
 */
package ad.network.adapter.platforms.mintegral.controller;

import android.content.Context;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.BidAdController;

public abstract class ControllerFactory
{
	public abstract BidAdController createController(int adFormat, BidPlatformConfig platformConfig, Context context);

	public static ControllerFactory create()
	{
		return new ControllerFactory()
		{
			@Override
			public BidAdController createController(int adFormat, BidPlatformConfig platformConfig, Context context)
			{
				// Each call builds a fresh adapter from the context and config.
				switch (adFormat)
				{
					case 1:
						return new MintegralInterstitialAdapter(context, platformConfig);
					case 4:
						return new MintegralRewardAdapter(context, platformConfig);
					case 0:
						return new MintegralBanner(context, platformConfig);
				}

				// Any format other than 0, 1 or 4 ends here, so callers get an exception, never
				// null.
				throw new IllegalStateException("Ad Format not matched by Facebook controller");
			}
		};
	}
}
