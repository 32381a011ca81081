/*
 * Loads and shows a Facebook RewardedVideoAd for the base video adapter. startRequestAd picks a
 * placement id: a random one first, then the next one in order on each later request. It then
 * checks that FacebookInitManager is ready and starts a load. The shared listener turns SDK
 * callbacks into the base class's notify calls. The isLoadBack flag is reset before each load, so
 * only the first load outcome (loaded or error) reaches the base class. isLoaded and startShowAd
 * both require an ad that is loaded and not invalidated.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Random;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

public class FacebookRewardedVideoAdapter extends BaseVideoAdapter {
    public final static int ADPLAT_ID = 664;
    private RewardedVideoAd rewardedVideoAd;
    private String mPid;
    private String[] mVideoIds;
    private boolean isLoadBack = false;

    public FacebookRewardedVideoAdapter(Context context, VideoConfig adapConfig, PlatDistribConfig adPlatConfig, VideoRewardListener videoEventListener) {
        super(context, adapConfig, adPlatConfig, videoEventListener);
        log("FacebookVideoAdapter adPlatConfig.adIdVals : " + adPlatConfig.adIdVals);
        // Only the part before the first comma is used, split on slashes: "a/b/c,x" gives
        // {"a","b","c"}, and a value with neither separator gives a one-element array.
        mVideoIds = adPlatConfig.adIdVals.split(",")[0].split("/");
    }

    @Override
    public long getDelayReqTime() {
        return 600;//600毫秒后请求下一条
    }

    @Override
    public boolean isFailedReload() {
        return true; //失败后请求下一条
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean isLoaded() {
        // The invalidation state is logged only when an ad object exists, since isLoaded can be
        // called before any request has built one.
        if (rewardedVideoAd != null) {
            log("rewardedVideoAd.isAdInvalidated  " + rewardedVideoAd.isAdInvalidated());
        }

        // Ready means all three hold: an ad object exists, the SDK reports it loaded, and it has
        // not been invalidated since loading.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (listener != null) {
            listener = null;
        }

        // Releases the SDK ad object built by the latest startRequestAd; the field itself keeps
        // its reference.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        this.finish();
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd");
        if (mVideoIds == null || mVideoIds.length <= 0)
            return false;

        // After the first request, this advances to the id after the previous one and wraps to the
        // start. With {a,b,c} and mPid c, the next mPid is a. If mPid is not in the list, it stays
        // unchanged.
        if (!TextUtils.isEmpty(mPid)) {
            for (int i = 0; i < mVideoIds.length; i++) {
                if (TextUtils.equals(mPid, mVideoIds[i])) {
                    if (i == mVideoIds.length - 1) {
                        mPid = mVideoIds[0];
                    } else {
                        mPid = mVideoIds[i + 1];
                    }
                    break;
                }
            }
        } else {
            // The first request uses a uniformly random index in 0..length-1, so with three ids d
            // is 0, 1 or 2.
            Random random = new Random();
            int d = random.nextInt(mVideoIds.length);
            log("startRequestAd d : " + d);

            mPid = mVideoIds[d];
        }

        log("startRequestAd mPid : " + mPid);
        // ctx is cast to Activity here and in startShowAd, so the adapter needs an Activity
        // context; a missing or finishing Activity ends the request with false.
        if (!TextUtils.isEmpty(mPid) && ctx != null && !((Activity) ctx).isFinishing()) {
            // If the SDK is not initialised, this call only starts initialisation and reports no
            // request. A later call can load once isInit returns true.
            if (!FacebookInitManager.getInstance().isInit()) {
                FacebookInitManager.getInstance().initSDK(ctx, null, null, null);
                return false;
            }
        } else {
            return false;
        }

        log("startRequestAd callBack  loadAd ");

        // Cleared before the new load so that the first callback of this load, success or error,
        // is forwarded.
        isLoadBack = false;
        // A new ad object is built for every request, bound to the id chosen above, and replaces
        // the previous one.
        rewardedVideoAd = new RewardedVideoAd(ctx, mPid);

        RewardedVideoAd.RewardedVideoLoadAdConfig config = rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        rewardedVideoAd.loadAd(config);

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing())
            return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is re-checked on the UI thread because time passes between posting and
                // running, and a show is simply skipped when the ad is no longer usable.
                if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
                    rewardedVideoAd.show();
                }
            }
        });
    }

    /**
     * This single listener instance is attached to every load, so isLoadBack is the only thing
     * separating one request's callbacks from the next.
     */
    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        public void onError(Ad ad, AdError adError) {
            log("onError:" + adError.getErrorMessage());
            // Errors after the first outcome of the current load are only logged, so the base
            // class sees one success or one failure per request.
            if (isLoadBack) {
                return;
            }

            isLoadBack = true;
            notifyRequestAdFail(adError.getErrorMessage());
        }

        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");

            if (isLoadBack) {
                return;
            }

            isLoadBack = true;
            notifyRequestAdSuccess();
        }

        public void onAdClicked(Ad ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        // The impression callback is what the base class receives as the video start.
        public void onLoggingImpression(Ad ad) {
            log("onLoggingImpression");
            notifyVideoStarted();
        }

        public void onRewardedVideoClosed() {
            log("onRewardedVideoClosed");
            // The close is reported to the base class one second later on the main thread, using a
            // new Handler each time.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            }, 1 * 1000);
        }

        // Completion is followed at once by the reward notification, with an empty string as its
        // argument.
        public void onRewardedVideoCompleted() {
            log("onRewardedVideoCompleted");
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };

    /**
     * 日志输出
     */
    private void log(String string) {
        // The tag is rebuilt on every call from the platform id in adPlatConfig.
        String TAG = adPlatConfig.platId + "------Facebook Video ";
        DebugPanel.LogDByDebug(TAG + string);
    }
}
