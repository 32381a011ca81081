/*
 * Loads and shows a Yandex rewarded ad whose ad unit id is the second entry of adIdVals.
 * startRequestAd clears isLoad and starts SDK initialisation if needed, returning false in that
 * case. Otherwise it destroys any previous RewardedAd, creates a new one that uses the shared
 * rewardedAdListener, and loads it. The listener sets isLoad once loaded and maps the shown,
 * dismissed, rewarded and click events onto base-class notifications. isLoaded and startShowAd
 * both need an instance, isLoad, and the SDK's own isLoaded.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;
import com.ads.utils.DebugPanel;

public class YandexRewardedAdapter extends BaseVideoAdapter {

    public final static int ADPLAT_ID = 844;//Yandex平台  844 激励

    private RewardedAd rewardedAd;

    /**
     * Set only by onAdLoaded and cleared at the start of each request, so an ad from an earlier
     * request does not count as loaded.
     */
    private boolean isLoad;

    public YandexRewardedAdapter(Context ctx, VideoConfig adPlatConfigSetting, PlatDistribConfig adPlatConfig, VideoRewardListener adsListener) {
        super(ctx, adPlatConfigSetting, adPlatConfig, adsListener);
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd != null && isLoad && rewardedAd.isLoaded();
    }

    @Override
    public void onFinishClearCache() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isLoad = false;
        String adKey = adPlatConfig.adIdVals;
        String[] adKeyValsList = adKey.split(",");

        // For example, "x,unit7" uses "unit7"; the first entry is not used here. Fewer than two
        // entries returns false.
        if (adKeyValsList.length >= 2) {
            String pid = adKeyValsList[1];
            if (!TextUtils.isEmpty(pid) && ctx != null && !((Activity) ctx).isFinishing()) {
                if (!YandexInitManager.getInstance().isInit()) {
                    YandexInitManager.getInstance().initSDK(ctx, null);
                    return false;
                }

                // The previous ad is destroyed before it is replaced, so only one RewardedAd stays
                // live.
                if (rewardedAd != null) {
                    rewardedAd.destroy();
                    rewardedAd = null;
                }
                // Built on the application context rather than the Activity.
                rewardedAd = new RewardedAd(ctx.getApplicationContext());
                rewardedAd.setAdUnitId(pid);
                rewardedAd.setRewardedAdEventListener(rewardedAdListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                rewardedAd.loadAd(adRequest);
                return true;
            }
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The three checks are repeated on the UI thread, since state may change after
                    // the call is posted.
                    if (rewardedAd != null && isLoad && rewardedAd.isLoaded()) {
                        rewardedAd.show();
                    }
                }
            });
        }
    }

    RewardedAdEventListener rewardedAdListener = new RewardedAdEventListener() {
        @Override
        public void onAdLoaded() {
            log("onLoad");
            // Success is reported before isLoad is set, so isLoaded still returns false inside
            // that notification.
            notifyRequestAdSuccess();
            isLoad = true;
        }

        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            log("onNoAd:" + adRequestError.getDescription());
            notifyRequestAdFail("onNoAd:" + adRequestError.getDescription());
        }

        @Override
        public void onAdShown() {
            log("onDisplay");
            notifyVideoStarted();
        }

        @Override
        public void onAdDismissed() {
            log("onDismiss");
            notifyCloseVideoAd();
        }

        @Override
        public void onReturnedToApplication() {

        }

        @Override
        public void onLeftApplication() {

        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            log("onImpression");
        }

        @Override
        public void onRewarded(@NonNull Reward reward) {
            log("onReward");
            // A reward first reports the video as completed, then reports the reward with an empty
            // string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdClicked() {
            log("onClick");
            notifyClickAd();
        }
    };

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Yandex Video ";
        DebugPanel.LogDByDebug(tag + msg);
    }
}
