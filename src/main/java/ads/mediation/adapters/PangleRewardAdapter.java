/*
 * Requests and shows a Pangle rewarded video, forwarding load and playback events to the base
 * video adapter. startRequestAd reads the app id and placement from the config and checks that
 * PangleInitManager has initialized. It then calls PAGRewardedAd.loadAd with loadListener, whose
 * success stores the ad and sets isloaded. startShowAd attaches interactionListener and shows the
 * stored ad on the UI thread. Those callbacks drive the click, start, reward and close
 * notifications.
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

public class PangleRewardAdapter extends BaseVideoAdapter {
    /**
     * The adapter serves three platform ids; log rebuilds TAG from the actual platId, so messages
     * show the id in use.
     */
    public static final int ADPLAT_ID = 635;
    public static final int ADPLAT_ID2 = 668;
    public static final int ADPLAT_ID3 = 669;
    private String TAG = ADPLAT_ID + "------TTAd Video ";
    private PAGRewardedAd mTTRewardVideoAd = null;
    private boolean isloaded = false;

    public PangleRewardAdapter(Context context, VideoConfig adsConfig, PlatDistribConfig adPlatConfig, VideoRewardListener listener) {
        super(context, adsConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        // Only the flag is reset; the stored ad stays, but startShowAd will not show it until a
        // new load sets isloaded again.
        isloaded = false;
    }

    @Override
    public void startShowAd() {
        if (ctx != null) {
            if (!((Activity) ctx).isFinishing()) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTTRewardVideoAd != null) {
                            if (isloaded) {
                                //在获取到广告后展示
                                mTTRewardVideoAd.setAdInteractionListener(interactionListener);
                                mTTRewardVideoAd.show((Activity) ctx);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始" + " adPlatConfig.platId : " + adPlatConfig.platId);
        // This is cleared at the start so isLoaded reports false until this request's onAdLoaded.
        isloaded = false;
        // The config format is appId,placementId; e.g. "8000,980" gives appId "8000" and pid
        // "980", and any extra values are ignored.
        String[] idvals = adPlatConfig.adIdVals.split(",");
        String appId, pid;
        if (idvals.length < 2) {
            return false;
        }
        appId = idvals[0];
        pid = idvals[1];

        log("appid : " + appId);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // Initialization starts with this app id and the request reports failure; a later request
        // loads once isInit is true.
        if (!PangleInitManager.getInstance().isInit()) {
            PangleInitManager.getInstance().initSDK(ctx,appId,null);
            return false;
        }

        log("PAGInitCallback success: addPAGInitCallback");

        PAGRewardedAd.loadAd(pid, new PAGRewardedRequest(),  loadListener);

        return true;
    }

    PAGRewardedAdLoadListener loadListener = new PAGRewardedAdLoadListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            // Failures that arrive after the activity has finished are dropped without
            // notification.
            if (ctx != null)
            {
                if (!((Activity) ctx).isFinishing())
                {
                    String msg = "paramInt : " + paramInt + " paramString : " + paramString;
                    log(" 请求失败 msg : " + msg);
                    notifyRequestAdFail(msg);
                }
            }
        }

        @Override
        public void onAdLoaded(PAGRewardedAd mRewardedAd) {
            if (ctx != null) {
                if (!((Activity) ctx).isFinishing()) {
                    log(" ==onAdLoaded==  ");
                    mTTRewardVideoAd = mRewardedAd;
                    // A null ad is treated as a failed request rather than a success.
                    if (mTTRewardVideoAd == null)
                    {
                        log(" mTTRewardVideoAd is null request failed");
                        notifyRequestAdFail(" request failed");
                        return;
                    }
                    isloaded = true;
                    notifyRequestAdSuccess();
                }
            }
        }
    };

    PAGRewardedAdInteractionListener interactionListener = new PAGRewardedAdInteractionListener() {

        @Override
        public void onAdClicked() {
            //广告被点击
            log(" onAdClicked 点击广告");
            if (ctx != null) {
                if (!((Activity) ctx).isFinishing()) {
                    notifyClickAd();
                }
            }
        }

        @Override
        public void onAdDismissed() {
            //广告关闭
            log(" onAdDismissed 关闭广告");
            // The close is reported even when the activity is finishing, unlike click and start.
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShowed() {
            //广告展示开始
            log(" onAdShowed 展示广告");
            if (ctx != null) {
                if (!((Activity) ctx).isFinishing()) {
                    notifyVideoStarted();
                }
            }
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem rewardItem) {
            //广告播放完成，获取到奖励信息
            log(" onUserEarnedReward 视频奖励");
            // Completion is reported before the reward, and the reward is reported with an empty
            // string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onUserEarnedRewardFail(int paramInt, String paramString) {
            //广告播放出现错误
            log(" onUserEarnedRewardFail 视频播放错误");
            // A playback error passes the SDK's code and message straight through.
            notifyShowAdError(paramInt,paramString);
        }
    };

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------TTAd Video ";
        DebugPanel.LogDByDebug(TAG + msg);
    }
}
