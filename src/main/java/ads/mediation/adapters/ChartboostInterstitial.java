/*
 * Caches and shows a Chartboost interstitial, passing its events on to the interstitial base
 * class. startRequestAd needs three comma-separated values: app id, signature and placement. If
 * the SDK is not initialised yet, it starts initialisation and returns false. Otherwise it creates
 * an Interstitial bound to the shared callback and caches it. isRequest limits success
 * notifications to one per request and isNotifyClose limits close notifications to one; a new
 * request or a cache clear resets both. Showing is posted to the UI thread.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public class ChartboostInterstitial extends BaseInterstitialAdapter {

    public static final int ADPLAT_ID = 709;


    /**
     * Rebuilt by log on every call from the current platId, so this initial text is only a
     * default.
     */
    private static String TAG = "709------ChartBoost Inters ";
    private String pid;
    private Interstitial chartboostInterstitial;

    /**
     * Set by the first dismiss so that repeated dismiss events close the ad only once.
     */
    private boolean isNotifyClose = false;

    /**
     * 请求回调
     */
    private boolean isRequest = false;

    public ChartboostInterstitial(Context context, InterstitialConfig adPlatConfig, PlatDistribConfig adzConfig, InterstitialEventListener adListener) {
        super(context, adPlatConfig, adzConfig, adListener);
    }

    @Override
    public void onFinishClearCache() {
        // If the activity is finishing, this returns before the flags are reset.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log(" onFinishClearCache");
        isNotifyClose = false;
        isRequest = false;
    }

    @Override
    public void requestTimeOut() {
        log(" 请求超时");
        finish();
    }

    @Override
    public boolean isLoaded() {
        // Readiness is taken from the SDK's own isCached state rather than from a local flag.
        if (chartboostInterstitial == null) {
            return false;
        }
        log("isLoad: " + chartboostInterstitial.isCached());
        return chartboostInterstitial.isCached();
    }

    @Override
    public void startShowAd() {
        log(" showAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (chartboostInterstitial != null) {
                    chartboostInterstitial.show();
                }
            }
        });
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // E.g. "a,b,c" gives app id "a", signature "b" and placement "c". Entries beyond the third
        // are ignored, and fewer than three, or any empty one, fails the request.
        String[] keys = adPlatConfig.adIdVals.split(",");
        isNotifyClose = false;
        isRequest = false;
        if (keys.length >= 3) {
            String appid = keys[0];
            String signature = keys[1];
            pid = keys[2];

            log("appid : " + appid);
            log("appSignature : " + signature);
            log(" pid : " + pid);
            if (!(TextUtils.isEmpty(appid) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(pid))) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                if (!ChartboostInitManager.getInstance().isInit()) {
                    ChartboostInitManager.getInstance().initSDK(ctx, appid, signature, null);
                    return false;
                }
                // Every instance created here reports to the same interstitialCallback field.
                chartboostInterstitial = new Interstitial(pid, interstitialCallback, null);
                // Cache the interstitial
                chartboostInterstitial.cache();

                return true;
            }
        }
        return false;
    }


    private InterstitialCallback interstitialCallback = new InterstitialCallback() {
        @Override
        public void onAdRequestedToShow(@NonNull final ShowEvent showEvent) {

        }

        @Override
        public void onAdShown(@NonNull final ShowEvent showEvent, @Nullable final ShowError showError) {
            log("onAdShown :" + showEvent + " " + showError);
            // A show error is reported with code 0 and the exception message, or an empty message
            // when there is no exception.
            if (showError != null) {
                String errorMgs = "";
                if (showError != null && showError.getException() != null) {
                    errorMgs = showError.getException().getMessage();
                }
                notifyShowAdError(0, errorMgs);

            } else {
                notifyShowAd();
            }
        }

        @Override
        public void onAdClicked(@NonNull final ClickEvent clickEvent, @Nullable final ClickError clickError) {
            log("点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdDismiss(@NonNull final DismissEvent dismissEvent) {
            if (isNotifyClose) {
                return;
            }
            log("关闭广告");
            isNotifyClose = true;
            notifyCloseAd();
        }

        @Override
        public void onAdLoaded(@NonNull final CacheEvent cacheEvent, @Nullable final CacheError cacheError) {
            log("onAdLoaded " + cacheEvent + " " + cacheError);
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // A null cacheError means success, and only the first success per request is passed
            // on.
            if (cacheError == null) {
                if (isRequest) {
                    log("请求成功 重复触发");
                } else {
                    isRequest = true;
                    log("请求成功");
                    notifyRequestAdSuccess();
                }
            } else {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                String errorMgs = "";
                if (cacheError != null && cacheError.getException() != null) {
                    errorMgs = cacheError.getException().getMessage();
                }
                // The location is always 0, so failure reports carry only the exception message
                // after it.
                int location = 0;
                log("请求失败 load error code:" + location + " " + errorMgs);
                notifyRequestAdFail("location:" + location + " " + errorMgs);
            }
        }

        @Override
        public void onImpressionRecorded(@NonNull final ImpressionEvent impressionEvent) {
            log(" onImpressionRecorded");


        }
    };


    private void log(String msg) {
        TAG = adPlatConfig.platId + " ------ChartBoost Inters ";
        DebugPanel.LogDByDebug(TAG + msg);

    }

    @Override
    public void onResume() {

    }


}
