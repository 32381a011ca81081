/*
 * Adapts a Tapjoy placement to the mediation video-ad base class. startRequestAd reads an app key
 * and placement id from the comma-separated config and makes sure the shared SDK initializer has
 * run; loadAd then creates a placement and requests content. A flag on the shared
 * TapjoyInitManager blocks new requests until the pending one ends in ready, failure or no
 * content. Tapjoy callbacks map onto the base class's notify methods, and startShowAd shows
 * content on the UI thread only when it is ready.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

/**
 * Tapjoy 视频广告
 */
public class TapjoyVideoAdapter extends BaseVideoAdapter {
    /**
     * Only seeds the first log tag; startRequestAd rebuilds the tag from the configured platId.
     */
    public final static int ADPLAT_ID = 698;
    private String TAG = ADPLAT_ID + "------Tapjoy Video ";


    /**
     * Null until loadAd runs and again after onFinishClearCache, so every reader checks it for
     * null.
     */
    private TJPlacement pVideo = null;

    /**
     * Filled from the second comma field of adIdVals and passed to Tapjoy as the placement name.
     */
    private String mPid;//分配的广告id
    public TapjoyVideoAdapter(Context ctx, VideoConfig vc, PlatDistribConfig cfgad, VideoRewardListener cl) {
        super(ctx, vc, cfgad, cl);
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }

    /**
     * @description: 开始请求广告
     * return 广告请求结果是否成功
     */
    @Override
    public boolean startRequestAd() {
        TAG = adPlatConfig.platId + "------Tapjoy Video ";
        log("广告开始");
        // Only the first two fields are read: "key,video1,extra" gives appkey "key" and mPid
        // "video1", while "key" alone returns false.
        String[] adIdStrings = adPlatConfig.adIdVals.split(",");
        String appkey = "";

        if (adIdStrings.length >= 2) {
            appkey = adIdStrings[0];
            mPid = adIdStrings[1];
            log(" appid : " + appkey);
            log(" mPid : " + mPid);
        } else {
            return false;
        }
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        // The cast requires ctx to be an Activity; a finishing Activity makes the request return
        // false.
        if (ctx != null && !((Activity) ctx).isFinishing()) {


            // When the SDK is not yet initialized, this call only starts initialization and
            // reports false, so a later call has to request again.
            if(!TapjoyInitManager.getInstance().isInit()){
                TapjoyInitManager.getInstance().initSDK(ctx, appkey, null);
                return false;
            }else{
                this.loadAd();
                return true;
            }
        }
        return false;
    }

    private void loadAd() {
        // The flag lives on a singleton, so while any request is pending this one fails at once
        // rather than waiting.
        if(!TapjoyInitManager.getInstance().isCanRequestVideo()){
            //不允许多次请求，等待回调
            log("loadAd if");
            notifyRequestAdFail("can not request video " );
        }else {
            log("loadAd else");
            // Cleared before requesting; only onContentReady, onRequestFailure or onRequestSuccess
            // without content set it back to true.
            TapjoyInitManager.getInstance().setCanRequestVideo(false);
            //允许请求，可以请求视频
            pVideo = Tapjoy.getPlacement(mPid, tjPlacementListener);


            //设置中介方法
            pVideo.setMediationName("dbt");
            pVideo.setVideoListener(new TJPlacementVideoListener() {
                @Override
                public void onVideoComplete(TJPlacement tjPlacement) {
                    log("onVideoComplete 视频播放完成");
                    // One completion event is reported both as completed and as rewarded, with an
                    // empty reward string.
                    notifyVideoCompleted();//激励视频广告完成播放
                    notifyVideoRewarded("");//激励视频广告播放完成，可给与奖励
                }

                @Override
                public void onVideoError(TJPlacement tjPlacement, String s) {

                    //错误处理
                    log("onVideoError---s 播放失败:" +s);
                    // A playback error is reported to the mediation layer as a close, not as a
                    // failure.
                    notifyCloseVideoAd();
                }

                @Override
                public void onVideoStart(TJPlacement tjPlacement) {
                    log("onVideoStart 视频开始播放");
                    notifyVideoStarted();//开始视频广告的播放
                }
            });

            // When not connected, no request is sent, so no placement callback arrives to set the
            // request flag back to true.
            if (Tapjoy.isConnected()) {
                log("isConnected---1");
                pVideo.requestContent();
            } else {
                log("Tapjoy SDK must finish connecting before requesting content.");
            }
        }
    }

    private TJPlacementListener tjPlacementListener = new TJPlacementListener() {
        @Override
        public void onClick(TJPlacement tjPlacement) {
            //在点击广告时调用。
            log("onClick 点击广告");
            notifyClickAd();//广告点击

        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {

            //关闭广告
            log("onContentDismiss 关闭广告");
            notifyCloseVideoAd();
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {

            log("onContentReady");

            // Requests are reopened before either outcome is reported.
            TapjoyInitManager.getInstance().setCanRequestVideo(true);
            // pVideo can be cleared by onFinishClearCache while content loads, so a ready callback
            // with no placement is reported as a failure.
            if (pVideo != null) {
                log("onContentReady 请求成功");
                //请求成功
                notifyRequestAdSuccess();
            } else {
                log("notifyRequestAdFail 虽然返回成功，实际失败，重新请求");
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }

        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            log("onContentShow");
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            log("onPurchaseRequest");
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            log("onRequestFailure 请求失败");

            TapjoyInitManager.getInstance().setCanRequestVideo(true);
            // The SDK's error message becomes the failure reason.
            notifyRequestAdFail(tjError.message);
        }

        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            //检查广告内容是否可用
            log("onRequestSuccess");
            // When content is available nothing is reported here; success comes later from
            // onContentReady.
            if (!tjPlacement.isContentAvailable()){
                log("no content available");
                TapjoyInitManager.getInstance().setCanRequestVideo(true);
                notifyRequestAdFail("no content available");
            }
        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            log("onRewardRequest");
        }
    };

    /**
     * @description: 广告请求超时
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        //超时处理
        this.finish();
    }


    /**
     * @description: 播放广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd 准备展示广告");

        log("isContentAvailable:" + (pVideo != null && pVideo.isContentAvailable()));
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Readiness is checked again on the UI thread, because the placement may
                    // change before the Runnable runs; when not ready, nothing is shown or
                    // notified.
                    if(pVideo != null && pVideo.isContentReady()){
                        notifyShowAd();//通知展现广告
                        pVideo.showContent();//展示广告
                    }
                }
            });
        }
    }

    /**
     * @description: 广告请求成功调用判断广告是否有效
     */
    @Override
    public boolean isLoaded() {
        // Uses the same isContentReady check as startShowAd, so true here means a show will go
        // ahead while the Activity is alive.
        return pVideo != null && pVideo.isContentReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (pVideo != null) {
            // The video listener is detached before the reference is dropped, so a late video
            // callback from this placement no longer reaches the adapter.
            pVideo.setVideoListener(null);
            pVideo = null;
        }
    }

    /**
     * Lifecycle hooks are empty; the placement needs no pause or resume handling here.
     */
    @Override
    public void onResume() {

    }
    @Override
    public void onPause() {

    }


}
