/*
 * Requests and plays a Vungle placement as a splash ad, forwarding SDK callbacks to the base
 * splash notifications. startRequestAd reads an app id and a placement id from the config and
 * starts loadAd. Load results are ignored after a timeout or once the host activity is finishing.
 * startShowAd plays the placement on the UI thread only when Vungle reports it playable, and play
 * events map to show, click and close notifications.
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
import ads.listener.AdEventListener;

public class VungleSplashAdapter2 extends SplashAdapter {
    public final static int ADPLAT_ID = 111;
    private static final String TAG = "------Vungle Splash ";
    private String mPid;

    private boolean allowShow;

    public VungleSplashAdapter2(ViewGroup container, Context context, SplashConfig baseSplashConfig, PlatDistribConfig platformConfig, AdEventListener eventListen) {
        super(container, context, baseSplashConfig, platformConfig, eventListen);
    }

    private void loadAd() {
        Vungle.loadAd(mPid, new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                // Late callbacks that arrive after the timeout flag is set, or once the activity
                // is finishing, are dropped so the base class sees no stale result.
                if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                    log("onAdLoad 广告加载成功:" + id);
                    notifyRequestAdSuccess();
                }

            }

            @Override
            public void onError(String id, VungleException e) {
                if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                    log("onError 广告加载失败:" + id + " " + e.getLocalizedMessage());
                    notifyRequestAdFail(e.getLocalizedMessage());
                }
            }
        });
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Readiness is asked of the Vungle SDK for mPid rather than tracked in this adapter.
        return Vungle.canPlayAd(mPid);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
        // Besides logging, a timeout ends the splash through the base class finish().
        finish();
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) (ctx)).isFinishing()) {
            return false;
        }

        // The config must hold at least two comma-separated values, app id first and placement id
        // second, as in "app1,plc1". Fewer values fail the request.
        String[] pidArr = adPlatConfig.adIdVals.split(",");
        if (pidArr.length < 2) {
            return false;
        }

        String appId = pidArr[0];
        mPid = pidArr[1];

        log("广告开始 appId：" + appId + " placementId:" + mPid);

        // The app id is checked only for being non-empty; loading uses just the placement id.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("ID 填写异常");
            return false;
        } else {
            loadAd();

            return true;
        }
    }

    @Override
    public void startShowAd() {
        if (ctx != null) {
            (((Activity) ctx)).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSplashAd();
                }
            });
        }
    }

    private void showSplashAd() {
        // Nothing is played or notified if the placement is not playable at show time.
        if (isLoaded()) {
            log("showSplashAd ");
            Vungle.playAd(mPid, null, new PlayAdCallback() {

                @Override
                public void creativeId(String s) {
                }

                @Override
                public void onAdEnd(String id) {
                    log("onAdEnd 关闭广告");
                    notifyCloseAd();
                }

                @Override
                public void onAdStart(String id) {
                    log("onAdStart 展示广告");
                    notifyShowAd();
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    log("onAdEnd:" + id + " completed:" + completed + " isCTAClicked:" + isCTAClicked);
                }

                @Override
                public void onError(String id, VungleException exception) {
                    log("onError:" + exception);
                    notifyCloseAd(); // 播放出错时触发一次关闭事件
                }

                @Override
                public void onAdClick(String id) {
                    log("onAdClick 点击广告");
                    notifyClickAd();
                }

                @Override
                public void onAdRewarded(String id) {
                    log("onAdRewarded:" + id);
                }

                @Override
                public void onAdLeftApplication(String id) {
                    log("onAdLeftApplication:" + id);
                }

                @Override
                public void onAdViewed(String id) {
                    log("onAdViewed:" + id);
                }
            });
        }
    }
}
