/*
 * Loads and shows a Pangle (PAG) interstitial for the mediation layer. startRequestAd parses the
 * app id and placement id, starts Pangle initialization if needed, and otherwise loads through
 * adLoadListener. That listener stores the ad, reports success and sets isloaded, while timed-out
 * or late results are dropped. startShowAd attaches interactionListener on the UI thread and shows
 * the stored ad, and the interaction callbacks are forwarded as click, show and close events.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.ads.utils.DebugPanel;

import ad.config.model.InterstitialConfig;
import ad.config.model.PlatDistribConfig;
import ads.listener.InterstitialEventListener;

public class TtFullScreenVideoInterstitial extends AbstractExtendedAdBase {
    public final static int ADPLAT_ID = 649;
    public final static int ADPLAT_ID2 = 673;
    public final static boolean IS_VIDEO_INTERS = true;
    private static String TAG = ADPLAT_ID + "------TTAd Full Screen Video Inters ";

    private boolean isloaded = false;
    private PAGInterstitialAd mTTFullVideoAd;

    public TtFullScreenVideoInterstitial(Context ctx, InterstitialConfig adPlatConfig, PlatDistribConfig adConfig, InterstitialEventListener listener) {
        super(ctx, adPlatConfig, adConfig, listener);
    }

    private void log(String msg) {
        // The tag is rebuilt from the config's platId on every call, so logs carry the id the
        // adapter was configured with rather than the ADPLAT_ID constant.
        TAG = adPlatConfig.platId + "------TTAd Full Screen Video Inters ";
        DebugPanel.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Cleared before loading so isLoaded() reports false while a new request is in flight.
        isloaded = false;
        String appId;
        String pid;
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + ids.length);
        // adIdVals "111,222" gives appId 111 and pid 222; a single value such as "111" fails the
        // request immediately.
        if (ids.length >= 2) {
            appId = ids[0];
            pid = ids[1];
        } else {
            return false;
        }
        log("appid : " + appId);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(pid)) {
            return false;
        }


        // If Pangle is not ready, initialization is started and false is returned without loading;
        // nothing here retries, so a later startRequestAd call is needed once initialization has
        // finished.
        if (!PangleInitManager.getInstance().isInit()) {
            PangleInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }

        log("PAGInitCallback success: addPAGInitCallback");
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        PAGInterstitialAd.loadAd(pid, request, adLoadListener);

        return true;
    }

    @Override
    public void startShowAd() {
        log(" ==startShowAd==");
        // ctx must be an Activity, since it is cast for the finishing check, the UI thread and
        // show().
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // Only the stored ad reference is checked here, not isloaded.
                if (mTTFullVideoAd != null) {
                    mTTFullVideoAd.setAdInteractionListener(interactionListener);
                    mTTFullVideoAd.show((Activity) ctx);
                }
            }
        });
    }

    PAGInterstitialAdLoadListener adLoadListener = new PAGInterstitialAdLoadListener() {

        @Override
        public void onError(int paramAnonymousInt,
                            final String paramAnonymousString) {
            // isTimeOut comes from the base class, after requestTimeOut has called finish();
            // results arriving then are ignored and not reported.
            if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + paramAnonymousInt + " paramString : " + paramAnonymousString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdLoaded(PAGInterstitialAd ad) {
            if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (ad != null) {
                log(" ==onAdLoaded==  ");
                mTTFullVideoAd = ad;
                notifyRequestAdSuccess();
                isloaded = true;
            } else {
                // A null ad counts as a failed request rather than a success.
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
            }
        }
    };

    PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {

        @Override
        public void onAdClicked() {
            log(" onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告");
            notifyShowAd();
        }

        @Override
        public void onAdDismissed() {
            log(" onAdDismissed 关闭广告");
            notifyCloseAd();
        }
    };
}
