/*
 * Wraps a Bigo rewarded video as a mediation adapter. startRequestAd parses the app and slot ids,
 * makes sure the shared Bigo SDK is initialised, then starts a load. The load listener stores the
 * ad and reports load, impression, click, reward and close events through the base class notify
 * methods. isLoad and mRewardVideoAd are the shared state that isLoaded and startShowAd both check
 * before an ad counts as ready.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

import com.ads.utils.DebugPanel;

public class BigoRewardVideoAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_ID = 154;
    /**
     * Set only by a successful load and kept across later requests, so readiness also depends on
     * isLoad and on the SDK's expiry check.
     */
    private RewardVideoAd mRewardVideoAd;
    /**
     * False from the start of each request until onAdLoaded stores a fresh ad, so an older ad is
     * not reported ready while a new one loads.
     */
    private boolean isLoad;
    
    public BigoRewardVideoAdapter(Context ctx, VideoConfig adzConfig, PlatDistribConfig adPlatConfig,
    		VideoRewardListener coreListener) {
        super(ctx, adzConfig, adPlatConfig,coreListener);
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------Bigo Video " + msg);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
	@Override
	public boolean isLoaded() {
		// Ready only when a load finished, the ad object exists and the SDK says it has not
		// expired.
		if (isLoad && mRewardVideoAd != null && !mRewardVideoAd.isExpired()) {
            return true;
        }
        return false;
	}

	@Override
	public boolean startRequestAd() {
		log(" startRequestAd 广告开始");

        // adIdVals is read as "appId,slotId": "a1,s9" gives appId a1 and slot s9, while "a1" or
        // "a1," splits into one element and fails the request.
        String adString = adPlatConfig.adIdVals;
        String[] adIds = adString.split(",");

        if (adIds.length < 2) {
            return false;
        }
        String appId = adIds[0];
        String mAdUnitId = adIds[1];
        log("pid : " + mAdUnitId);

        // ctx is cast to Activity here, in the load callbacks and in startShowAd, so the adapter
        // needs an Activity context; a finishing Activity ends the request.
        if (TextUtils.isEmpty(appId) || mAdUnitId == null || ctx == null
                || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not ready yet, initialisation is started and this request reports
        // failure; a later request can load once init has finished.
        if (!BigoInitManager.getInstance().isInit()) {
            BigoInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }
        log("start request");
        isLoad = false;

        // A new loader is built for each request and carries only adLoadListener, so the result
        // arrives through that listener and not through this method's return value.
        RewardVideoAdRequest req = new RewardVideoAdRequest.Builder().withSlotId(mAdUnitId)
                .build();
        RewardVideoAdLoader loader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(adLoadListener)
                .build();
        loader.loadAd(req);

        log("return true");
        return true;
	}
	
	
	// 设置加载监听
    AdLoadListener<RewardVideoAd> adLoadListener = new AdLoadListener<RewardVideoAd>() {

        @Override
        public void onError(@NonNull AdError adError) {
        	log("onError : " + adError.getMessage());
            // Failures are reported only while the inherited isTimeOut flag is unset and the
            // Activity is alive, so late callbacks are dropped.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                notifyRequestAdFail("onError");
            }
        }

        @Override
        public void onAdLoaded(@NonNull RewardVideoAd rewardVideoAd) {
            // The same gate applies to success: a late or orphaned ad is neither stored nor
            // reported.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {

                if (rewardVideoAd == null) {
                    notifyRequestAdFail("InterstitialAd null");
                    return;
                }
                mRewardVideoAd = rewardVideoAd;
                isLoad = true;

                notifyRequestAdSuccess();
                // Impression maps to video started, reward to completed plus rewarded, and click
                // and close map directly to their notifications.
                mRewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                    	log("onAdClicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdImpression() {
                    	log("onAdImpression");
                        notifyVideoStarted();
                    }
                    
                    @Override
                    public void onAdError(@NonNull AdError adError) {
                    	// Show errors are only logged; no failure reaches the core listener.
                    	log("onAdError : " + adError.getMessage());
                    }

                    @Override
                    public void onAdOpened() {
                    	log("onAdOpened");
                    }

                    @Override
                    public void onAdRewarded() {
                    	log("onAdRewarded");
                        // Completion is sent before the reward, with an empty string as the reward
                        // argument.
                        notifyVideoCompleted();
                        notifyVideoRewarded("");
                    }

                    @Override
                    public void onAdClosed() {
                    	log("onAdClosed");
                        notifyCloseVideoAd();
                    }
                });
            }
        }
    };

	@Override
	public void startShowAd() {
		log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                if (isLoad && mRewardVideoAd != null && !mRewardVideoAd.isExpired()) {
                	mRewardVideoAd.show();
                }
            }
        });
	}

	@Override
	public void requestTimeOut() {

	}

	@Override
	public void onFinishClearCache() {

	}

}
