/*
 * Loads a Vungle placement as a hot-splash ad and plays it full screen on request. startRequestAd
 * reads "appId,placementId" from adIdVals and calls loadAd right away, or after VungleInitManager
 * reports success. Load results are passed on only while the request has not timed out and the
 * activity is alive. startShowAd posts showSplashAd to the UI thread, and it plays only if the SDK
 * reports the placement playable. Play callbacks map start to show and click to click, and both
 * the single-argument end and a play error to close. Readiness is always asked of the SDK, and no
 * loaded flag is kept locally.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ads.utils.DebugPanel;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import ad.config.model.PlatDistribConfig;
import ad.config.model.SplashConfig;
import ads.listener.BannerEventListener;

public class VungleSplashAdapter  extends AbstractHotSplashAdapter {
    public static final int ADPLAT_ID = 111;
    private static final String TAG = "------Vungle HotSplash ";
    /**
     * Placement id, set in startRequestAd and used by loadAd, isLoaded and playAd.
     */
    private String mPid;

    public VungleSplashAdapter(ViewGroup rootView, Context context, SplashConfig adPlat, PlatDistribConfig adPlatConfig2, BannerEventListener splashEventListener) {
        super(rootView, context, adPlat, adPlatConfig2, splashEventListener);
    }

    /**
     * Needs mPid to be set and the SDK initialized; startRequestAd calls it only after both.
     */
    private void loadAd() {
        Vungle.loadAd(mPid, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                // The same guard in both load callbacks stops a late result from being reported
                // after a timeout.
                if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                    log("onAdLoad 广告加载成功:" + placementId);
                    notifyRequestAdSuccess();
                }
            }

            @Override
            public void onError(String placementId, VungleException exception) {
                if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                    log("onError 广告加载失败:" + placementId + " " + exception.getLocalizedMessage());
                    notifyRequestAdFail(exception.getLocalizedMessage());
                }
            }
        });
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    /**
     * 展示全屏开屏
     */
    private void showSplashAd() {
        // If the placement is not playable, nothing is played and no callback is sent.
        if (isLoaded()) {
            log("showSplashAd ");
            Vungle.playAd(mPid, null, new PlayAdCallback() {
                @Override
                public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean didDownload) {
                    log("onAdEnd:" + placementId + " completed:" + wasSuccessfulView + " isCTAClicked:" + didDownload);
                }

                @Override
                public void onAdClick(String id) {
                    log("onAdClick 点击广告");
                    notifyClickAd();
                }

                @Override
                public void onAdRewarded(String id) {
                    log("onAdRewarded:" + id + "");
                }

                @Override
                public void onAdLeftApplication(String id) {
                    log("onAdLeftApplication:" + id + "");
                }

                @Override
                public void onError(String id, VungleException exception) {
                    // A play error is reported through notifyCloseAd, the same signal as a normal
                    // end.
                    log("onError:" + exception);
                    notifyCloseAd();
                }

                @Override
                public void onAdStart(String id) {
                    log("onAdStart 展示广告");
                    notifyShowAd();
                }

                @Override
                public void onAdViewed(String id) {
                    log("onAdViewed:" + id + "");
                }

                @Override
                public void onAdEnd(String placementId) {
                    log("onAdEnd 关闭广告");
                    notifyCloseAd();
                }

                @Override
                public void creativeId(String creativeId) {

                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        // Asks the SDK for every call.
        return Vungle.canPlayAd(mPid);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        // Only logs; the load callbacks check isTimeOut on their own.
        log(" requestTimeOut 超时");
    }


    @Override
    public boolean startRequestAd() {
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            String idVals[] = adPlatConfig.adIdVals.split(",");
            // For example, "app" splits to length 1 and is rejected; "app,place" gives appId app
            // and mPid place.
            if (idVals.length < 2) {
                return false;
            }
            String mAppId = idVals[0];
            mPid = idVals[1];

            log("广告开始 ");
            log("appid: " + mAppId + " placementId:" + mPid);
            if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPid)) {
                log("ID 填写异常");
                return false;
            }

            // load right away if the SDK is ready, otherwise once init succeeds
            if (!VungleInitManager.getInstance().isInit()) {
                VungleInitManager.getInstance().initSDK(ctx, mAppId, null, new VungleInitManager.VungleInitListener() {
                    @Override
                    public void onInitFail(VungleException exception) {
                        // An init failure is only logged and no load failure is reported, because
                        // this method has already returned true.
                        log("sdk init fail " + exception.getMessage());
                    }

                    @Override
                    public void onInitSucceed() {
                        log("sdk init success ");
                        loadAd();
                    }

                });
            } else {
                loadAd();
            }
            // true means loading was started or queued behind SDK init, not that an ad is ready.
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // Showing is skipped when the activity is finishing; otherwise it runs on the UI thread.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                public void run() {
                    showSplashAd();
                }
            });
        }
    }


}
