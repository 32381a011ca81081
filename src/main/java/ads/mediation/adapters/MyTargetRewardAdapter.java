/*
 * Loads and shows a myTarget rewarded video, reporting SDK events through the base adapter's
 * notify methods. startRequestAd takes the placement from the second comma-separated config value,
 * then builds a fresh RewardedAd wired to adListener and loads it. The listener's onLoad sets
 * isLoad, which isLoaded and startShowAd both check. If the SDK is not yet initialized, the
 * request starts initialization and reports failure instead of loading.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.DebugPanel;
import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

public class MyTargetRewardAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_ID = 726;
    private RewardedAd rewardedAd;
    private boolean isLoad;

    public MyTargetRewardAdapter(Context ctx, VideoConfig adsConfig, PlatDistribConfig adPlatConfig, VideoRewardListener listener) {
        super(ctx, adsConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        // This needs both an ad object and a completed load; startRequestAd clears isLoad before
        // each new load.
        return rewardedAd != null && isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }

        if (adListener != null) {
            adListener = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // This is reset first so that an earlier success cannot make isLoaded true while this
        // request is pending.
        isLoad = false;

        String[] idvals = adPlatConfig.adIdVals.split(",");

        if (idvals.length < 2) {
            return false;
        }

        String mPid = idvals[1];

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // This returns false rather than waiting, so this attempt fails and a later request can
        // load once initialization finishes.
        if (!MyTargetInitManager.getInstance().isInit()) {
            MyTargetInitManager.getInstance().initSDK(ctx, null);
            return false;
        }

        // Only one RewardedAd is kept; the previous one is destroyed before it is replaced.
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }

        log("mpid：" + mPid);

        // The placement must be numeric; a value such as "12a" makes Integer.parseInt throw
        // NumberFormatException.
        rewardedAd = new RewardedAd(Integer.parseInt(mPid), ctx);

        rewardedAd.setListener(adListener);

        rewardedAd.load();

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx != null) {
            if (!((Activity) ctx).isFinishing()) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Showing runs on the UI thread and only when a loaded ad is held;
                        // otherwise the call does nothing.
                        if (rewardedAd != null) {
                            if (isLoad) {
                                rewardedAd.show();
                            }
                        }
                    }
                });
            }
        }
    }


    private void log(String msg) {
        msg = adPlatConfig.platId + "------Mytarget Video " + msg;
        DebugPanel.LogDByDebug(msg);
    }

    RewardedAd.RewardedAdListener adListener = new RewardedAd.RewardedAdListener() {
        @Override
        public void onLoad(@NonNull RewardedAd rewardedAd) {
            log("onLoad");
            notifyRequestAdSuccess();
            isLoad = true;
        }

        @Override
        public void onNoAd(@NonNull String s, @NonNull RewardedAd rewardedAd) {
            log("onNoAd:" + s);
            notifyRequestAdFail("onNoAd:" + s);
        }

        @Override
        public void onClick(@NonNull RewardedAd rewardedAd) {
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onDismiss(@NonNull RewardedAd rewardedAd) {
            log("onDismiss");
            notifyCloseVideoAd();
        }

        @Override
        public void onDisplay(@NonNull RewardedAd rewardedAd) {
            log("onDisplay");
            notifyVideoStarted();
        }

        @Override
        public void onReward(@NonNull Reward reward, @NonNull RewardedAd rewardedAd) {
            // Completion is reported before the reward, and the reward is reported with an empty
            // string.
            log("onReward");
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };
}
