/*
 * Interstitial adapter over Mintegral's MBNewInterstitialHandler. startRequestAd reads the app id,
 * app key and unit id from the comma-separated config and starts SDK init through
 * MintegralInitManager. On init success, loadVideo runs on the UI thread: it creates the handler
 * if none exists, then reports a ready ad at once or calls load. videoListener maps SDK callbacks
 * onto the base class notify methods. isShow is set on show and cleared on close, and it blocks
 * new show requests while an ad is on screen.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public class MintegralInterstitialAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_ID = 804;

    private boolean isShow = false;
    /**
     * This field is static, yet each log call overwrites it from the calling instance's platform
     * id, so all instances share the last value.
     */
    private static String TAG = "804------Mintegral New Inters ";
    private MBNewInterstitialHandler interHandler = null;

    public MintegralInterstitialAdapter(Context context, InterstitialConfig interstitialConfig, PlatDistribConfig adPlatConfig, InterstitialEventListener interstitialEventListener) {
        super(context, interstitialConfig, adPlatConfig, interstitialEventListener);
    }

    @Override
    public boolean isLoaded() {
        // An adapter whose handler was never created, or was dropped by cleanup or a show failure,
        // reports not loaded.
        return interHandler != null && interHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (videoListener != null) {
            videoListener = null;
        }

        if (interHandler != null) {
            // The listener is detached before the handler reference is dropped.
            interHandler.setInterstitialVideoListener(null);
            interHandler = null;
        }

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        this.finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // At least three entries are required: "app,key,unit" gives appID app, appKey key and
        // unitId unit, and fewer than three means no request.
        String[] mintegralIDs = adPlatConfig.adIdVals.split(",");
        if (mintegralIDs.length < 3) return false;

        String appID = mintegralIDs[0];
        String appKey = mintegralIDs[1];
        String unitId = mintegralIDs[2];
        log(" unitid: " + unitId);
        // ctx is cast to Activity here, in loadVideo and in startShowAd.
        if (TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()) return false;

        // True is returned as soon as init is requested. The load itself, and its success or
        // failure notification, come later through onInitSucceed.
        MintegralInitManager.getInstance().initSDK(ctx, null, appID, appKey, new MintegralInitManager.InitListener() {
            @Override
            public void onInitSucceed() {
                loadVideo(unitId);
            }

            @Override
            public void onInitFail() {

            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing())
            return;
        // Show requests are ignored while an ad is on screen.
        if (isShow) return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interHandler != null && interHandler.isReady()) {
                    interHandler.show();

                }
            }
        });
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Mintegral New Inters ";
        DebugPanel.LogDByDebug(TAG + msg);
    }

    //载入
    private void loadVideo(final String unitId) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is built only when none exists, so later loads reuse it with the
                // unit id it was created with.
                if (interHandler == null) {
                    interHandler = new MBNewInterstitialHandler(ctx, "",
                            unitId);
                    interHandler.setInterstitialVideoListener(videoListener);
                }
                //判断是否有广告
                if (interHandler.isReady()) {
                    log(" loadVideo isReady ");
                    // A ready ad is reported as a successful request without calling load.
                    notifyRequestAdSuccess();
                } else {
                    //请求广告
                    log("loadVideo noReady");
                    interHandler.load();
                }
            }
        });
    }

    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);

            // Success is reported only if the handler still says it is ready; otherwise the
            // request is reported as failed.
            if (interHandler != null && interHandler.isReady()) {
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        //资源请求失败
        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorCode) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + errorCode);
            notifyRequestAdFail(errorCode); //失败
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorCode) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + errorCode);
            // Dropping the handler makes the next loadVideo build a new one.
            if (interHandler != null) {
                interHandler = null;
            }
            //展示广告失败
            notifyShowAdError(0, errorCode);
            // A failed show is reported both as a show error with code 0 and as a close.
            notifyCloseAd();
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
            // isShow is set after the notification and cleared again in onAdClose.
            isShow = true;
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            notifyCloseAd();
            isShow = false;
        }

        //广告被点击了
        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        // The completion, end card and reward-close callbacks only log.
        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete 视频播放完成" + mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }
    };
}
