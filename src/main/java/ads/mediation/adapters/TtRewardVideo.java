/*
 * Loads and shows a Pangle (PAG) rewarded video for the mediation layer. startRequestAd parses the
 * app id and placement id, starts Pangle initialization when it is not ready, and otherwise loads
 * through adLoadListener, which stores the ad and marks it loaded. startShowAd shows the ad on the
 * UI thread only when it is both present and marked loaded. interactionListener turns clicks,
 * starts, dismissals and rewards into the base adapter's notifications.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

public class TtRewardVideo extends BaseVideoAdapter {

    public final static int ADPLAT_ID = 681;
    private String TAG = ADPLAT_ID + "------TTAd Express Video ";

    private boolean isloaded = false;
    private long mTime;
    private boolean isRewardVerify = false;

    public TtRewardVideo(Context ctx, VideoConfig adPlatConfig, PlatDistribConfig adConfig, VideoRewardListener listener) {
        super(ctx, adPlatConfig, adConfig, listener);
    }

    private void log(String msg) {
        // Rebuilds the tag from the config's platId so logs show the configured platform id
        // instead of ADPLAT_ID.
        TAG = adPlatConfig.platId + "------TTAd Express Video ";
        DebugPanel.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Does nothing on timeout, and the load callbacks below check no timeout flag, so a load that
     * finishes late still sets isloaded and reports success.
     */
    @Override
    public void requestTimeOut() {

    }


    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        isloaded = false;
        String appId;
        String pid;
        String[] ids = adPlatConfig.adIdVals.split(",");
        // adIdVals "111,222" gives appId 111 and pid 222; fewer than two values fails at once.
        if (ids.length >= 2) {
            appId = ids[0];
            pid = ids[1];
        } else {
            return false;
        }
        log("appid : " + appId);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(pid)) {
            return false;
        }


        // When Pangle is not initialized, this call only starts initialization and returns false;
        // the caller must request again later to load.
        if (!PangleInitManager.getInstance().isInit()) {
            PangleInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }

        log("PAGInitCallback success: addPAGInitCallback");
        PAGRewardedRequest request = new PAGRewardedRequest();
        PAGRewardedAd.loadAd(pid, request, adLoadListener);

        return true;
    }

    @Override
    public void startShowAd() {
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // Both conditions are required, so after onFinishClearCache resets isloaded, an ad
                // that is still held is not shown.
                if (mTTRewardVideoAd != null && isloaded) {
                    mTTRewardVideoAd.setAdInteractionListener(interactionListener);
                    mTTRewardVideoAd.show((Activity) ctx);
                }
            }
        });
    }


    private PAGRewardedAd mTTRewardVideoAd;

    PAGRewardedAdLoadListener adLoadListener = new PAGRewardedAdLoadListener() {

        @Override
        public void onAdLoaded(PAGRewardedAd ad) {
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" ==onAdLoaded==  ");
            // Assigned before the null check, so a null result also drops any previously held ad.
            mTTRewardVideoAd = ad;
            if (mTTRewardVideoAd == null) {
                log(" mTTRewardVideoAd is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            isloaded = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onError(int paramAnonymousInt,
                            final String paramAnonymousString) {
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + paramAnonymousInt + " paramString : " + paramAnonymousString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }
    };

    PAGRewardedAdInteractionListener interactionListener = new PAGRewardedAdInteractionListener() {

        @Override
        public void onAdClicked() {
            log(" onAdClicked 点击广告");
            // Click and start reports are suppressed once the Activity is finishing, whereas
            // dismissal and reward are always reported so the caller still gets close and reward
            // events.
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyClickAd();
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告");
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyVideoStarted();
        }

        @Override
        public void onAdDismissed() {
            log(" onAdDismissed 关闭广告");
            notifyCloseVideoAd();
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem rewardItem) {
            log(" onUserEarnedReward 视频奖励");
            // Completion is reported before the reward, and the reward carries an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onUserEarnedRewardFail(int i, String s) {
            log(" onUserEarnedRewardFail 视频播放错误");
            // A reward failure is passed on as a show error with the SDK's code and message.
            notifyShowAdError(i, s);
        }
    };

}
