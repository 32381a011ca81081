/*
 * Requests and shows an app-open splash ad through the PAG SDK and forwards the SDK's events to
 * the base adapter's notifications. startRequestAd reads "appid,pid" from the config and posts a
 * HotSplashInitRunnable to the UI thread. That runnable initializes the shared PangleInitManager
 * if needed, and then loadSplash runs, either directly or from HotSplashInitListener. The load
 * listener stores the ad and attaches the interaction listener, and startShowAd shows whatever ad
 * is stored. Load and show callbacks that arrive after a timeout are dropped, and load callbacks
 * are also dropped once the activity is finishing.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.SplashConfig;
import ads.listener.BannerEventListener;

public class HotSplashAdapter extends AbstractHotSplashAdapter {

    public final static int ADPLAT_ID = 635;
    private static String TAG = "------TTAd HotSplash ";
    /**
     * Holds the ad from the last successful load. It is null until onAdLoaded, and loadSplash and
     * onError clear it again; isLoaded tests only this reference.
     */
    private PAGAppOpenAd mPAGAppOpenAd;

    public HotSplashAdapter(ViewGroup viewGroup, Context context, SplashConfig
            splashConfig, PlatDistribConfig adConfig, BannerEventListener adsListener) {
        super(viewGroup, context, splashConfig, adConfig, adsListener);

    }


    @Override
    public boolean isLoaded() {
        return mPAGAppOpenAd != null;
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Timeout handling only logs and calls the inherited finish(); the listeners separately
        // ignore late callbacks through isTimeOut.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Expects adIdVals as "appid,pid". String.split drops trailing empty pieces, so "123,"
        // yields one element and fails the length check, while any pieces after the second are
        // ignored.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        String appid = ids[0];
        String pid = ids[1];
        log("appid : " + appid);
        log("pid : " + pid);
        // A leading comma, as in ",456", gives an empty appid and is rejected here.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new HotSplashInitRunnable(this, appid, pid));
        // True only means the init-or-load step was posted to the UI thread; the outcome arrives
        // later through notifyRequestAdSuccess or notifyRequestAdFail.
        return true;
    }

    /**
     * Called from HotSplashInitRunnable or HotSplashInitListener once the SDK is initialized; the
     * request timeout comes from the inherited reqOutTime.
     */
    final void loadSplash(String pid) {
        log("loadSplash : ");
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        log("reqOutTime: " + reqOutTime);
        request.setTimeout(reqOutTime);
        // Clearing the previous ad first keeps isLoaded false until this load succeeds.
        mPAGAppOpenAd = null;
        PAGAppOpenAd.loadAd(pid, request, loadListener);
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the UI-thread runnable, so a show requested before the load
                // finishes does nothing.
                if (isLoaded())
                    mPAGAppOpenAd.show((Activity) ctx);
            }
        });
    }

    /**
     * Both callbacks return early once the request has timed out or the activity is gone or
     * finishing, so nothing is reported after finish().
     */
    PAGAppOpenAdLoadListener loadListener = new PAGAppOpenAdLoadListener() {
        @Override
        public void onError(int erroderrCodeCode, String errMsg) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onError errCode: " + erroderrCodeCode + " errMsg: " + errMsg);
            notifyRequestAdFail(errMsg);
            mPAGAppOpenAd = null;
        }

        @Override
        public void onAdLoaded(PAGAppOpenAd ad) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");
            mPAGAppOpenAd = ad;
            // The interaction listener is attached before success is reported, so show, click and
            // dismiss events reach the base-class notifications.
            mPAGAppOpenAd.setAdInteractionListener(interactionListener);
            notifyRequestAdSuccess();
        }
    };

    PAGAppOpenAdInteractionListener interactionListener = new PAGAppOpenAdInteractionListener() {
        @Override
        public void onAdShowed() {
            // A show after a timeout is not reported; clicks and dismissals are reported
            // regardless.
            if (isTimeOut) {
                return;
            }
            log("onAdShow");
            notifyShowAd();
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log("onAdDismissed");
            notifyCloseAd();
        }
    };

    /**
     * Package-private accessor that HotSplashInitRunnable uses to pass the context into SDK
     * initialization.
     */
    final Context ctx() {
        return ctx;
    }

    final void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
