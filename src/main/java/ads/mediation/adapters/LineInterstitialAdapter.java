/*
 * Loads and shows a Line Five interstitial for platform 141. startRequestAd splits adIdVals as
 * "appId,pid". If LineInitManager is not ready it starts init and returns false; otherwise
 * loadInter creates a fresh FiveAdInterstitial, attaches a load listener and loads it
 * asynchronously. When the load succeeds, the shared mFiveAdViewEventListener is attached and
 * success is reported. Its click, impression, close and view-error callbacks become notify calls.
 * onFinishClearCache drops the ad, the listener and the loaded flag; requestTimeOut delegates to
 * finish().
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.DebugPanel;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdInterstitial;
import com.elvovia.ad.FiveAdLoadListener;
import com.elvovia.ad.FiveAdViewEventListener;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

/**
 * 插屏广告 - Line
 */
public class LineInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 141;

    private final static String TAG = "------Line Interstitial ";

    /**
     * Stored as a field because loadInter reads it after startRequestAd has parsed it.
     */
    private String mPid;
    FiveAdInterstitial interstitialAd;
    /**
     * True only between a successful load and the next request, load error or cache clear.
     */
    private boolean mSuccessLoaded;

    public LineInterstitialAdapter(Context contextParam, InterstitialConfig adsConfig, PlatDistribConfig platConfig, InterstitialEventListener listener) {
        super(contextParam, adsConfig, platConfig, listener);
    }


    @Override
    public boolean isLoaded() {
        // Both the instance and the flag are needed: the instance exists from loadInter onward,
        // before the load has finished.
        return interstitialAd != null && mSuccessLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mSuccessLoaded = false;
        mFiveAdViewEventListener = null;
        interstitialAd = null;

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Timeout handling is passed to finish(); nothing else is cleared here.
        finish();
    }

    @Override
    public boolean startRequestAd() {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log(" 广告开始");
        String appId = "";
        // For example, "app1,slot9" gives appId "app1" and mPid "slot9"; a single value logs a
        // config error and returns false.
        String[] keys = adPlatConfig.adIdVals.split(",");

        if (keys.length < 2) {
            log("参数配置错误");
            return false;
        } else {
            appId = keys[0];
            mPid = keys[1];
            log("appid : " + appId);
            log(" pid : " + mPid);
        }

        // Both values must be non-empty, so "app1," fails here or at the length check.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }
        // Reset before either branch so a previous ad is not reported as loaded during the new
        // request or the init.
        mSuccessLoaded = false;
        // While init is pending the method returns false, and a later request does the load.
        if (!LineInitManager.getInstance().isInit()) {
            LineInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        } else {
            loadInter();
            return true;
        }
    }

    private void loadInter() {
        log("loadInter");
        // A new instance is created for each request; ctx must be an Activity for this cast.
        interstitialAd = new FiveAdInterstitial((Activity) ctx, mPid);
        interstitialAd.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // Results that arrive after a timeout, or once the Activity is finishing, are
                // ignored, and the flag stays false.
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = true;
                log("onFiveAdLoad");
                // The view listener is attached only after a successful load, so show events reach
                // the notify calls.
                interstitialAd.setViewEventListener(mFiveAdViewEventListener);
                notifyRequestAdSuccess();
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = false;
                log("onFiveAdLoadError: " + fiveAdErrorCode);
                notifyRequestAdFail(fiveAdErrorCode.toString());
            }
        });
        // Returns at once; the outcome arrives through the load listener above.
        interstitialAd.loadAdAsync();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked again on the UI thread, since a clear or error can run
                // between posting and running.
                if (isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }


    /**
     * One listener is shared by all loads; it is cleared by onFinishClearCache.
     */
    private FiveAdViewEventListener mFiveAdViewEventListener = new FiveAdViewEventListener() {
        @Override
        public void onFiveAdClick(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdClick");
            notifyClickAd();
        }

        // View-through, replay, start, pause, resume, stall and recover are received but not
        // reported.
        @Override
        public void onFiveAdViewThrough(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdImpression(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdImpression");
            notifyShowAd();
        }

        @Override
        public void onFiveAdClose(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdClose");
            notifyCloseAd();
        }

        @Override
        public void onFiveAdViewError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onFiveAdViewError: " + fiveAdErrorCode);
            // A display error is reported with the SDK code and then as a close, so the caller
            // sees the ad end either way.
            notifyShowAdError(fiveAdErrorCode.value, "展示错误");
            notifyCloseAd();
        }

        @Override
        public void onFiveAdReplay(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdStart(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdPause(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdResume(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdStall(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdRecover(@NonNull FiveAdInterface fiveAdInterface) {

        }
    };

    private void log(String str) {
        // The platform id prefixes each log line so that several adapters can be told apart in the
        // debug panel.
        DebugPanel.LogDByDebug(adPlatConfig.platId + TAG + str);
    }
}
