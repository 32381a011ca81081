/*
 * Adapts an InMobi interstitial to the mediation rewarded-video base class. startRequestAd reads
 * the same "appToken,placementId" config and needs an initialised SDK and a live Activity, then
 * creates and loads an interstitial bound to adListener. Request success is reported from
 * onAdReceived, while onAdLoadSucceeded only sets the loaded flag that isLoaded returns.
 * startShowAd shows the ad on the UI thread when it is ready and not already on screen. The
 * listener turns reward unlock into completion plus reward notifications and reports dismissal as
 * a close.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.ads.utils.DebugPanel;

import java.util.Map;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

public class InmobiVideoAd extends BaseVideoAdapter {
    public static final int ADPLAT_ID = 106;

    /**
     * Created fresh on each request; cleared by onFinishClearCache.
     */
    private InMobiInterstitial mVideoAd = null;
    private Long mPid;
    /**
     * True from onAdLoadSucceeded until display, display failure, load failure, cleanup or a new
     * request.
     */
    private boolean mVideoLoaded = false;
    /**
     * Set while an ad is on screen; it blocks a second startShowAd until dismissal or leaving the
     * app.
     */
    private boolean isShow = false;

    @Override
    public boolean isLoaded() {
        return mVideoLoaded;
    }

    private void log(String msg) {
        String className = adPlatConfig.platId + "------Inmobi Video ";
        DebugPanel.LogDByDebug(className + msg);
    }

    public InmobiVideoAd(Context context, VideoConfig adzConf, PlatDistribConfig PlatConf, final VideoRewardListener videoReward
    ) {
        super(context, adzConf, PlatConf, videoReward);
    }


    private InterstitialAdEventListener adListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            // No notification here; request success is reported from onAdReceived.
            mVideoLoaded = true;
            log("onAdLoadSucceeded");
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            // When this guard returns early, mVideoLoaded keeps its value and no failure is
            // reported.
            if (isTimeOut || ctx == null || (Activity) ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            mVideoLoaded = false;
            log("onAdLoadFailed");
            notifyRequestAdFail(status.getMessage());
        }


        @Override
        public void onAdDisplayed(InMobiInterstitial ad) {
            // Clears the loaded state so isLoaded is false once the ad has been shown.
            mVideoLoaded = false;
            isShow = true;
            log("onAdDisplayed");
            notifyVideoStarted();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            isShow = false;
            log("onAdDismissed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdReceived(InMobiInterstitial ad) {
            // Same guard as onAdLoadFailed, so a received ad is not reported after a timeout.
            if (isTimeOut || ctx == null || (Activity) ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdReceived");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad,
                                Map<Object, Object> params) {
            log("onAdClickeds");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            mVideoLoaded = false;
            log("onAdDisplayFailed");
            // A display failure goes through the request-failure path with a fixed message.
            notifyRequestAdFail("onAdDisplayFailed");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
            log("onAdWillDisplay");
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad,
                                      Map<Object, Object> rewards) {
            log("onRewardsUnlocked");
            // Completion is notified before the reward; the SDK's rewards map is not passed on and
            // the reward string is empty.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
            // Leaving the app clears isShow, so a later startShowAd is not blocked.
            isShow = false;
            log("onUserLeftApplication");
        }
    };

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Resets the loaded state and drops the listener and interstitial references.
        this.mVideoLoaded = false;
        if (adListener != null) {
            adListener = null;
        }

        if (mVideoAd != null) {
            mVideoAd = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean startRequestAd() {

        // Resets both flags so state from a previous ad does not carry into this request.
        mVideoLoaded = false;
        isShow = false;
        log("广告开始");
        String appToken;
        String adIdVals = adPlatConfig.adIdVals;
        // Same format as the banner: "tok,1234" gives token "tok" and placement 1234.
        String[] adIdValsArr = adIdVals.split(",");
        if (adIdValsArr.length >= 2) {
            appToken = adIdValsArr[0];
            try {
                mPid = Long.parseLong(adIdValsArr[1]);
            } catch (NumberFormatException e) {
                return false;
            }
            log("pid : " + mPid);
        } else {
            return false;
        }

        if (TextUtils.isEmpty(appToken)) {
            return false;
        }

        if (mPid == null) {
            return false;
        }
        if (ctx == null || (Activity) ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The first call only starts initialisation and fails this request.
        if (!InmobiInitManager.getInstance().isInit()) {
            InmobiInitManager.getInstance().initSDK(ctx, appToken, null, null);
            return false;
        }
        log("start request");
        mVideoLoaded = false;
        // Loading is asynchronous; every outcome arrives through adListener.
        mVideoAd = new InMobiInterstitial(ctx, mPid, adListener);
        mVideoAd.load();
        log("return true");
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || (Activity) ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // Ignored while an ad is already displayed.
        if (isShow) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread; if the ad is not ready, nothing is shown and no
                // callback fires.
                if (mVideoAd != null && mVideoAd.isReady()) {
                    mVideoAd.show();
                }
            }
        });

    }
}
