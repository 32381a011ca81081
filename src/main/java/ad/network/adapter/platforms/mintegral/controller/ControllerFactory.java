package ad.network.adapter.platforms.mintegral.controller;

import android.content.Context;

import ad.config.model.BidPlatformConfig;
import ad.network.adapter.platforms.common.AdController;

public abstract class ControllerFactory
{
	public abstract AdController createController(int adFormat, BidPlatformConfig platformConfig, Context context);

	public static ControllerFactory create()
	{
		return new ControllerFactory()
		{
			@Override
			public AdController createController(int adFormat, BidPlatformConfig platformConfig, Context context)
			{
				switch (adFormat)
				{
					case 1:
						return new InterstitialController(context, platformConfig);
					case 4:
						return new NativeController(context, platformConfig);
					case 0:
						return new MintegralBanner(context, platformConfig);
				}

				throw new IllegalStateException("Ad Format not matched by Facebook controller");
			}
		};
	}
}
