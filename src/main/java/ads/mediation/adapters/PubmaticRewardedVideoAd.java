/*
 * Loads and shows a PubMatic OpenWrap rewarded ad. startRequestAd parses "appId,profileId,unitId",
 * requires a numeric profile id, and on the UI thread creates a POBRewardedAd, attaches listener
 * and starts loading. The listener reports the load result to the base, unless isTimeOut is set or
 * the Activity is finishing. It also reports opening, clicks, closing, show errors and the reward.
 * isLoaded and startShowAd both depend on the SDK's isReady, and onFinishClearCache destroys the
 * ad on the UI thread.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.DebugPanel;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

public class PubmaticRewardedVideoAd extends BaseVideoAdapter {
	
	public final static int ADPLAT_ID=116;
	
	/**
	 * Assigned on the UI thread by each request, and read by isLoaded, startShowAd and
	 * onFinishClearCache.
	 */
	private POBRewardedAd rewardedAd;
	
	public PubmaticRewardedVideoAd(Context context, VideoConfig adsConfig,
			PlatDistribConfig platConfig, VideoRewardListener videoRewardListener) {
		super(context, adsConfig, platConfig, videoRewardListener);

	 
	}
	private void log(String message) {
		String TAG = adPlatConfig.platId+"------Pubmatic Video ";
		DebugPanel.LogDByDebug(TAG+message);
	}
	
	@Override
	public boolean isLoaded(){
		return rewardedAd != null && rewardedAd.isReady();
	}
	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return ;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//销毁rewardedAd
				if(rewardedAd != null){
					rewardedAd.destroy();
				}
				
			}
		});
	}

 

	@Override
	public void onPause() {
		
	}
	
	@Override
	public void onResume() {
		
	}

	/**
	 * Does nothing here; the load callbacks check isTimeOut themselves before reporting.
	 */
	@Override
	public void requestTimeOut() {

	}
	@Override
	public boolean startRequestAd() {
		log("广告开始");
		String adIdStr=adPlatConfig.adIdVals;
		String [] strings = adIdStr.split(",");
		// For example, "pub1,1234,unitA" gives appid "pub1", profile id 1234 and unit "unitA".
		// unitId is not checked for emptiness.
		if(strings == null || strings.length < 3){
			return false;
		}
		String appid = strings[0];
         String mPid = strings[1];
        String unitId = strings[2];

		log(" appid : "+appid);
		log(" mPid : "+mPid);
		log(" unitId : "+unitId);
		if(TextUtils.isEmpty(appid)
				|| TextUtils.isEmpty(mPid)){
			return false;
		}
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		// mPid must pass PubmaticInitAdapter.isNumeric before Integer.parseInt runs on the UI
		// thread.
		if(!PubmaticInitAdapter.isNumeric(mPid)){
			return false;
		}
				((Activity) ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
				                int profileId = 0;
				                // mPid was already checked non-empty above, so the parse always
				                // runs here.
				                if (!TextUtils.isEmpty(mPid))
				                {
				                    profileId = Integer.parseInt(mPid);
				                }
						log(" profileid : "+profileId);
						//创建
						  rewardedAd = POBRewardedAd.getRewardedAd(ctx, appid, profileId, unitId);  
						//配置回调监听器  
						  rewardedAd.setListener(listener);  
						  rewardedAd.loadAd();

					}
				});
				
		// Returns true once loading is posted, and the outcome arrives through listener.
		return true;
	}
	@Override
	public void startShowAd() {
		log("startShowAd");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return ;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If the ad is not ready, nothing is shown and no error is reported to the base.
				if (rewardedAd != null && rewardedAd.isReady()) {
					rewardedAd.show();
				}
				
			}
		});
	}
	
	 /**
     * RewardedAd的监听器
     */
   
	private POBRewardedAd.POBRewardedAdListener listener = new  POBRewardedAd.POBRewardedAdListener() {

		@Override
		public void onAdExpired(@NonNull POBRewardedAd rewardedAd) {
			log(" onAdExpired ");
		}

		@Override
		public void onAdFailedToLoad(@NonNull POBRewardedAd rewardedAd, @NonNull POBError publisherError) {
			if (isTimeOut ) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return ;
			}
			// The load failure reaches the base with the SDK's message and code, provided the
			// request has not timed out.
			if(publisherError != null){
				String msg = " onAdFailedToLoad 请求失败  msg:" + publisherError.getErrorMessage() + " code:" +publisherError.getErrorCode();
				log(msg);
				notifyRequestAdFail(msg);
			}
		}
		
		
		

		@Override
		public void onAdFailedToShow(@NonNull POBRewardedAd rewardedAd, @NonNull POBError publisherError) {
			if(publisherError != null){
				String msg = " onAdFailedToShow 请求失败  msg:" + publisherError.getErrorMessage() + " code:" +publisherError.getErrorCode();
				log(msg);
				// Show failures bypass the timeout and Activity checks and pass the SDK's code and
				// message straight to the base.
				notifyShowAdError(publisherError.getErrorCode(), publisherError.getErrorMessage());
			}
		}
		
		@Override
		public void onAppLeaving(@NonNull POBRewardedAd rewardedAd) {
			log(" onAppLeaving ");

		}
		
		@Override
		public void onAdOpened(@NonNull POBRewardedAd rewardedAd) {
			log(" onAdOpened ");
			notifyVideoStarted();
		}
		
		@Override
		public void onAdClosed(@NonNull POBRewardedAd rewardedAd) {
			log(" onAdClosed ");
			notifyCloseVideoAd();
		}
		
		@Override
		public void onAdClicked(@NonNull POBRewardedAd rewardedAd) {
			log(" onAdClicked ");
			notifyClickAd();
		}
		
		@Override
		public void onAdReceived(@NonNull POBRewardedAd rewardedAd) {
			if (isTimeOut ) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return ;
			}
			//Loaded
			log("onAdReceived");
			notifyRequestAdSuccess();

		}

		@Override
		public void onReceiveReward(@NonNull POBRewardedAd rewardedAd, @NonNull POBReward reward) {
			log(" onReceiveReward ");
			// A reward is reported as completion followed by a reward with an empty string.
			notifyVideoCompleted();
			notifyVideoRewarded("");
		}
		
	};

}
