/*
 * Wraps an AdMob interstitial as an interstitial adapter. startRequestAd checks the config and
 * context, then loads on the UI thread. The load callback stores the ad, notes which mediation
 * adapter served it, and attaches paid-event and full-screen callbacks. isLoaded reports readiness
 * only while the loaded flag is set and the ad is not too old, and startShowAd shows the stored ad
 * on the UI thread. startRequestAd resets the per-request flags, so show and click are each
 * forwarded at most once per request; onFinishClearCache drops the ad and the load callback.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ads.utils.DebugPanel;
import com.ads.utils.ErrorMsgManager;
import com.ads.utils.RevenueReporter;
import com.weltaria.common.utils.NumberUtil;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public class AdmobInterstitial extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 108;
    private InterstitialAd mInterstitialAd;
    /**
     * isShow and isClick limit notifyShowAd and notifyClickAd to one call each per request;
     * startRequestAd clears them.
     */
    private boolean isShow = false;
    private String mPid;
    private boolean interstialLoaded = false;
    private boolean isClick = false;

    /**
     * Load time in epoch seconds, set only when the AdMob adapter itself served the ad; zero means
     * isReadyShow never treats the ad as expired.
     */
    private long mInterLoadedTime = 0;
    /**
     * Age limit in seconds, compared against mInterLoadedTime, which is also in seconds.
     */
    private static long ONE_HOUR_TIME = 3600;
    private String mIntersLoadName = "";
    /**
     *  广告构造函数
     *
     */
    public AdmobInterstitial(Context context, InterstitialConfig adzConf, PlatDistribConfig platConf,
                             InterstitialEventListener originalAdListener) {
        super(context, adzConf, platConf, originalAdListener);
    }

    private AdRequest getRequest() {
        return AdMobRequestHelper.getInstance().getInterRequestWithBundle(ctx, null, adzConfig);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /** 设置缓存，
     缓存的广告先判断是否过期
     */
    @Override
    public boolean isLoaded() {
        // Needs both a completed load and an ad no older than the age limit.
        if (interstialLoaded && isReadyShow()) {
            return true;
        }
        return false;
    }

    private boolean isReadyShow() {
        // Works in seconds: with a load at 1000 s and now 4700 s, difTime is 3700, above 3600, so
        // the ad counts as stale; a load time of 0 skips the check.
        long current = System.currentTimeMillis() / 1000;
        long difTime = current - mInterLoadedTime;
        DebugPanel.LogE("showInterstitial time : " + difTime);
        if (mInterLoadedTime != 0 && difTime > ONE_HOUR_TIME) {
            DebugPanel.LogE("showInterstitial over time  ");
            return false;
        }
        return true;
    }

    private void log(String msg) {
        String adzCodeStr = "Interstitial";
        // The "INTERSTITAL3" zone code only changes the log label to "Home Interstitial".
        if (TextUtils.equals("INTERSTITAL3", adzConfig.adzCode)) {
            adzCodeStr = "Home Interstitial";
        }
        String className = adPlatConfig.platId + "------Admob " + adzCodeStr;
        DebugPanel.LogDByDebug(className + msg);
    }
    @Override
    public void onFinishClearCache() {
    	log(" onFinishClearCache");
        interstialLoaded = false;
        if (mInterAdLoadListener != null) {
            mInterAdLoadListener = null;
        }

        if(mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
    	log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Resets per-request state before anything can fail, so a loaded flag or show/click guard
        // from the previous ad does not carry into this one.
        interstialLoaded = false;
        isShow = false;
        isClick = false;

        // 解析配置参数
        String adIdVals = adPlatConfig.adIdVals;
        // Only the first comma-separated value is used as the placement id; "pid1,pid2" gives
        // "pid1", while ",,," splits to an empty array and the request fails.
        String[] adIdValsArr = adIdVals.split(",");
        if (adIdValsArr.length >= 1) {
            mPid = adIdValsArr[0];
            log("pid : " + mPid);
        } else {
            return false;
        }

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // The context must be a live Activity because both loading and showing are posted with
        // runOnUiThread.
        if (ctx == null || (Activity) ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // An uninitialized SDK starts initialization and fails this request instead of waiting for
        // it.
        if(!AdmobInitManager.getInstance().isInit()){
            AdmobInitManager.getInstance().initSDK(ctx,null);
            return false;
        }

        //注册 admob
        AmazonManager.getInstance(ctx).initAdmob(adzConfig);

        log("loadInters mInterstitialAd : " + mInterstitialAd);
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result arrives in mInterAdLoadListener; setRotaRequestTime is called once
                // the load is issued, not when it finishes.
                InterstitialAd.load(ctx, mPid, getRequest(), mInterAdLoadListener);
                setRotaRequestTime();
            }
        });
        log("return true");
        return true;
    }
    
    @Override
    public void startShowAd() {
    	log(" startShowAd  ");
        if (ctx == null || (Activity) ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if no ad has loaded, for example after onFinishClearCache nulled
                // it.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show((Activity) ctx);
                }
            }
        });
    }

    /**
     * Receives the load result for each request; success stores the ad and attaches its callbacks,
     * and failure reports the error code and message.
     */
    private InterstitialAdLoadCallback mInterAdLoadListener = new InterstitialAdLoadCallback() {

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        	interstialLoaded = false;
            reportRequestAd();
        	log("FailedToLoad = " + adError.getCode());
            // The failure is forwarded to the base adapter and also reported to ErrorMsgManager
            // with the SDK code and message.
            notifyRequestAdFail("FailedToLoad = " + adError.getCode());
            ErrorMsgManager.ErrorMsg errorInfo = new ErrorMsgManager.ErrorMsg(
                    adError.getCode(), adError.getMessage());
            ErrorMsgManager.getInstance().reportErrorMsg(errorInfo);
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            // Ignores a second success for the same request, since only startRequestAd clears
            // interstialLoaded.
            if (!interstialLoaded) {
                interstialLoaded = true;
                log( " Loaded");
                mInterstitialAd = ad;
                if(mInterstitialAd.getResponseInfo() != null){
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                }
                log( "  Loaded name : " + mIntersLoadName);
                // An ad filled by a mediated network rather than AdMob itself turns off
                // canReportData, gets no load time (so no expiry) and skips the request reports.
                if(!TextUtils.equals(mIntersLoadName,AdMobRequestHelper.ADMOB_ADAPTER_NAME)){
                    canReportData = false;
                    mInterLoadedTime = 0;
                }else{
                    canReportData = true;
                    mInterLoadedTime = System.currentTimeMillis() / 1000;
                    reportRequestAd();
                    reportRequest();
                }
                // Success is notified for every first load, whether or not AdMob itself served the
                // ad.
                notifyRequestAdSuccess();
                ErrorMsgManager.getInstance().reportAdSuccess();

                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        DebugPanel.LogE(" onPaidEvent mInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());
                        if (adValue == null) {
                            return;
                        }

                        // Only positive values are reported; micros are divided by 1,000,000, so
                        // 25000 micros becomes 0.025.
                        if (adValue.getValueMicros() > 0) {
                            RevenueReporter.RevenueInfo revenueData =
                                    new RevenueReporter.RevenueInfo(
                                            adValue.getValueMicros() / 1000000.0,
                                            adPlatConfig.platId,
                                            adzConfig.adzCode,
                                            mIntersLoadName);
                            revenueData.setPrecisionType(adValue.getPrecisionType());
                            RevenueReporter.getInstance().reportAdmobAppPurchase(revenueData);

                            String price = NumberUtil.formatMicros(adValue.getValueMicros());
                            // When RevenueUtil allows an upload, AdMob-served ads report the
                            // formatted price as a bid price, and mediated ones hand it to
                            // ReportManager instead.
                            if (RevenueUtil.needUpRevenue(adValue, mIntersLoadName)){
                                if (TextUtils.equals(mIntersLoadName,AdMobRequestHelper.ADMOB_ADAPTER_NAME)) {
                                    // 直接admob 广告收益上报
                                    reportBidPrice(price, 1);
                                } else {
                                    ReportManager.getInstance().putPriceValues(1, price);
                                }
                            }
                        }
                    }
                });

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdImpression() {
                        log( " onAdImpression");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        log( " onAdFailedToShowFullScreenContent");
                        notifyShowAdError(adError.getCode(), adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        log(" Opened");
                        if(!isShow){
                            notifyShowAd();
                            isShow = true;
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        log( " Closed");
                        // Close is forwarded every time, unlike show and click.
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdClicked() {
                        log( " onAdClicked");
                        if(!isClick){
                            notifyClickAd();
                            isClick = true;
                        }
                    }
                });
            }
        }
    };


}
