/*
 * Loads an AppLovin MAX adaptive banner into the host root view and reports its lifecycle to the
 * banner base class. startRequestAd takes the first comma-separated ad id. If the SDK is not
 * initialised yet, it starts initialisation and returns false. Otherwise it builds a MaxAdView
 * with load and revenue listeners, computes the adaptive height in pixels, attaches any Amazon bid
 * results, and calls loadAd. Only the first load or fail callback is handled, and none after a
 * timeout. A loaded banner replaces the contents of rootView. onPause and onResume switch
 * visibility and auto-refresh, and onFinishClearCache destroys the view on the UI thread.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.ads.MaxReportManager;
import com.ads.utils.DebugPanel;
import com.ads.utils.RevenueReporter;
import com.ads.utils.RevenueReporter.RevenueInfo;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.NumberUtil;
import com.safedk.android.internal.special.SpecialsBridge;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

public class ApplovinMaxBanner extends AbstractBannerAdapter {

    /**
     * Compared against the filling ad's network name in onAdLoaded to pick the platform id used
     * for reporting; any other network turns reporting off.
     */
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    public static final int ADPLAT_ID = 760;
    /**
     * Same value as the platId written into adPlatConfig when the exchange network fills.
     */
    public static final int ADPLAT_ID2 = 805;

    /** Guards against handling a load callback more than once. */
    private boolean isLoadBack;

    private MaxAdView bannerAdView;

    /**
     * Pixel height computed in startRequestAd before loadAd and read by onAdLoaded when building
     * the layout params.
     */
    private int mBannerHeight;
    /**
     * Static, so it is shared by every instance: it is taken from the first config that reaches
     * startRequestAd while it is still 0 and then kept.
     */
    private static int platId;
    private String mPid;
    /**
     * Network name of the last filled ad. It keeps its previous value when getNetworkName returns
     * null, and the revenue listener uses it to pick a report path.
     */
    private String mBannerLoadName;

    public ApplovinMaxBanner(ViewGroup viewGroup, Context context, BannerConfig bannerConfig, PlatDistribConfig adzConfig, BannerAdapterListener adListener) {
        super(viewGroup, context, bannerConfig, adzConfig, adListener);

    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        // View teardown is posted to the UI thread; the listener is cleared before destroy so
        // later load events are not delivered to this adapter.
        log("onFinishClearCache");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdView != null) {
                    bannerAdView.setListener(null);
                    SpecialsBridge.maxAdViewDestroy(bannerAdView);
                    bannerAdView.removeAllViews();
                }
            }
        });
    }

    @Override
    public void onPause() {
        log("onPause");
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
            // Passed to the SDK together with stopAutoRefresh; onResume restarts refresh and shows
            // the view again.
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.startAutoRefresh();
        }
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(platId + "------Max Banner " + msg);
    }

    @Override
    public boolean startRequestAd() {
        String zoneId;
        // Only the first entry is used, e.g. "abc,def" gives zoneId "abc". Splitting an empty
        // string yields one empty entry, which the isEmpty check below rejects.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        zoneId = adIds[0];
        mPid = zoneId;
        if (platId == 0) {
            platId = adPlatConfig.platId;
        }

        log("广告开始 pid : " + zoneId);
        log("广告开始 platId : " + platId);
        if (TextUtils.isEmpty(zoneId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Without an initialised SDK the call sets the user identifier, starts initialisation and
        // reports failure, so a later request must retry.
        if (!ApplovinInitManager.getInstance().isInit()) {
            AppLovinSdk.getInstance(ctx).setUserIdentifier(IdentifierUtil.getUserIdentifier(false));
            ApplovinInitManager.getInstance().initSDK(ctx, null);
            return false;
        } else {
            // Reset for each new request so the first callback of this load is accepted.
            isLoadBack = false;
            // 1. obtain a banner ad instance
            bannerAdView = new MaxAdView(mPid, (Activity) ctx);
            // 2. set listener
            bannerAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                    log(" Banner onAdExpanded : ");

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    log(" Banner onAdCollapsed : ");

                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    log(" Banner onAdLoaded : ");
                    // banner ready
                    if (isTimeOut) {
                        return;
                    }
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    // Load and fail share this flag, so only the first of them is processed.
                    if (isLoadBack) {
                        return;
                    }
                    isLoadBack = true;

                    if (ad.getNetworkName() != null) {
                        mBannerLoadName = ad.getNetworkName();
                    }
                    log(" Banner Loaded name : " + mBannerLoadName);
                    // AppLovin exchange fills are reported as platform 805, AppLovin's own fills
                    // under the static platId, and any other network sets canReportData to false
                    // without reporting.
                    switch (mBannerLoadName) {
                        case NETWORKNAME_EXCHANGE:
                            canReportData = true;
                            adPlatConfig.platId = 805;
                            reportRequestAd();
                            reportRequest();
                            break;
                        case NETWORKNAME:
                            canReportData = true;
                            adPlatConfig.platId = platId;
                            reportRequestAd();
                            reportRequest();
                            break;
                        default:
                            canReportData = false;
                            break;
                    }

                    hideCloseBtn();
                    notifyRequestAdSuccess();
                    setRotaRequestTime();

                    RelativeLayout.LayoutParams bannerRL;
                    // Portrait fills the parent's width. Landscape uses a fixed 360 dp width,
                    // which matches the 360 passed to getAdaptiveSize when the height was
                    // computed.
                    if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        bannerRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
                    } else {
                        bannerRL = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360.0f), mBannerHeight);
                    }
                    bannerRL.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    bannerAdView.setLayoutParams(bannerRL);
                    // Clears whatever the root view held before, so only this banner is shown.
                    if (rootView != null) {
                        rootView.removeAllViews();
                        rootView.addView(bannerAdView);
                    }

                    notifyShowAd();
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, MaxError error) {
                    log(" Banner onAdLoadFailed code: " + error.getCode() + " msg: " + error.getMessage());
                    if (isTimeOut) {
                        return;
                    }
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    if (isLoadBack) {
                        return;
                    }
                    isLoadBack = true;
                    // Failures are always reported under the original platId, whatever an earlier
                    // fill wrote.
                    adPlatConfig.platId = platId;
                    reportRequestAd();
                    notifyRequestAdFail(error.getCode() + "");
                    setRotaRequestTime();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" Banner onAdDisplayed : ");

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" Banner onAdHidden : ");
                    notifyCloseAd();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" Banner onAdClicked : ");
                    notifyClickAd();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    log(" Banner onAdDisplayFailed : ");
                }
            });
            bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    // Only positive revenue is reported; zero or missing values are skipped.
                    if (ad != null && ad.getRevenue() > 0.0) {
                        RevenueInfo revenueData = new RevenueInfo(ad.getRevenue() , ADPLAT_ID, adzConfig.adzCode, mBannerLoadName);
                        revenueData.setPrecisionTypeStr(ad.getRevenuePrecision());
                        RevenueReporter.getInstance().reportMaxAppPurchase(revenueData);

                        // Revenue is scaled by 1,000,000 before formatting, e.g. 0.0025 becomes
                        // 2500.
                        String price = NumberUtil.format(ad.getRevenue() * 1000000);
                        if (AdReportUtil.needUpRevenue(ad)) {
                            // AppLovin's own fills report the price through reportBidPrice. Other
                            // networks report it through MaxReportManager, keyed by the pid that
                            // AdReportUtil derives from the ad.
                            if (TextUtils.equals(mBannerLoadName, "AppLovin")
                                    || TextUtils.equals(mBannerLoadName, "APPLOVIN_EXCHANGE")) {
                                reportBidPrice(price , 1);
                            } else {
                                String loadPid = AdReportUtil.getReportPid(ad ,0);
                                MaxReportManager.getInstance().reportPrice(loadPid, price);
                            }
                        }
                    }
                }
            });
            // 3. update adaptive banner height based on the device orientation
            int screenOrientation = ctx.getResources().getConfiguration().orientation;
            int currentOrientationBannerHeightInDp;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                currentOrientationBannerHeightInDp = MaxAdFormat.BANNER.getAdaptiveSize((Activity) ctx).getHeight();
            } else {
                currentOrientationBannerHeightInDp = MaxAdFormat.BANNER.getAdaptiveSize(360, ctx).getHeight();
            }
            mBannerHeight = AppLovinSdkUtils.dpToPx(ctx, currentOrientationBannerHeightInDp);

            bannerAdView.setExtraParameter("adaptive_banner", "true");

            // The callback copies whichever Amazon results are non-null onto the view as local
            // extra parameters. It does nothing if the view has already been cleared.
            AmazonManager.getInstance(ctx).initMax(adzConfig, new AmazonManager.AmazonInitCallback() {
                @Override
                public void onInitComplete(String slotUUID, DTBAdResponse bannerAdResponse, AdError adError) {
                    if (bannerAdView == null) {
                        return;
                    }
                    if (adError != null) {
                        bannerAdView.setLocalExtraParameter("amazon_ad_error", adError);
                    }
                    if (bannerAdResponse != null) {
                        bannerAdView.setLocalExtraParameter("amazon_ad_response", bannerAdResponse);
                    }
                    if (!TextUtils.isEmpty(slotUUID)) {
                        bannerAdView.setLocalExtraParameter("amazon_ad_banner_slotid", slotUUID);
                    }
                }

                @Override
                public void onInitFail(String errorMsg) {

                }
            });
            // 4. Load an ad
            bannerAdView.loadAd();
            // The rotation time is stamped here when the request starts, and again when a load or
            // fail callback is handled.
            setRotaRequestTime();
        }

        return true;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Set before finish so that any later load or fail callbacks return early.
        isTimeOut = true;
        finish();
    }

    @Override
    public int getCostomSkipOutTime() {
        // Custom skip-out time of 10 seconds, in milliseconds.
        return 10 * 1000;
    }

    /**
     * Appends index to the network placement for the listed networks when the placement is
     * non-empty, e.g. placement "123" with index 0 gives "1230"; other networks get the placement
     * unchanged.
     */
    private String getReportPid(MaxAd ad,int index){
        String networkName = ad.getNetworkName();
        String adReportID = ad.getNetworkPlacement();
        if ((networkName.equals("Chartboost") || networkName.equals("IronSource") || networkName.equals("Verve") || networkName.equalsIgnoreCase("hybid"))
                && !TextUtils.isEmpty(adReportID)) {
            adReportID = adReportID + index;
        }
        return adReportID;
    }
}
