/*
 * Adapts IronSource demand-only rewarded video to BaseVideoAdapter. startRequestAd reads
 * "appKey,instanceId", starts initialization through IronSourceInitManager when needed, and
 * otherwise asks that manager to load the instance with rewardedVideoListener. No local loaded
 * flag exists. isLoaded and startShowAd both ask IronSource whether the stored instance is
 * available. onPause and onResume forward the host Activity's lifecycle to IronSource, and the
 * listener converts load, show, click, reward and close events into base notifications.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

public class IronSourceRewardVideoAdapter extends BaseVideoAdapter {
    public final static int ADPLAT_ID = 647;
    /**
     * Set by startRequestAd. isLoaded and startShowAd query IronSource by this id, so they depend
     * on a prior request.
     */
    private String mInstanceID;

    public IronSourceRewardVideoAdapter(Context context, VideoConfig videoConfig, PlatDistribConfig data, VideoRewardListener adListener) {
        super(context, videoConfig, data, adListener);
    }

    @Override
    public boolean isLoaded() {
        // Availability is queried from the SDK on every call rather than cached.
        return IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceID);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void onPause() {
        // ctx must be an Activity, or this cast throws.
        IronSource.onPause((Activity)ctx);
    }

    @Override
    public void onResume() {
        IronSource.onResume((Activity)ctx);
    }

    @Override
    public void requestTimeOut() {
        // Only logs. The adapter is not finished here, so a later load callback can still report.
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        // Expects "appKey,instanceId", for example "k1,i2". A single value returns false.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            return false;
        }
        String appKey = adIdVals[0];
        // The id is stored before validation, so even a rejected request changes the instance that
        // isLoaded checks.
        mInstanceID = adIdVals[1];
        log("广告开始 pid : " + mInstanceID);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mInstanceID) || (ctx == null) || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The first request after startup only starts initialization and returns false. Loading
        // happens on a later call.
        if (!IronSourceInitManager.getInstance().isInit()) {
            IronSourceInitManager.getInstance().initSDK(ctx, appKey, null);
            return false;
        }

        IronSourceInitManager.getInstance().loadRewardedVideo(mInstanceID, rewardedVideoListener);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Availability is re-checked on the UI thread before showing. A thrown exception
                // is only logged, with no close notification.
                if (IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceID)) {
                    try {
                        IronSource.showISDemandOnlyRewardedVideo(mInstanceID);
                    } catch (Exception e) {
                        log("show error:" + e.toString());
                    }

                }
            }
        });
    }

    private void log(String str){
        String tag = adPlatConfig.platId + "------Ironsource Video ";
        DebugPanel.LogDByDebug(tag + str);
    }

    /**
     * The reward callback reports both completed and rewarded, with an empty reward string. A show
     * failure is reported as a close.
     */
    IronSourceInitManager.IronSourceRewardedVideoListener  rewardedVideoListener = new IronSourceInitManager.IronSourceRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceID) {
            log("onRewardedVideoAdLoadSuccess:" + instanceID);
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceID, IronSourceError ironSourceError) {
            log("onRewardedVideoAdShowFailed:" + instanceID + " error:" + ironSourceError.getErrorMessage());
            notifyRequestAdFail(ironSourceError.getErrorMessage());
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceID) {
            log("onRewardedVideoAdOpened:" + instanceID);
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceID) {
            log("onRewardedVideoAdClosed:" + instanceID);
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceID) {
            log("onRewardedVideoAdRewarded:" + instanceID);
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceID, IronSourceError ironSourceError) {
            log("onRewardedVideoAdShowFailed：:" + instanceID + " error:" + ironSourceError.getErrorMessage());
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceID) {
            log("onRewardedVideoAdClicked:" + instanceID);
            notifyClickAd();
        }

        @Override
        public void onAdFailedToShow(int error, String aID) {

        }

        @Override
        public void onAdFailedToLoad(int error, String aID) {
            // The aID string is passed on as the failure message.
            notifyRequestAdFail(aID);
        }
    }
            ;
}
