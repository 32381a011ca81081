/*
 * Wraps the Fyber (Inneractive) fullscreen SDK as a rewarded-video adapter on top of
 * BaseVideoAdapter. startRequestAd reads "appId,pid" from the config and starts SDK initialization
 * through FyberInitManager when needed. Once the SDK is ready, it builds a fresh ad spot with a
 * fullscreen unit controller and requests an ad. requestListener records the load in mVideoLoaded
 * and reports success or failure. startShowAd then attaches eventsListener and contentListener to
 * the spot's selected controller on the UI thread and shows it. Those listeners turn impressions,
 * clicks, completion, errors and dismissal into base-class notifications, while onFinishClearCache
 * destroys the spot.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

public class FyberRewardVideoAdapter extends BaseVideoAdapter {
    public final static int ADPLAT_ID = 678;
    /**
     * Backs isLoaded. It is set only by a successful request for the current spot, and cleared
     * when a new request starts and on impression, dismissal or display error.
     */
    private boolean mVideoLoaded = false;
    /**
     * The single live spot. It is replaced on every request that reaches the SDK and destroyed by
     * onFinishClearCache.
     */
    private InneractiveAdSpot mRewardedSpot;

    public FyberRewardVideoAdapter(Context context, VideoConfig videoConfig, PlatDistribConfig data, VideoRewardListener adListener) {
        super(context, videoConfig, data, adListener);
    }

    @Override
    public boolean isLoaded() {
        return mVideoLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroying and nulling the spot makes startShowAd find nothing to show, and makes
        // requestListener ignore late success callbacks from the old spot.
        if (mRewardedSpot != null) {

            mRewardedSpot.destroy();
            mRewardedSpot = null;
        }
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // The flag is reset before validation, so every early return below leaves isLoaded false.
        mVideoLoaded = false;
        // Expects "appId,pid". For example, "a1,p9" gives appId a1 and pid p9. Both "a1" and "a1,"
        // split to one element, because split drops trailing empty strings, so the method returns
        // false.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            return false;
        }
        String appId = adIdVals[0];
        String pid = adIdVals[1];
        log("pid : " + pid);
        // ctx must be an Activity, or this cast throws. A finishing Activity rejects the request.
        if (TextUtils.isEmpty(appId) || (pid == null) || (ctx == null) || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // If the SDK is not initialized yet, initialization starts without a callback and this
        // call returns false. The ad request only happens on a later call, after init is done.
        if (!FyberInitManager.getInstance().isInit()) {
            FyberInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }

        log("start request");
        // The previous spot is released before it is replaced, so only one spot is alive at a
        // time.
        if (mRewardedSpot != null) {
            mRewardedSpot.destroy();
        }
        mRewardedSpot = InneractiveAdSpotManager.get().createSpot();
        mRewardedSpot.setMediationName(InneractiveMediationName.OTHER);

        // The fullscreen controller is added before requesting, because startShowAd later casts
        // the selected unit controller to this type.
        InneractiveFullscreenUnitController fullscreenUnitController =
                new InneractiveFullscreenUnitController();

        //Add the controller to the spot
        mRewardedSpot.addUnitController(fullscreenUnitController);

        InneractiveAdRequest request = new InneractiveAdRequest(pid);
        // The listener is registered before requestAd so the result callback has a receiver.
        mRewardedSpot.setRequestListener(requestListener);

        mRewardedSpot.requestAd(request);
        log("return true");
        return true;
    }

    @Override
    public void startShowAd() {
        log("showAd");
        Log.d("IAMediationSampleApp", "IAInterstitialForAdmob - showInterstitial");
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the spot is missing or not ready, only a log line is written and the caller
                // gets no notification.
                if(mRewardedSpot != null && mRewardedSpot.isReady())
                {
                    // This cast relies on the fullscreen controller added in startRequestAd.
                    InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) mRewardedSpot.getSelectedUnitController();
                    controller.setEventsListener(eventsListener);
                    // A video content controller is created on each show. It supplies the
                    // completion and player-error callbacks handled by contentListener.
                    InneractiveFullscreenVideoContentController videoController = new InneractiveFullscreenVideoContentController();
                    videoController.setEventsListener(contentListener);
                    controller.addContentController(videoController);
                    controller.show((Activity)ctx);
                } else {
                    log("The video ad is not ready yet.");
                }
            }
        });
    }

    private void log(String str){
        String tag = adPlatConfig.platId + "------Fyber Video ";
        DebugPanel.LogDByDebug(tag + str);
    }

    /**
     * Handles playback. Completion reports both completed and rewarded, with an empty reward
     * string. A player error is reported only as a close, with no reward.
     */
    private VideoContentListener contentListener = new VideoContentListener()
    {

        @Override
        public void onProgress(int progress, int duration) {
        }

        @Override
        public void onCompleted() {
            log("onCompleted");
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onPlayerError() {
            log("onPlayerError");
            notifyCloseVideoAd();
        }
    };

    private InneractiveFullscreenAdEventsListener eventsListener = new InneractiveFullscreenAdEventsListener()
    {
        /**
         * Reports that the ad has been clicked.
         */
        @Override
        public void onAdClicked(InneractiveAdSpot adSpot) {
            log("onAdClicked");
            notifyClickAd();
            Log.i("IAInterstitialForAdmob", "onAdClicked");
        }

        /**
         * Reports that a full screen has been dismissed.
         */
        @Override
        public void onAdDismissed(InneractiveAdSpot adSpot) {
            log("onAdDismissed");
            mVideoLoaded = false;
            notifyCloseVideoAd();
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            log("onAdEnteredErrorState");
            notifyCloseVideoAd();
            mVideoLoaded = false;
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdImpression");
            // Clearing the flag on impression keeps isLoaded from reporting an ad that is already
            // being shown.
            mVideoLoaded = false;
            notifyVideoStarted();
            Log.i("IAInterstitialForAdmob", "onAdImpression");
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdWillCloseInternalBrowser");
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdWillOpenExternalApp");
        }

    };
    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
            // Ignores results for spots that have since been replaced or destroyed, so a stale
            // success cannot mark the current request as loaded.
            if(inneractiveAdSpot != mRewardedSpot) return;
            log("onInneractiveSuccessfulAdRequest");
            mVideoLoaded = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            // Maps the SDK error code to a failure message: connection error, timeout and no-fill
            // each get their own message, and any other code is appended to a generic one.
            // mVideoLoaded stays false from the reset at request start.
            log("onInneractiveFailedAdRequest:" + inneractiveErrorCode);
            if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR) {
                notifyRequestAdFail("网络错误");
                notifyRequestAdFail(" net error 网络错误");
            } else if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                notifyRequestAdFail("请求超时");
            } else if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                notifyRequestAdFail( " InneractiveErrorCode.NO_FILL");
            } else {
                notifyRequestAdFail(" error：" + inneractiveErrorCode);
            }

        }
    };
}
