/*
 * Runs an AppLovin MAX interstitial through the base adapter. startRequestAd checks the config and
 * SDK, builds the ad once with Amazon bid data, sets the listeners and loads. The listeners then
 * turn MAX callbacks into the base class's notify and report calls, and revenue callbacks go to a
 * revenue reporter and per-network price reports. The ad object lives until onFinishClearCache,
 * and ctx is cast to Activity throughout.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.MaxReportManager;
import com.ads.utils.DebugPanel;
import com.ads.utils.RevenueReporter;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.NumberUtil;

import ads.listener.InterstitialEventListener;
import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;

public class AppLovinInterstitial extends BaseInterstitialAdapter {

	private String mPid;
	private final static String NETWORKNAME = "AppLovin";
	private final static String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
	/**
	 * Static, so all instances share it. It takes the platform id from the first config whose id
	 * is non-zero and keeps it, and it restores adPlatConfig.platId after the exchange case writes
	 * 805 there.
	 */
	private static int platId = 0;
	private MaxInterstitialAd interstitialAd;
	/**
	 * Network name of the last loaded ad; it picks the reported platform id and the route for
	 * revenue prices.
	 */
	private String mIntersLoadName;

	public final static int ADPLAT_ID = 760;


	public AppLovinInterstitial(Context context, InterstitialConfig interstitialConfig, PlatDistribConfig adConfig, InterstitialEventListener listener) {
		super(context, interstitialConfig, adConfig, listener);
	}

	/**
	 * For Chartboost, IronSource, Verve or hybid with a non-empty placement, the revenue type is
	 * appended, so placement "abc" with type 1 gives "abc1". Any other case returns the placement
	 * unchanged.
	 */
	private String getReportPid(MaxAd ad, int revenueType) {
		String name = ad.getNetworkName();
		String placementId = ad.getNetworkPlacement();
		String pid = "";
		if (name.equals("Chartboost") || name.equals("IronSource") || name.equals("Verve")
				|| name.equalsIgnoreCase("hybid")) {
			if (!TextUtils.isEmpty(placementId)) {
				pid = placementId + revenueType;
			} else {
				pid = placementId;
			}
		} else {
			pid = placementId;
		}
		return pid;
	}

	private void log(String str) {
		String logStr = platId + "------Max Interstitial " + str;
		DebugPanel.LogDByDebug(logStr);
	}


	@Override
	public boolean isLoaded() {
		if (interstitialAd != null && interstitialAd.isReady()) {
			log(" isInterstitialReady true : " );
			return true;
		}
		return false;
	}


	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		// Detaching the listener first keeps late SDK callbacks from reaching this adapter after
		// the ad is dropped.
		if (interstitialAd != null){
			interstitialAd.setListener(null);
			interstitialAd = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onShowDelay() {
		log(" onShowDelay");
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		String adsIdStr = adPlatConfig.adIdVals;
		// Only the first comma-separated entry is used, so "u1,u2" gives mPid "u1".
		String[] ads = adsIdStr.split(",");

		if (ads.length < 1) {
			return false;
		}
		mPid = ads[0];

		if (platId == 0) {
			platId = adPlatConfig.platId;
		}
		log("广告开始 pid : " + mPid);
		log("广告开始 platId : " + platId);

		if (TextUtils.isEmpty(mPid)) {
			return false;
		}

		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		// If the SDK is not initialized, this starts initialization and reports failure; the ad is
		// only requested on a later call, after init.
		if (!ApplovinInitManager.getInstance().isInit()) {
			AppLovinSdk.getInstance(ctx).setUserIdentifier(IdentifierUtil.getUserIdentifier(false));
			ApplovinInitManager.getInstance().initSDK(ctx, null);
			return false;
		}

		// Built once per adapter and reused by later requests until onFinishClearCache nulls it.
		if(interstitialAd == null) {
			interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);
			AmazonManager.getInstance(ctx).initMax(adzConfig, new AmazonManager.AmazonInitCallback() {
				@Override
				public void onInitComplete(String slotId, DTBAdResponse dtbAdResponse, AdError adError) {
					// The callback may arrive after onFinishClearCache, so nothing is attached
					// then.
					if(interstitialAd == null){
						return;
					}
					if(adError != null){
						interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
					}
					if(dtbAdResponse != null){
						interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
					}
					if(!TextUtils.isEmpty(slotId)){
						interstitialAd.setLocalExtraParameter("amazon_ad_inter_slotid", slotId);
					}
				}

				@Override
				public void onInitFail(String slotId) {
				}
			});
		}

		interstitialAd.setListener(new MaxAdListener() {
			@Override
			public void onAdLoaded(final MaxAd ad) {
				log(" onAdLoaded");
				if (ad.getNetworkName() != null) {
					mIntersLoadName = ad.getNetworkName();
				}
				log(" Inter Loaded name : " + mIntersLoadName);
				// Exchange fills report under platform id 805 and AppLovin's own fills under the
				// stored platId. Fills from other networks turn data reporting off for this load.
				switch (mIntersLoadName) {
					case NETWORKNAME_EXCHANGE:
						canReportData = true;
						adPlatConfig.platId = 805;
						reportRequestAd();
						reportRequest();
						break;
					case NETWORKNAME:
						canReportData = true;
						adPlatConfig.platId = platId;
						reportRequestAd();
						reportRequest();
						break;
					default:
						canReportData = false;
						break;
				}

				notifyRequestAdSuccess();
			}

			@Override
			public void onAdLoadFailed(String adUnitId, MaxError error) {
				log(" onAdLoadFailed : " + error.getMessage());
				adPlatConfig.platId = platId;
				reportRequestAd();
				notifyRequestAdFail(error.getMessage());
			}

			@Override
			public void onAdClicked(MaxAd ad) {
				log(" onAdClicked ");
				notifyClickAd();

			}

			@Override
			public void onAdDisplayed(MaxAd ad) {
				log(" onAdDisplayed ");
				notifyShowAd();
			}

			@Override
			public void onAdHidden(MaxAd ad) {
				log(" onAdHidden ");
				notifyCloseAd();
			}

			@Override
			public void onAdDisplayFailed(MaxAd ad, MaxError error) {
				log(" onAdDisplayFailed :" + error.getMessage());
				// A display failure is passed on as a close, so a failed show is handled like a
				// closed ad.
				notifyCloseAd();
			}
		});

		interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
			@Override
			public void onAdRevenuePaid(MaxAd ad) {
				if (ad != null && ad.getRevenue() > 0) {
					RevenueReporter.RevenueInfo revenueData = new RevenueReporter.RevenueInfo(
						ad.getRevenue(), ADPLAT_ID, adzConfig.adzCode,
						mIntersLoadName);
					revenueData.setPrecisionTypeStr(ad.getRevenuePrecision());
					RevenueReporter.getInstance().reportMaxAppPurchase(revenueData);

					double revenue = ad.getRevenue();
					// Revenue is scaled by one million before formatting, so 0.0025 becomes 2500.
					String price = NumberUtil.format(revenue * 1000000);
					if (AdReportUtil.needUpRevenue(ad)) {
						// AppLovin and exchange fills use the adapter's bid price report; other
						// networks go to MaxReportManager under a placement id from AdReportUtil.
						if (TextUtils.equals(mIntersLoadName, NETWORKNAME)
							|| TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
							reportBidPrice(price, 1);
						} else {
							String reportPid = AdReportUtil.getReportPid(ad, 1);
							MaxReportManager.getInstance().reportPrice(reportPid, price);
						}
					}
				}
			}
		});
		interstitialAd.loadAd();
		setRotaRequestTime();
		return true;
	}

	@Override
	public void startShowAd() {
		log("startShowAd");

		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Readiness is rechecked on the UI thread because the ad may have changed between
				// posting and running.
				if (interstitialAd != null && interstitialAd.isReady()) {
					interstitialAd.showAd();
				}
			}
		});

	}

	@Override
	public int getAdPlatId(){
		return ADPLAT_ID;
	}

	@Override
	public boolean isCacheRequest(){
		return false;
	}
}
