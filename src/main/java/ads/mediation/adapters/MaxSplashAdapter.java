/*
 * Splash adapter that passes loading and showing of an AppLovin MAX app-open ad to the object
 * returned by MaxAppOpenAdManager.getInstance(). startRequestAd checks the activity and the first
 * id, keeps the platform id in a static field, and then loadAd gives the manager the context, both
 * listeners, a timeout and the unit id. adListener ignores load results that come after a timeout
 * or while the activity is finishing. On success, it decides from the winning network name whether
 * to report and under which platform id. revenueListener reports positive revenue and, when
 * AdReportUtil allows, a price scaled to millionths. startShowAd and requestTimeOut go through the
 * same manager, so every instance shares its state.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.google.ads.MaxReportManager;
import com.ads.utils.DebugPanel;
import com.ads.utils.RevenueReporter;
import com.weltaria.common.utils.NumberUtil;

import ad.config.model.PlatDistribConfig;
import ad.config.model.SplashConfig;
import ads.listener.AdEventListener;

/**
 * 开屏
 */
public class MaxSplashAdapter extends AbstractAdapter {
    // 平台id
    public static final int ADPLAT_ID = 760;
    private static final String TAG = "------Max Splash ";
    private static final String NETWORK_NAME = "AppLovin";
    private static final String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    /**
     * Static: the first adPlatConfig.platId seen by any instance is kept and reused by later
     * instances, even when their config holds another value.
     */
    private static int platId = 0;
    // 参数
    private String mPid;
    /**
     * Network name of the last loaded ad, or "" when the SDK gives null. Used in logs and in the
     * report decisions.
     */
    private String mSplashLoadName;

    public MaxSplashAdapter(
            ViewGroup viewGroup,
            Context context,
            SplashConfig adzConfig,
            PlatDistribConfig platConfig,
            AdEventListener adListener
    ) {
        super(viewGroup, context, adzConfig, platConfig, adListener);
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // The timeout is handled by the manager rather than by finish(). adListener drops any
        // callbacks that come while isTimeOut is set.
        MaxAppOpenAdManager.getInstance().setLoadTimeOut();
    }

    @Override
    public boolean startRequestAd() {
        if (ctx != null) {
            if (((Activity) ctx).isFinishing()) {
                return false;
            }
        } else {
            return false;
        }

        String[] ids = adPlatConfig.adIdVals.split(",");
        // split drops trailing empty strings, so "," gives an empty array and returns false. ""
        // gives [""], which is caught by the isEmpty check.
        if (ids.length < 1) {
            return false;
        }
        mPid = ids[0];
        // Set only once per process, from the first config that reaches this point.
        if (platId == 0) {
            platId = adPlatConfig.platId;
        }
        log("广告开始 pid : " + mPid);
        log("广告开始 platId : " + platId);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        loadAd();
        return true;
    }

    @Override
    public void startShowAd() {
        MaxAppOpenAdManager.getInstance().showSplash();
    }

    @Override
    public boolean isCacheRequest() {
        // Returns false, so requests for this adapter are not cached.
        return false; // 是否支持缓存广告
    }

