/*
 * Adapts a shared app-open ad manager to the splash adapter contract of AbstractAdapter.
 * startRequestAd takes the first comma-separated ad id and checks that the context is a live
 * Activity. loadAd then configures the manager singleton on the UI thread and starts the load. The
 * manager's events return through adListener, which forwards them to the base class notify
 * methods. startShowAd and requestTimeOut call the same singleton, so all three act on state held
 * by the manager rather than by this adapter.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.jh.configmanager.DAULocalConfig;
import com.ads.utils.DebugPanel;

import ads.listener.AdEventListener;
import ads.config.holder.AdManager;
import ad.config.model.PlatDistribConfig;
import ad.config.model.SplashConfig;

public class AdmobSplash extends AbstractAdapter {
	private static final String TAG = "------Admob Splash ";
	public static final int ADPLAT_ID = 108;
	private String mPid;
	
	public AdmobSplash(ViewGroup adContainer, Context context, SplashConfig splashConfig, PlatDistribConfig adConfig, AdEventListener adsLoadListener) {
		super(adContainer, context, splashConfig, adConfig, adsLoadListener);
	}
	
	private void log(String str){
		String logStr = adPlatConfig.platId + TAG + str;
		DebugPanel.LogDByDebug(logStr);
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");

	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		// Tells the shared manager about the timeout before flagging and finishing this adapter;
		// onAdLoad sets isTimeOut back to false.
		AdmobAppOpenAdManager.getInstance().setrequestTimeOut();
		isTimeOut = true;
		finish();
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		String adsIdStr = adPlatConfig.adIdVals;
		// Only the first value is used, e.g. "abc,def" gives mPid "abc"; "," splits to an empty
		// array and fails the length check, while ",abc" yields an empty first entry that the
		// isEmpty check rejects.
		String[] ads = adsIdStr.split(",");
		
		if(ads.length < 1) {
			return false;
		}
		mPid = ads[0];
		log("pid : " + mPid);
		
		if(TextUtils.isEmpty(mPid)) {
			return false;
		}
		
		// ctx is cast to Activity here and in loadAd, so a non-Activity context throws instead of
		// returning false.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		loadAd();
		return true;
	}

	@Override
	public void startShowAd(){
		AdmobAppOpenAdManager.getInstance().showSplash();
	}

	/**
	 * Bridges manager events to the base class; onShowAd also stops the timer so a request timeout
	 * cannot follow a displayed ad.
	 */
	AdmobAppOpenAdManager.AppOpenSplashListener adListener = new AdmobAppOpenAdManager.AppOpenSplashListener() {
		@Override
		public void onAdLoad(SplashConfig adConfig) {
			log("onAdLoad");
			reportRequestAd();
			isTimeOut = false;
		}

		@Override
		public void onCloseAd(SplashConfig adConfig) {
			log("onCloseAd");
			notifyCloseAd();
		}

		@Override
		public void onReceiveAdFailed(SplashConfig adConfig, String reason) {
			log("onReceiveAdFailed");
			notifyRequestAdFail("请求失败或超时");
		}

		@Override
		public void onReceiveAdSuccess(SplashConfig adConfig) {
			log("onReceiveAdSuccess");
			notifyRequestAdSuccess();
		}

		@Override
		public void onShowAd(SplashConfig adConfig) {
			log("onShowAd");
			stopTimer();
			notifyShowAd();
		}

		@Override
		public void onClickAd(SplashConfig adConfig) {
			log("onClickAd");
			notifyClickAd();
		}
	};

	private void loadAd(){
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reads the splash config from AdManager at index 0, not the one passed to the
				// constructor, and truncates its skipOutTime to an int.
				SplashConfig splashConfig = AdManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 0);
				AdmobAppOpenAdManager.getInstance().initSplash(ctx, splashConfig);
				AdmobAppOpenAdManager.getInstance().setRequest(new AdRequest.Builder().build());
				AdmobAppOpenAdManager.getInstance().setRequestOutTime((int) splashConfig.skipOutTime);
				// The listener is set before loadSplash so that load callbacks reach this adapter.
				AdmobAppOpenAdManager.getInstance().setAdListener(adListener);
				AdmobAppOpenAdManager.getInstance().loadSplash(mPid);
			}
		});
	}

	@Override
	public int getCostomSkipOutTime() {
		// Fixed at 10 seconds, in milliseconds.
		return 10 * 1000;
	}
}
