/*
 * Adapts Chartboost rewarded video to the BaseVideoAdapter contract. startRequestAd reads app id,
 * signature and placement from adIdVals, makes sure ChartboostInitManager has initialized the SDK,
 * then creates a Rewarded and caches it. rewardedCallback turns SDK events into the base notify
 * calls. Four flags filter repeated callbacks and are reset by startRequestAd and
 * onFinishClearCache. startShowAd posts the show call to the UI thread, and isLoaded reports the
 * cache state of the current Rewarded.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

/**
 * ChartBoost 视频广告
 */
public class ChartboostVideoAdapter extends BaseVideoAdapter{

    /**
     * Placement id taken from the third comma-separated field of adIdVals; it is used to build
     * each Rewarded.
     */
    private String pid;//分配的广告id

    /**
     * Created only when a request reaches the cache step; while it is null, isLoaded returns false
     * and showRewarded does nothing.
     */
    private Rewarded rewarded;
    private static String TAG = ChartboostVideoAdapter.ADPLAT_ID + "------ChartBoost Video ";
    public final static int ADPLAT_ID = 709;

    private boolean isNotifyClose = false;//防止回调多次关闭广告

    /**
     * Set only by an error-free onAdShown; it gates rewards and turns a later load error into a
     * close.
     */
    private boolean isStartVideo = false;
    /**
     * Makes sure notifyRequestAdSuccess fires at most once per request.
     */
    private boolean isRequest = false;
    /**
     * Makes sure the completed and rewarded notifications fire at most once per request.
     */
    private boolean isCompleteReward = false;

    public ChartboostVideoAdapter(Context ctx, VideoConfig vc, PlatDistribConfig cfgad, VideoRewardListener cl) {
        super(ctx, vc, cfgad, cl);
    }

