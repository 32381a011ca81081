/*
 * Loads and shows a video interstitial through the Tapjoy SDK for the mediation base class.
 * startRequestAd splits the configured ids, starts the SDK on first use and otherwise calls
 * loadAd, which builds a placement and requests its content. A shared flag in TapjoyInitManager is
 * cleared before a request and set again on failure, no content or content ready, so a new request
 * is refused while one is pending. Placement callbacks turn SDK events into the notify* events,
 * startShowAd shows ready content on the UI thread, and onFinishClearCache drops the placement.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ads.utils.DebugPanel;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public class TapjoyVideoInters extends AbstractExtendedAdBase {
    /**
     * Only seeds TAG; startRequestAd rebuilds TAG from the configured platId.
     */
    public final static int ADPLAT_ID = 698;
    private String TAG = ADPLAT_ID+"------Tapjoy Video Inters ";
    /**
     * Set when the SDK reports the content shown and cleared on dismiss; startShowAd checks it to
     * skip a second show while one is on screen.
     */
    private boolean isShow = false;

    public TapjoyVideoInters(final Context context, InterstitialConfig adzConfig, PlatDistribConfig platConfig, InterstitialEventListener eventListener) {
        super(context, adzConfig, platConfig, eventListener);
    }

    private TJPlacement pInterstitial = null;
    private String mPid;

    private void loadAd() {
        // The shared flag is false while another video request is pending, so this request fails
        // at once instead of waiting.
        if (!TapjoyInitManager.getInstance().isCanRequestVideo()){
            log("loadAd if");
            notifyRequestAdFail("can not request video interstitial");
            return;
        } else {
            log("loadAd else");
            // Cleared before requesting; the failure, no-content and content-ready callbacks each
            // set it back to true.
            TapjoyInitManager.getInstance().setCanRequestVideo(false);
            Tapjoy.setActivity((Activity) ctx);
            pInterstitial = Tapjoy.getPlacement(mPid, tjPlacementListener);
            //设置中介标志
            pInterstitial.setMediationName("dbt");
            pInterstitial.setVideoListener(new TJPlacementVideoListener() {
                @Override
                public void onVideoComplete(TJPlacement placiement) {
                    log("onVideoComplete 播放完成");
                }

                @Override
                public void onVideoError(TJPlacement placement, String errorMessage) {
                    log ("onVideoError---s 播放出错:"+errorMessage);
                    // A playback error is reported as a close so the mediation layer treats the ad
                    // as finished.
                    notifyCloseAd();
                }

                @Override
                public void onVideoStart(TJPlacement placement) {
                    log("onVideoStart 广告开始");

                }
            });
            // Content is requested only when the SDK is connected; otherwise the placement is
            // built but never requested.
            if (Tapjoy.isConnected()) {
                log("isConnected---1");
                pInterstitial.requestContent();
            } else {
                log("Tapjoy SDK must finish connecting before requesting content.");
            }
        }

    }

    private TJPlacementListener tjPlacementListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement placement) {
            log("onRequestSuccess");
            // A successful request may still carry no ad; only that case is reported here, and
            // success waits for onContentReady.
            if (!placement.isContentAvailable()) {
                log("no content available");
                TapjoyInitManager.getInstance().setCanRequestVideo(true);
                notifyRequestAdFail("no content available");
            }
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            TapjoyInitManager.getInstance().setCanRequestVideo(true);
            log("onRequestFailure");
            notifyRequestAdFail(error.message);
        }

        @Override
        public void onContentReady(TJPlacement placement) {
            TapjoyInitManager.getInstance().setCanRequestVideo(true);
            log("onContentReady");
            // onFinishClearCache may have nulled the placement between request and this callback,
            // so success is reported only while it is still held.
            if (pInterstitial != null) {
                log("onContentReady 请求成功");
                notifyRequestAdSuccess();
            } else {
                log("notifyRequestAdFail 虽然返回成功，实际失败，重新请求");
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            log("onContentShow 展示广告");
            notifyShowAd();
            isShow = true;
        }

        @Override
        public void onContentDismiss(TJPlacement placement) {
            log("onContentDismiss 关闭广告");
            notifyCloseAd();
            isShow = false;
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
            log("onPurchaseRequest");
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
            log("onRewardRequest");
        }

        @Override
        public void onClick(TJPlacement placement) {
            log("onClick 点击广告");
            notifyClickAd();
        }
    };

    @Override
    public boolean isLoaded() {
        // Requires cached content ready to show, not merely the placement's existence.
        if (pInterstitial != null && pInterstitial.isContentReady()){
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Logs the current stack to show which path triggered the clear.
        Log.d(TAG, Log.getStackTraceString(new Throwable()));
        if(pInterstitial!= null) {
            // Detaching the video listener first keeps later video errors from this placement from
            // reaching notifyCloseAd.
            pInterstitial.setVideoListener(null);
            pInterstitial = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        // A timeout ends the attempt through the base class's finish.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        TAG = adPlatConfig.platId+"------Tapjoy Video Inters ";
        log("广告开始");

        // adIdVals holds the SDK key, then the placement id; "abc,video1" gives key "abc" and mPid
        // "video1", and fewer than two parts fails the request.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        String key = ids[0];
        mPid = ids[1];

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(mPid) || ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // On first use the SDK is only started and false is returned, so this attempt fails and a
        // later call can load after init.
        if (!TapjoyInitManager.getInstance().isInit()){
            TapjoyInitManager.getInstance().initSDK(ctx,key,null);
            return false;
        }

        loadAd();
        return true;

    }

    @Override
    public void startShowAd() {
        log(" startShowAd 准备开始广告");
        log("isContentAvailable:"+(pInterstitial != null && pInterstitial.isContentAvailable()));
        if (ctx == null || ((Activity) ctx).isFinishing()) return;

        if (isShow) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the placement may have been cleared or
                // its content used since startShowAd ran.
                if (!(pInterstitial == null) && pInterstitial.isContentReady()) {
                    pInterstitial.showContent();
                }
            }
        });
    }

    private void log(String msg){
        DebugPanel.LogDByDebug(TAG+msg);
    }
}
