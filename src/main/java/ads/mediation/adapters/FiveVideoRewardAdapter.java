/*
 * Adapts a rewarded-video SDK to the mediation base class. startRequestAd reads an "appid,pid"
 * pair from the platform config and starts SDK initialization if it has not been done. Otherwise
 * it calls loadVideo, which creates the ad and loads it asynchronously. The load callbacks set
 * mSuccessLoaded, attach the view event listener and notify the base class, and isLoaded then
 * gates startShowAd, which shows the ad on the UI thread. The view listener turns impression,
 * click, view-through, close and error into base-class notifications, and the reward is granted at
 * close only after a view-through.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdLoadListener;
import com.elvovia.ad.FiveAdState;
import com.elvovia.ad.FiveAdVideoReward;
import com.elvovia.ad.FiveAdViewEventListener;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;
import com.ads.utils.DebugPanel;

public class FiveVideoRewardAdapter extends BaseVideoAdapter {

    //平台id
    public static final int ADPLAT_ID = 141;

    /**
     * Log prefix suffix, placed after the platform id by log.
     */
    private static final String TAG = "------Line Video ";
    /**
     * Second field of adIdVals, set by startRequestAd and used by loadVideo to build the ad.
     */
    private String mPid;
    //广告缓存是否成功标志
    private boolean mSuccessLoaded;
    //视频是否完整播放
    private boolean mViewThrough;

    /**
     * Recreated on every loadVideo and set to null by onFinishClearCache, so isLoaded and
     * onFiveAdClose check it for null.
     */
    FiveAdVideoReward videoAd;

    //Line default event listener implementation
    private FiveAdViewEventListener mFiveAdViewEventListener = new FiveAdViewEventListener() {

        @Override
        public void onFiveAdImpression(@NonNull FiveAdInterface fiveAdInterface) {
            // The impression is reported to the base class as the video start.
            log("onFiveAdImpression");
            //视频开始（应该在视频开始播放时调用）
            notifyVideoStarted();
        }

        @Override
        public void onFiveAdClick(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdClick");
            notifyClickAd();

        }

        @Override
        public void onFiveAdStart(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdClose(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdClose");

            // Reward needs all three: an ad object, a state other than ERROR, and a view-through
            // seen since the last loadVideo. Example: the user closes halfway, mViewThrough is
            // still false, so neither completion nor reward is sent, but the close below is still
            // notified.
            if (videoAd != null && videoAd.getState() != FiveAdState.ERROR && mViewThrough) {
                //视频结束
                notifyVideoCompleted();

                //发放奖励
                notifyVideoRewarded("");
            } else {
                log("奖励发放失败");
            }

            //广告关闭
            notifyCloseVideoAd();

        }

        @Override
        public void onFiveAdStall(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdPause(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdResume(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdReplay(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdRecover(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdViewThrough(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdViewThrough");
            // Read only in onFiveAdClose to decide the reward.
            mViewThrough = true;
        }

        @Override
        public void onFiveAdViewError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onFiveAdViewError: " + fiveAdErrorCode);
            // Close is notified right after the error so the base class treats the ad as ended.
            notifyShowAdError(fiveAdErrorCode.value, "展示错误");
            notifyCloseVideoAd();
        }
    };


    //------------------------------------------------------------------------------------------------
    //context находится в базовом классе

    public FiveVideoRewardAdapter(Context context, VideoConfig factoryConf, PlatDistribConfig adPlatConf, VideoRewardListener listener) {
        super(context, factoryConf, adPlatConf, listener);
    }

    private void loadVideo() {
        log("loadVideo");

        // Cleared so a view-through from a previous ad cannot grant a reward for this one.
        mViewThrough = false;
        videoAd = new FiveAdVideoReward((Activity) ctx, mPid);


        videoAd.setLoadListener(new FiveAdLoadListener() {

            //广告请求成功时调用
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface ad) {

                // Once the request has timed out, a late result is dropped so the base class gets
                // no result after the timeout.
                if (isTimeOut) {
                    return;
                }

                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                //广告请求成功
                mSuccessLoaded = true;
                log("onFiveAdLoad");
                // The view listener is attached only after a successful load.
                videoAd.setViewEventListener(mFiveAdViewEventListener);

                //广告请求成功时调用
                notifyRequestAdSuccess();

            }

            //请求失败时调用
            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface ad,
                                          @NonNull FiveAdErrorCode errorCode) {
                if (isTimeOut) {
                    return;
                }

                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = false;
                log("onFiveAdLoadError: " + errorCode);
                notifyRequestAdFail(errorCode.toString());

            }
        });

        videoAd.loadAdAsync();

    }

    private void log(String msg) {
        // Example: platId 141 gives the tag "141------Line Video " followed by the message.
        String tag = adPlatConfig.platId + TAG;
        DebugPanel.LogDByDebug(tag + msg);
    }

    /**
     * 广告缓存是否成功
     */
    @Override
    public boolean isLoaded() {
        // True only between a successful load and the next clear or new request.
        return videoAd != null && mSuccessLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // After clearing, isLoaded is false, so a pending startShowAd shows nothing.
        mSuccessLoaded = false;
        mFiveAdViewEventListener = null;
        videoAd = null;

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends the adapter; the isTimeOut checks in the load callbacks drop any answer
        // that arrives later.
        finish();
    }

    /**
     * 开始请求广告, 装载广告数据
     */
    @Override
    public boolean startRequestAd() {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log(" 广告开始");

        //获取配置ID
        String[] splitValue = this.adPlatConfig.adIdVals.split(",");
        if (splitValue.length < 2) {
            log("参数配置错误");
            return false;
        }

        String appid = splitValue[0];
        mPid = splitValue[1];

        log("appid : " + appid);
        log(" pid : " + mPid);

        // Catches a leading empty field, as in ",123".
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }

        mSuccessLoaded = false;


        // When the SDK is not yet initialized, this call only starts initialization and reports
        // failure; loading happens on a later request once isInit returns true.
        if (LineInitManager.getInstance().isInit() == false) {
            //如果未初始化，初始化SDK
            LineInitManager.getInstance().initSDK(ctx, appid, null);
            return false;
        }

        loadVideo();

        return true;
    }

    /**
     * 展示广告，请务必在isLoaded回调为true后在展示
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }


        //在主线程展示
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the cache can be cleared between
                // posting and running.
                if (isLoaded()) {
                    videoAd.show();
                }
            }
        });
    }

}
