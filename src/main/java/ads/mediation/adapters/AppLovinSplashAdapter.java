/*
 * Loads and shows an AppLovin MAX app-open ad as a hot-start splash, and reports its requests and
 * revenue. startRequestAd reads the ad unit id from the config. On first use it starts SDK init;
 * otherwise it calls loadAd, which rebuilds the MaxAppOpenAd and attaches the load and revenue
 * listeners. The load listener maps the winning network to the platform id used for reporting and
 * then notifies the base class. startShowAd later shows the ad on the UI thread once the instance
 * reports it is ready.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.MaxReportManager;
import com.ads.utils.DebugPanel;
import com.ads.utils.RevenueReporter;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.NumberUtil;

import ad.config.model.PlatDistribConfig;
import ad.config.model.SplashConfig;
import ads.listener.BannerEventListener;

public class AppLovinSplashAdapter extends AbstractHotSplashAdapter {
    public final static int ADPLAT_ID = 760;//Max平台id 是760
    private static final String NETWORK_NAME = "AppLovin";
    private static final String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    /**
     * Static, so the first non-zero config platId seen by startRequestAd is kept for every later
     * instance in the process. Failure reports and AppLovin-network reports write it back into
     * adPlatConfig.platId.
     */
    private static int platId = 0;//平台id

    private static final String TAG = "------Max HotSplash ";
    private String mPid;
    private String mSplashLoadName;
    /**
     * Rebuilt by each loadAd call; while it is null, isLoaded reports not ready.
     */
    private MaxAppOpenAd mMaxAppOpenAd;

    private MaxAdListener maxAdListener = new MaxAdListener() {

        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked: " + mSplashLoadName);
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            log("onAdLoadFailed: " + mSplashLoadName + " errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());

            notifyShowAdError(error.getCode(), error.getMessage());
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
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // Results that arrive after the base class timed out, or once the host activity is
            // finishing, are dropped, so no late failure reaches the listener.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("onAdLoadFailed: " + mSplashLoadName + " errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
                // Resets adPlatConfig.platId to the stored id before reporting, because a load won
                // by the exchange changes that field to 805.
                adPlatConfig.platId = platId;
                reportRequestAd();
                notifyRequestAdFail(error.getMessage());
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("onAdLoaded ");
                long loadTime = System.currentTimeMillis();

                // The network name picks the reporting path. A null name becomes an empty string,
                // because a switch on a null String throws; the empty string falls to the default
                // case instead.
                if (ad.getNetworkName() != null) {
                    mSplashLoadName = ad.getNetworkName();
                } else {
                    mSplashLoadName = "";
                }
                log("mSplashLoadName: " + mSplashLoadName);

                // Example: "AppLovin" reports under the stored platId, "APPLOVIN_EXCHANGE" reports
                // under 805, and any other network turns canReportData off and skips request
                // reporting. Success is notified in all three cases.
                switch (mSplashLoadName) {
                    case NETWORK_NAME:// applovin 平台

                        canReportData = true;
                        adPlatConfig.platId = platId;
                        reportRequestAd();
                        reportRequest();
                        break;

                    case NETWORK_NAME_EXCHANGE:// applovin交易平台
                        adPlatConfig.platId = 805;
                        canReportData = true;
                        reportRequestAd();
                        reportRequest();
                        break;

                    default:
                        canReportData = false;
                        break;
                }


                notifyRequestAdSuccess();
            }
        }
    };

    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {

            log("onAdRevenuePaid ");
            // Only paid events with a positive revenue are reported; zero or missing revenue is
            // logged and ignored.
            if (maxAd != null && maxAd.getRevenue() > 0) {

                RevenueReporter.RevenueInfo info = new RevenueReporter.RevenueInfo(
                        maxAd.getRevenue(), ADPLAT_ID, adzConfig.adzCode, mSplashLoadName);
                info.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                RevenueReporter.getInstance().reportMaxAppPurchase(info);

                // Revenue is scaled by one million before it is turned into text, so 0.0025
                // becomes 2500.0 ahead of NumberUtil formatting.
                double price = maxAd.getRevenue() * 1000000;
                String sPrice = NumberUtil.doubleToString(price);

                //上传MaxReport价格
                if (AdReportUtil.needUpRevenue(maxAd)) {
                    // Loads won by AppLovin or its exchange report the price through this
                    // adapter's bid reporting. Other networks report under a pid that AdReportUtil
                    // derives from the ad.
                    if (TextUtils.equals(mSplashLoadName, NETWORK_NAME) || TextUtils.equals(mSplashLoadName, NETWORK_NAME_EXCHANGE)) {
                        reportBidPrice(sPrice, 1);
                    } else {
                        // 非聚合上传
                        String pid = AdReportUtil.getReportPid(maxAd, 1);
                        MaxReportManager.getInstance().reportPrice(pid, sPrice);
                    }
                }
            }
        }
    };

    public AppLovinSplashAdapter(ViewGroup container, Context context, SplashConfig baseSplashConfig, PlatDistribConfig platformConfig, BannerEventListener eventListen) {
        super(container, context, baseSplashConfig, platformConfig, eventListen);
    }

    private void loadAd() {
        // Destroys any previous instance first, so only one MaxAppOpenAd holds the listeners and
        // each request starts a fresh load.
        if (mMaxAppOpenAd != null) {
            mMaxAppOpenAd.destroy();
            mMaxAppOpenAd = null;
        }

        mMaxAppOpenAd = new MaxAppOpenAd(mPid, ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        mMaxAppOpenAd.loadAd();
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Ready only after a load has created the instance and the SDK reports a loaded ad.
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    /**
     * Always false, so the base class never treats this adapter's request as a cached one.
     */
    @Override
    public boolean isCacheRequest() {
        //是否缓存
        return false;
    }

    @Override
    public boolean startRequestAd() {

        if (ctx == null || ((Activity) (ctx)).isFinishing()) {
            return false;
        }

        // Only the first comma-separated value is used as the ad unit id; for example, "abc,def"
        // gives mPid "abc".
        String[] pidArr = adPlatConfig.adIdVals.split(",");
        if (pidArr.length < 1) {
            return false;
        }
        mPid = pidArr[0];

        if (platId == 0) {
            platId = adPlatConfig.platId;
        }
        log("广告开始 pid : " + mPid);
        log("广告开始 platId : " + platId);

        if (TextUtils.isEmpty(mPid)) {

            return false;
        } else {
            // If the SDK is not initialized yet, the user identifier is set, init is started and
            // this request returns false. Loading happens only on a later call, once isInit is
            // true.
            if (!ApplovinInitManager.getInstance().isInit()) {
                String gdprStatus = IdentifierUtil.getUserIdentifier(false);
                AppLovinSdk.getInstance(ctx).setUserIdentifier(gdprStatus);

                ApplovinInitManager.getInstance().initSDK(ctx, null);
                return false;
            }

            loadAd();

            return true;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");

        (((Activity) ctx)).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showAd runs on the UI thread and is skipped unless isLoaded still holds when the
                // task runs.
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();
                }
            }
        });
    }
}
