/*
 * Loads and shows an app-open splash ad through the PAG SDK and does not initialize that SDK
 * itself. startRequestAd parses "appid,pid" from the config and posts loadSplash to the UI thread.
 * The load listener stores the ad and attaches the interaction listener, which forwards show,
 * click and dismiss to the base adapter. Callbacks that arrive after a timeout or while the
 * activity is finishing are dropped. The stored ad is the only state shared between loading and
 * showing.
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
import ads.listener.AdEventListener;

public class SplashAdapter extends AbstractAdapter {

    public final static int ADPLAT_ID = 635;
    private static String TAG = "------TTAd Splash ";
    /**
     * Set only in onAdLoaded; nothing in this class clears it.
     */
    private PAGAppOpenAd mPAGAppOpenAd;

    public SplashAdapter(ViewGroup viewGroup, Context context, SplashConfig
            splashConfig, PlatDistribConfig adConfig, AdEventListener adsListener) {
        super(viewGroup, context, splashConfig, adConfig, adsListener);

    }
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals must be "appid,pid". Trailing empty pieces are dropped by split, so "123,"
        // fails the length check, and extra pieces are ignored.
        String[] ss = adPlatConfig.adIdVals.split(",");
        if (ss.length < 2) {
            return false;
        }

        String appid = ss[0];
        String pid = ss[1];
        log("appid : " + appid);
        log("pid : " + pid);
        // appid is only checked for emptiness here; the load uses pid alone.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pid is effectively final, so the anonymous runnable can capture it.
                loadSplash(pid);
            }
        });

        return true;
    }

    private void loadSplash(String pid) {
        log("loadSplash : ");
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        log("reqOutTime: " + reqOutTime);
        // The SDK-side timeout comes from the inherited reqOutTime.
        request.setTimeout(reqOutTime);
        PAGAppOpenAd.loadAd(pid, request, loadListener);
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // The null checks run on the calling thread before posting, so no runnable is queued when
        // there is no ad.
        if (mPAGAppOpenAd != null && ctx != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPAGAppOpenAd.show((Activity) ctx);
                }
            });
        }
    }

    PAGAppOpenAdLoadListener loadListener = new PAGAppOpenAdLoadListener() {
        @Override
        public void onError(int erroderrCodeCode, String errMsg) {
            // Late results are ignored after a timeout or once the activity is finishing, so
            // nothing is reported after finish().
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onError errCode: " + erroderrCodeCode + " errMsg: " + errMsg);
            notifyRequestAdFail(errMsg);
        }

        @Override
        public void onAdLoaded(PAGAppOpenAd ad) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");
            mPAGAppOpenAd = ad;
            // The interaction listener is attached before success is reported, so show, click and
            // dismiss events reach the base adapter.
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
     * Prefixes each message with the platform id and TAG so this adapter's lines can be told
     * apart.
     */
    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