    private void loadAd() {
        // The listeners and the timeout are handed over before loadSplash is called.
        MaxAppOpenAdManager.getInstance().initSplash(ctx);
        MaxAppOpenAdManager.getInstance().setAdListener(adListener);
        MaxAppOpenAdManager.getInstance().setRevenueListener(revenueListener);
        // skipOutTime is narrowed to int for the manager.
        MaxAppOpenAdManager.getInstance().setRequestOutTime((int)  adzConfig.skipOutTime);
        MaxAppOpenAdManager.getInstance().loadSplash(mPid);
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    MaxAppOpenAdManager.SplashEventListener adListener = new MaxAppOpenAdManager.SplashEventListener() {
        @Override
        public void onAdLoadFailed(String adUnitId, int errorCode, String errorMsg) {
            // After a timeout, a late failure is dropped, so nothing is reported twice.
            if (isTimeOut) {
                return;
            }

            if (ctx != null) {
                if (((Activity) ctx).isFinishing()) {
                    return;
                }
            } else {
                return;
            }
            log("onAdLoadFailed: " + mSplashLoadName + " errorCode: " + errorCode + " errorMsg: " + errorMsg);

            // onAdLoaded may have switched adPlatConfig.platId to 805 on an earlier load, so the
            // stored id is restored before this failure is reported.
            adPlatConfig.platId = platId;
            reportRequestAd();
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            log("onAdLoaded ");
            if (isTimeOut) {
                return;
            }

            if (ctx != null) {
                if (((Activity) ctx).isFinishing()) {
                    return;
                }
            } else {
                return;
            }

            // Replacing null with "" matters, because a switch on a null String throws
            // NullPointerException.
            if (ad.getNetworkName() != null) {
                mSplashLoadName = ad.getNetworkName();
            } else {
                mSplashLoadName = "";
            }
            log("mSplashLoadName: " + mSplashLoadName);

            // "AppLovin" reports under the stored platId and "APPLOVIN_EXCHANGE" under 805. Any
            // other network turns canReportData off and skips both reports.
            switch (mSplashLoadName) {
                case NETWORK_NAME: {
                    canReportData = true;
                    adPlatConfig.platId = platId;
                    reportRequestAd();
                    reportRequest();
                    break;
                }
                case NETWORK_NAME_EXCHANGE: {
                    canReportData = true;
                    adPlatConfig.platId = 805;
                    reportRequestAd();
                    reportRequest();
                    break;
                }
                default:
                    canReportData = false;
                    break;
            }

            // mReaAdListener gets true before notifyRequestAdSuccess runs.
            if (mReaAdListener != null) {
                mReaAdListener.ReqCallBack(true);
            }
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int errorCode, String errorMsg) {

            log("onAdDisplayFailed: " + mSplashLoadName + " errorCode: " + errorCode + " errorMsg: " + errorMsg);
            // The SDK error code and message are passed through unchanged.
            notifyShowAdError(errorCode, errorMsg);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {

            log("onAdDisplayed: " + mSplashLoadName);

            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd ad) {

            log("onAdHidden: " + mSplashLoadName);

            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked: " + mSplashLoadName);

            notifyClickAd();
        }
    };

    // 广告收益接口
    MaxAppOpenAdManager.RevenueListener revenueListener = new MaxAppOpenAdManager.RevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            // Revenue of zero or below is not reported at all.
            if (ad != null && (ad.getRevenue() > 0)) {
                // Uses the constant ADPLAT_ID, not adPlatConfig.platId, together with the winning
                // network name.
                RevenueReporter.RevenueInfo revenueData = new RevenueReporter.RevenueInfo(ad.getRevenue(), ADPLAT_ID, adzConfig.adzCode, mSplashLoadName);
                revenueData.setPrecisionTypeStr(ad.getRevenuePrecision());
                // 上报收益
                RevenueReporter.getInstance().reportMaxAppPurchase(revenueData);
                //收益上报出价接口
                String price = NumberUtil.doubleToString(ad.getRevenue() * 1000000);

                /*判断是否需要上报*/
                if (AdReportUtil.needUpRevenue(ad)) {
                    // The two AppLovin names go through reportBidPrice. Other networks go through
                    // MaxReportManager with a pid from AdReportUtil.getReportPid.
                    if(TextUtils.equals(mSplashLoadName, NETWORK_NAME) || TextUtils.equals(mSplashLoadName, NETWORK_NAME_EXCHANGE)){
                        reportBidPrice(price, 1);
                    }else{
                        String reportPid = AdReportUtil.getReportPid(ad, 3);
                        MaxReportManager.getInstance().reportPrice(reportPid, price);
                    }
                }
            }
        }
    };

}
