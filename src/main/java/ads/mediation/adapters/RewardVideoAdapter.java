/*
 * Loads and shows a rewarded video through the Google Mobile Ads RewardedAd API and maps its
 * callbacks onto the base adapter's notifications. startRequestAd checks the config and the SDK
 * state, then loads on the UI thread. The load callback stores the ad, records the load time and
 * attaches the full-screen callback. startShowAd then shows the ad and reports the reward. The
 * loaded flag, the load timestamp and isClick are shared across these steps, and loaded together
 * with the timestamp decides whether isLoaded reports a showable ad.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ads.utils.ErrorMsgManager;
import com.ads.utils.ErrorMsgManager.ErrorMsg;
import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

public class RewardVideoAdapter extends BaseVideoAdapter {

    public final static int ADPLAT_ID = 807;
    public final static int ADPLAT_ID2 = 881;
    private RewardedAd mVideoAd = null;
    private String mPid;
    private static long ONE_HOUR_TIME = 60 * 60;//広告キャッシュの最大時間（時間：秒）
    /**
     * Set by onAdLoaded and cleared on a load failure, on each new request and as soon as the ad
     * is shown, so one loaded ad counts as available only once.
     */
    private boolean loaded = false;
    private RewardItem item;
    /**
     * Seconds since the epoch of the last successful load; zero means no load yet, which
     * isReadyShow treats as not expired.
     */
    private long mVideoLoadedTime = 0;
    /**
     * Limits click reporting to one per request; startRequestAd resets it.
     */
    private boolean isClick = false;


    public RewardVideoAdapter(Context context, VideoConfig videoConfig, PlatDistribConfig adConfig, VideoRewardListener
            videoRewardLis) {
        super(context, videoConfig, adConfig, videoRewardLis);
    }

    private AdRequest getRequest() {
        return AdMobRequestHelper.getInstance().getRequest(ctx, null);
    }

    @Override
    public boolean isLoaded() {
        return loaded && isReadyShow();
    }

    private boolean isReadyShow() {
        // Example: an ad loaded at 1000 s and checked at 4700 s gives an offset of 3700, which is
        // above 3600, so it counts as expired and isLoaded returns false.
        long offset = System.currentTimeMillis() / 1000 - mVideoLoadedTime;
        DebugPanel.LogE("isLoaded time : " + offset);
        if (mVideoLoadedTime != 0 && offset > ONE_HOUR_TIME) {
            DebugPanel.LogE("isLoaded over time  ");
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    // キャッシュクリア
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mVideoAd != null) {
            mVideoAd = null;
        }
        if(mRewardedAdLoadCallback != null){
            mRewardedAdLoadCallback = null;
        }
    }


    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    // 広告開始
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] ss = adPlatConfig.adIdVals.split(",");
        if (ss.length < 2) {
            return false;
        }
        // Reset for every request so state from a previous ad does not carry into this one.
        loaded = false;
        isClick = false;
        // the ad unit id is made of both configured values
        mPid = ss[0] + "," + ss[1];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not initialized, this call only starts initialization and returns false;
        // a later request does the actual load.
        if (!AdmobInitManager.getInstance().isInit()) {
            AdmobInitManager.getInstance().initSDK(ctx, null);
            return false;
        }
        log("loadVideo");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The load runs on the UI thread, and its result arrives in
                // mRewardedAdLoadCallback.
                RewardedAd.load(ctx, mPid, getRequest(), mRewardedAdLoadCallback);

            }

        });


        // True means the load was posted, not that it succeeded.
        return true;
    }

    private RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            loaded = false;
            log("RewardedVideoAdFailedToLoad = " + loadAdError.getCode() + " " + loadAdError.getMessage());
            // A failure is reported both to the base adapter and, with its code and message, to
            // ErrorMsgManager.
            notifyRequestAdFail("RewardedVideoAdFailedToLoad = " + loadAdError.getCode());
            ErrorMsg info = new ErrorMsg(loadAdError.getCode(), loadAdError.getMessage());
            ErrorMsgManager.getInstance().reportErrorMsg(info);
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            // ビデオを正常にロード（ローカルデータへのダウンロード）した後に呼び出されます。
            log("RewardedVideoLoaded");
            loaded = true;
            mVideoAd = rewardedAd;
            mVideoLoadedTime = System.currentTimeMillis() / 1000;
            notifyRequestAdSuccess();
            ErrorMsgManager.getInstance().reportAdSuccess();
            item= mVideoAd.getRewardItem();
            //リワード項目のインスタンスを取得
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    log("onAdClicked");
                    if (!isClick) {
                        notifyClickAd();
                        isClick = true;
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    log("onRewardedAdClosed");
                    notifyCloseVideoAd();

                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    log("onRewardedAdFailedToShow:" + adError.getCode());
                    // A failed show is reported as a close followed by a show error, so listeners
                    // that wait for the close still receive it.
                    notifyCloseVideoAd();
                    notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    log("onRewardedAdOpened");
                    // Clearing loaded at show time makes isLoaded false while the video plays,
                    // even though mVideoAd is still held.
                    loaded = false;
                    notifyVideoStarted();

                }
            });
        }
    };


    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log("startShowAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only if an ad is held; otherwise the call does nothing.
                if (mVideoAd != null) {
                    mVideoAd.show((Activity) ctx, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            log("onUserEarnedReward:" + rewardItem.getType() + rewardItem.getAmount());
                            // Rewarded and completed are both reported only from
                            // onUserEarnedReward, so closing the video before the reward fires
                            // reports neither.
                            notifyVideoRewarded("");
                            notifyVideoCompleted();
                        }
                    });
                }
            }

        });

    }


    private void log(String msg) {
        // Each line is prefixed with the platform id so logs from different adapter instances can
        // be told apart.
        String tag = adPlatConfig.platId + "------A4g Video ";
        DebugPanel.LogDByDebug(tag + msg);
    }
}