    /**
     * TAG is rebuilt from adPlatConfig.platId on every call.
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId + " ------ChartBoost video ";
        DebugPanel.LogDByDebug(TAG + msg);
    }


    /**
     * @description: 开始请求广告
     * return 广告请求结果是否成功
     */
    @Override
    public boolean startRequestAd() {

        log(" 开始请求广告");
        // For example, "app1,sig1,slot1" gives appId app1, signature sig1 and pid slot1, and any
        // further fields are ignored; String.split drops trailing empty strings, so "app1,sig1,"
        // yields only two fields and the request returns false.
        String[] adIdStrings = adPlatConfig.adIdVals.split(",");
        String appId = "";
        String signature = "";
        // The flags are reset before parsing, so every new request starts clean even when it
        // returns false early.
        isNotifyClose = false;
        isStartVideo = false;
        isRequest = false;
        isCompleteReward = false;

        if (adIdStrings.length >= 3) {
            appId = adIdStrings[0];
            signature = adIdStrings[1];
            pid = adIdStrings[2];
            log("appid : " + appId);
            log("appSignature : " + (TextUtils.isEmpty(signature) ? "" : "***"));
            log(" pid : " + pid);
        } else {
            return false;
        }
        // A value such as "app1,,slot1" passes the length check but fails here.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx is cast to Activity; the request only proceeds while that activity is not finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {


            // If the SDK is not ready, this call only starts initialization and reports failure; a
            // later request performs the actual load.
            if(!ChartboostInitManager.getInstance().isInit()){
                ChartboostInitManager.getInstance().initSDK(ctx,appId,signature,null);
                return false;
            }else {
                // True means caching has started, not that it succeeded; the outcome arrives in
                // onAdLoaded.
                rewarded = new Rewarded(pid, rewardedCallback,null);
                rewarded.cache();//加载广告
                return true;
            }
        }
        return false;
    }

    private RewardedCallback rewardedCallback = new RewardedCallback() {
        @Override
        public void onAdClicked(@NonNull ClickEvent clickEvent, @Nullable ClickError clickError) {
            log(" 点击广告");
            notifyClickAd();//广告点击
        }

        @Override
        public void onAdDismiss(@NonNull DismissEvent dismissEvent) {

            //重复回调过滤掉
            if(isNotifyClose){
                return;
            }
            log(" 关闭广告");
            // The flag is set before notifying, so any further dismiss returns early until the
            // flags are reset.
            isNotifyClose = true;
            notifyCloseVideoAd();//广告关闭
        }

        @Override
        public void onAdLoaded(@NonNull CacheEvent event, @Nullable CacheError error) {
            /**
             * @onAdLoaded

             * cache() 完成后回调
             * param：CacheError error =返回加载的错误
             */
            log("onAdLoaded " + event + " " + error);
            // Load results that arrive after the activity is gone are dropped.
            if (ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }

            if(error == null){ //error 为 null 表示加载成功

                    // A second success callback for the same request is ignored.
                    if (isRequest) {
                        log("请求成功 重复回调..");
                        return;
                    }

                    isRequest = true;
                    //请求成功
                    log("请求成功");
                    notifyRequestAdSuccess();

            }else {
                //加载失败了

                log("请求失败 load error:" + error);

                // After playback has started, a load error is reported as a close rather than as a
                // request failure.
                if (error != null && isStartVideo) {
                    notifyCloseVideoAd();
                    log("播放失败 ... 播放时无网络....");
                    return;
                }

                notifyRequestAdFail("error:"+error);

            }

        }

        @Override
        public void onAdShown(@NonNull ShowEvent event, @Nullable ShowError error) {

            /**
             * void onAdShown(@NonNull Show showEvent, @Nullable ShowError error)

             * 视频开始播放
             */

            log("onAdShown :"+ event + " " + error);

            if(error != null){
                // The message comes from the error's exception, or is empty when there is none;
                // the error code passed is always 0.
                String error_msg = error != null && error.getException() != null?error.getException().getMessage():"";
                //展示错误回调
                notifyShowAdError(0, error_msg);

            }else {
                // This is the only place isStartVideo becomes true.
                isStartVideo = true;
                notifyVideoStarted();//开始视频广告的播放
            }

        }

        @Override
        public void onImpressionRecorded(@NonNull ImpressionEvent event) {
            log(" onImpressionRecorded");
        }

        @Override
        public void onRewardEarned(@NonNull RewardEvent event) {


            // A reward counts only after an error-free onAdShown.
            if(!isStartVideo){
                log(" 未开始播放, 不触发奖励！");
                return;
            }

            if(isCompleteReward){
                return;
            }
            isCompleteReward = true;

            log(" 播放完成");//播放完成发放奖励

            // Completion is notified before the reward.
            notifyVideoCompleted();//激励视频广告完成播放
            notifyVideoRewarded("");//激励视频广告播放完成，可给与奖励
        }

        @Override
        public void onAdRequestedToShow(@NonNull ShowEvent event) {
        }
    };

    /**
     * @description: 广告请求超时
     */
    @Override
    public void requestTimeOut() {
        // The timeout is handled by the base class finish.
        log(" 请求超时");
        //超时处理
        this.finish();
    }

    /**
     * @description: 播放广告
     */
    @Override
    public void startShowAd() {

        // Show only when the activity is alive; the call is posted to the UI thread.
        if (ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        log(" startShowAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRewarded();
            }
        });

    }
    /**
     * @description: 展示RewardedVideo广告
     */
    private void showRewarded() {
        if (rewarded != null) {
                rewarded.show();
        }
    }
    /**
     * @description: 广告请求成功调用判断广告是否有效
     */
    @Override
    public boolean isLoaded() {
        // Validity is whatever the SDK reports through isCached for the current Rewarded.
        if (rewarded == null){
            return false;
        }
        log("isLoad: "+rewarded.isCached());
        return rewarded.isCached();
    }

    @Override
    public void onFinishClearCache() {
        // The flags are reset only while the activity is alive; the Rewarded instance itself is
        // kept.
        if (ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        log(" onFinishClearCache");

        isStartVideo = false;
        isRequest = false;
        isNotifyClose = false;
        isCompleteReward = false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

}
