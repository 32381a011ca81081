/*
 * Requests a Bigo banner of standard banner size and adds its view to the container. adIdVals
 * holds the app id first and the slot id second. If the SDK is not yet initialised, the request
 * only starts initialisation with the app id and returns false. adLoadListener ignores results
 * after a timeout or once the activity is finishing, and rejects banners without a view. On
 * success it stores the ad, reports success, attaches interaction callbacks that forward only
 * clicks, and adds the view. onFinishClearCache drops the listener and destroys the banner on the
 * UI thread.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

import ad.config.model.BannerConfig;
import ad.config.model.PlatDistribConfig;
import ads.listener.BannerAdapterListener;
import com.ads.utils.DebugPanel;

public class BigoBannerAdapter extends AbstractBannerAdapter {

	public final static int ADPLAT_ID = 154;// Bigo平台

	/**
	 * Banner that was loaded; it is destroyed and cleared in onFinishClearCache.
	 */
	private BannerAd mBannerAd ;

	public BigoBannerAdapter(ViewGroup adsContainer, Context context, BannerConfig adPlatConfigSetting,
							 PlatDistribConfig adPlatConfig, BannerAdapterListener adsListener) {
		super(adsContainer, context, adPlatConfigSetting, adPlatConfig, adsListener);
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		// The listener field is cleared at once on the calling thread, and only the destroy is
		// posted to the UI thread.
		if (adLoadListener != null)
			adLoadListener = null;
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBannerAd != null) {
					mBannerAd.destroy();
					mBannerAd = null;
				}
			}
		});
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		log(" startRequestAd 广告开始");
		String adKey = adPlatConfig.adIdVals;
		String[] adKeyValsList = adKey.split(",");
		// For example, "app1,slot9" gives app id "app1" and slot "slot9". Fewer than two entries
		// returns false.
		if (adKeyValsList.length >= 2) {
			String appPid = adKeyValsList[0];
			String pid = adKeyValsList[1];
			log("pid : " + pid);
			// The app id must not be empty, but the slot id is only checked for null.
			if (!TextUtils.isEmpty(appPid) && pid != null && ctx != null && !((Activity) ctx).isFinishing()) {
				if (!BigoInitManager.getInstance().isInit()) {
					BigoInitManager.getInstance().initSDK(ctx, appPid, null);
					return false;
				}

				log("start request");
				BannerAdRequest request = new BannerAdRequest.Builder()
						.withSlotId(pid)
						.withAdSizes(AdSize.BANNER)
						.build();
				new BannerAdLoader.Builder().withAdLoadListener(adLoadListener).build().loadAd(request);

				log("return true");
				return true;
			}
		}
		return false;
	}

	AdLoadListener<BannerAd> adLoadListener = new AdLoadListener<BannerAd>() {
		@Override
		public void onError(@NonNull AdError adError) {
			log("onError : " + adError.getMessage());
			// The error is always logged, but it is reported only if the request has not timed out
			// and the activity is still alive.
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
			notifyRequestAdFail("onError");
		}

		@Override
		public void onAdLoaded(@NonNull BannerAd bannerAd) {
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
			// A banner without a view cannot be added to the container, so it counts as a failure.
			if (bannerAd == null || bannerAd.adView() == null){
				notifyRequestAdFail("adView null");
				return;
			}

			mBannerAd = bannerAd;
			// Success is reported before the interaction listener is attached and before the view
			// is added.
			notifyRequestAdSuccess();
			mBannerAd.setAdInteractionListener(new AdInteractionListener() {
				@Override
				public void onAdClicked() {
					log("onAdClicked");
					notifyClickAd();
				}

				@Override
				public void onAdOpened() {
					log("onAdOpened");
				}

				@Override
				public void onAdClosed() {
					log("onAdClosed");
				}

				@Override
				public void onAdImpression() {
					log("onAdImpression");
				}

				@Override
				public void onAdError(@NonNull AdError adError) {
					log("onAdError : " + adError.getMessage());
				}
			});
			addAdView(mBannerAd.adView());
		}
	};

	private void log(String msg) {
		String tag = adPlatConfig.platId + "------Bigo Banner ";
		DebugPanel.LogDByDebug(tag + msg);
	}

}
