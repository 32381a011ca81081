/*
 * Interstitial adapter for Unity Ads. startRequestAd splits adIdVals into an app key and a
 * placement id. If the SDK is not initialised, it starts init and returns false; otherwise it
 * clears adLoaded and calls UnityAds.load. adLoaded becomes true on the load callback and is
 * cleared on show, timeout and cleanup. Show callbacks map to show, click and close notifications.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;

import com.ads.utils.DebugPanel;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public class UnityInterstitialAdapter extends BaseInterstitialAdapter {
	public final static int ADPLAT_ID = 642;
	private boolean adLoaded = false;
	private String placementId=null;
	public UnityInterstitialAdapter(Context context, InterstitialConfig adzConfig, PlatDistribConfig adPlatConfig,InterstitialEventListener adzCoreListener) {
		super(context, adzConfig, adPlatConfig,adzCoreListener);
	}

	@Override
	public boolean isLoaded() {
		log("isLoaded "+adLoaded);
		return adLoaded;
	}

	private void log(String log) {
		String pre = adPlatConfig.platId +"------Unity Interstitial ";
		DebugPanel.LogDByDebug(pre+log);
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if(ctx!=null&&!((Activity) ctx).isFinishing()){
			adLoaded =false;
		}
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut 请求超时");
		adLoaded =false;
		finish();
	}

	@Override
	public boolean startRequestAd() {
		String appkey=adPlatConfig.adIdVals;
		String[] adIds = appkey.split(",");
		// needs both the app key and the placement id
		if(adIds.length>=2){
			// For "key,place", the key goes to init and "place" becomes placementId. With fewer
			// than two fields, the request is refused without starting init.
			appkey = adIds[0];
			placementId = adIds[1];

			if (!UnityInitManager.getInstance().isInit()) {
				UnityInitManager.getInstance().initSDK(ctx, appkey,null);
				return false;
			}

			log("广告开始请求 placementId:"+placementId);
			adLoaded = false;
			UnityAds.load(placementId, mUnityLoadListener);
			return true;
		}
		return false;
	}

	@Override
	public void startShowAd() {
		log("startShowAd 展示广告");
		if(ctx!=null&&!((Activity) ctx).isFinishing()){
			((Activity) ctx).runOnUiThread(new Runnable() {
				public void run() {
					log("startShowAd:"+placementId);
					UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
				}
			});
			// adLoaded is cleared as soon as the show is posted, before the Runnable runs on the
			// UI thread. isLoaded therefore reports false while the ad is showing, and a new load
			// is needed for the next show.
			adLoaded =false;
		}
	}

	private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
		@Override
		public void onUnityAdsAdLoaded(String s) {
			log("onUnityAdsAdLoaded s " +s);
			// The guard makes a repeated load callback report success only once per request.
			if (!adLoaded){
				adLoaded = true;
				notifyRequestAdSuccess();
			}
		}
		
		@Override
		public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
			log( "onUnityAdsFailedToLoad 广告 error :" +unityAdsLoadError.name()) ;
			notifyRequestAdFail(s1);
		}
	};

	private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
		@Override
		public void onUnityAdsShowClick(String s) {
			log("onUnityAdsShowClick  ");
			notifyClickAd();
		}

		@Override
		public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
			log("onUnityAdsShowComplete  ");
			notifyCloseAd();
		}

		@Override
		public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
			log("onUnityAdsShowFailure error: " +s1);
			// A show failure is reported only as a close, the same as a completed show, so the
			// caller moves on either way.
			notifyCloseAd();
		}

		@Override
		public void onUnityAdsShowStart(String s) {
			log( "onUnityAdsShowStart  ");
			notifyShowAd();
		}
	};
}
