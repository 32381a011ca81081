package ad.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.ads.MaxReportManager;
import com.jh.configmanager.DAULocalConfig;
import com.ads.utils.DailyNumCounter;
import com.ads.utils.DebugPanel;
import com.ads.utils.FullScreenViewManager;
import com.ads.utils.RevenueReporter;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.TypeUtil;
import com.safedk.android.internal.special.SpecialsBridge;
import com.tallara.common.statistic.LevelStatistic;
import com.tallara.common.statistic.EventStatistic;
import com.tallara.common.statistic.RevenueStatistic;
import com.tallara.common.statistic.StatisticParams;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ad.config.model.AdConfig2;
import ad.config.model.BannerConfig;
import ad.config.model.InterstitialConfig;
import ad.config.model.SplashConfig;
import ad.config.model.VideoConfig;
import ads.listener.AdStatusListener;
import ads.listener.SimpleAdCallback;
import ads.listener.SimpleAdListener;
import ads.listener.VideoAdCallback;
import ads.config.holder.AdManager;
import ads.config.holder.AdsEventReporter;
import ads.config.holder.ReportClient;
import ads.mediation.adapters.AdReportUtil;
import ads.mediation.adapters.AmazonManager;
import ads.mediation.adapters.ApplovinInitManager;
import ads.mediation.adapters.MaxAppOpenAdManager;

/**
 * Implements BaseAdAdapter's ad hooks with the MAX SDK. Each format keeps one SDK object, one
 * config and one listener in the fields below, and an init* call replaces all three together.
 */
public class MaxAdsManager extends BaseAdAdapter {

    /**
     * Set lazily by getInstance. Every callback below closes over this one object, so the
     * per-format fields are shared across the whole process.
     */
    static MaxAdsManager instance;
    /**
     * Prefix that log() puts in front of every debug line from this class.
     */
    private static String TAG = "DAUAdsManagerMax ";
    private static long ONE_HOUR_TIME = 60 * 60;
    /**
     * platformId used when the loaded network name equals NETWORKNAME. It is also used in every
     * rota and platform-level report, whatever the network, and it equals the platId literal in
     * adsOnNewEvent.
     */
    private static int PLATFORM = 760;
    /**
     * platformId used in place of PLATFORM when the winning network name equals
     * NETWORKNAME_EXCHANGE; it is chosen through the isExchange flag of the report helpers.
     */
    private static int PLATFORM_EXCHANGE = 805;

    //max广告点击次数，每次增加1时判断此次点击次数是否为其中的某个值，如果是的话就将这个次数和配置的等级上报出去，格式为：eventType + "_" + 配置等级
    private static final int[] ads_clcik_nums = new int[]{1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    //与上面的等级一一对象，用于上报当前达成的点击次数等级
    private static final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * adzUnionType value that marks a config as served by this adapter. initSplashSdk,
     * loadInterstitial, loadVideo and reSetBannerConfig ignore configs with any other type.
     */
    private static final int UNION_TYPE_MAX = 3;
    //广告加载失败时重加载时间
    private int DELAY_TIME = 30 * 1000;

    private final double limitTime = 300.0;
    /**
     * adsOnNewEvent indexes this array with adConfig.adzType, so adzType 0 gives "BANNER", 1 gives
     * "INTERSTITAL" and 4 gives "VIDEO". A type outside 0..4 would throw
     * ArrayIndexOutOfBoundsException there.
     */
    private String[] dbt_ad_adzCode = new String[]{"BANNER", "INTERSTITAL", "SPLASH", "NATIVE_BIG", "VIDEO"};
    /**
     * Indexed by the actionType passed to adsOnNewEvent: 0 is request, 1 success, 2 show, 3 click
     * and 6 video complete, matching the calls in the report helpers. Only 2, 3 and 6 are ever
     * forwarded.
     */
    private String[] dbt_ad_event = new String[]{"dbt_ad_request", "dbt_ad_success", "dbt_ad_show", "dbt_ad_click",
            "dbt_ad_showTimeOut", "dbt_ad_cacheTimeOut", "dbt_ad_videoComplete", "dbt_ad_requestError",
            "dbt_ad_showError"};

    /**
     * Main-looper handler created in startRquestAds. It runs the delayed SDK start and both retry
     * schemes, and the retries post to it without a null check, so startRquestAds must run before
     * any interstitial or video load can fail.
     */
    private Handler mHandler;
    /**
     * Created anew by each initBanner call, and set to null by reSetBannerConfig just before it is
     * rebuilt.
     */
    private MaxAdView bannerAdView;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    /**
     * Full-screen RelativeLayout added once to the activity's content on the first initBanner.
     * showBannerView places the banner view inside it, at the top or the bottom.
     */
    private RelativeLayout mBannerContainer;
    private Context mContext;
    /**
     * Position last requested through showBanner: 2 aligns the banner to the top, and any other
     * value aligns it to the bottom.
     */
    private int mBannerPosition;
    /**
     * Banner height in pixels, computed in initBanner from the adaptive height. It stays 0 until
     * then, which makes getBannerHeight fall back to the superclass.
     */
    private int mBannerHeight;
    /**
     * Set true by showBanner and false by hiddenBanner. It decides whether a freshly loaded banner
     * is shown or hidden with refresh stopped, and it gates setBannerVisibility.
     */
    private boolean mGameShowBanner;
    private BannerConfig mDAUBannerConfig;
    private InterstitialConfig mDAUInterstitialConfig;
    private VideoConfig mDAUVideoConfig;
    private SplashConfig mDAUSplashConfig;
    private SimpleAdCallback mDAUBannerListener;
    private SimpleAdListener mDAUInterstitialListener;
    private VideoAdCallback mDAUVideoListener;
    private AdStatusListener mDAUSplashListener;
    /**
     * Network name of the last loaded ad for each format. It is compared with NETWORKNAME and
     * NETWORKNAME_EXCHANGE to pick the platformId for later show, click and revenue reports; any
     * other name skips the per-network reports.
     */
    private String mBannerLoadName, mIntersLoadName, mVideoLoadName, mSplashLoadName;
    /**
     * Network name of the bidding source, matched case-sensitively through TextUtils.equals.
     */
    private static String NETWORKNAME = "AppLovin";
    /**
     * Network name of the exchange source; loads from it are reported under PLATFORM_EXCHANGE.
     */
    private static String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    /**
     * Armed by reportShowAd and consumed by reportClickAd, so at most one click is reported per
     * show. It starts false, so clicks before any show are dropped.
     */
    private boolean canReportClick = false;
    /**
     * Armed by reportShowAd and consumed by reportVideoCompleted. Shows of any format arm it, not
     * only video shows.
     */
    private boolean canReportVideoCompleted = false;

    //标志视频是否已关闭，防止关闭逻辑重复执行
    private boolean isVideoClose = false;

    /**
     * Closes the rewarded video once: it notifies the listener, starts loading the next ad,
     * restarts the video fill timer and removes the touch overlay that showVideo added. It is
     * reached from onAdHidden, onAdDisplayFailed or the overlay's close touch, whichever comes
     * first. isVideoClose makes the later calls return, and showVideo clears it before each show.
     * initVideo must have set the listener and rewardedAd before this runs.
     */
    private void closeVideo(){
        if (isVideoClose) return;
        isVideoClose = true;
        mDAUVideoListener.onVideoAdClosed();
        rewardedAd.loadAd();
        // Restarted here so that the fill time of the reload started two lines above is measured
        // from this moment.
        videoStartTime = System.currentTimeMillis();
        FullScreenViewManager.getInstance(mContext).removeFullScreenView();
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static BaseAdAdapter getInstance() {
        if (null == instance) {
            synchronized (MaxAdsManager.class) {
                if (null == instance) {
                    instance = new MaxAdsManager();
                }
            }
        }
        return instance;
    }

    //插屏、视频加载失败后的重请求方式 1：固定延迟DELAY_TIME后重试 2：按2的n次方秒递增延迟重试
    private int reloadAdType = 1;

    /**
     * Must be the first call. It stores the context and creates the main-thread handler that
     * onEnterGame and the retry paths post to; it does not start the SDK.
     */
    @Override
    public void startRquestAds(Context context) {
        log("startRquestAds");
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * Starts the SDK 5000 ms later on the main thread. If startRquestAds has not run, mHandler is
     * null and the SDK is not started from here at all.
     */
    @Override
    public void onEnterGame() {
        log("onEnterGame");
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSdk();
                }
            }, 5000);
        }

    }

    @Override
    public void initApplication(Application context) {
    }

    /**
     * Builds the banner view for the configured ad unit, wires the load, click and revenue
     * callbacks, computes the banner height and attaches Amazon bid data. mContext must be an
     * Activity, because it is cast for both the container and the view. This method does not load;
     * loadBanner does, and MAX auto refresh then brings further onAdLoaded calls, each reporting a
     * request, a fill and a show.
     */
    @Override
    public void initBanner(BannerConfig bannerId, Context mContext, SimpleAdCallback callback) {
        log(" initBanner id : " + bannerId.adzUnionIdVals);
        this.mContext = mContext;
        mDAUBannerConfig = bannerId;
        mDAUBannerListener = callback;
        // The container is created only once. Later initBanner calls, such as the one from
        // reSetBannerConfig, reuse it, so the old view has to be removed from it first.
        if (null == mBannerContainer) {
            mBannerContainer = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams contentParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            Activity act = (Activity) mContext;
            act.addContentView(mBannerContainer, contentParams);
        }
        bannerAdView = new MaxAdView(mDAUBannerConfig.adzUnionIdVals, (Activity) mContext);
        bannerAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                log(" Banner toString : " + ad.toString());
                // A load that arrives while the game has hidden the banner keeps the view
                // invisible and stops refresh. No further impressions are fetched until showBanner
                // or resume restarts it.
                if (!mGameShowBanner) {
                    bannerAdView.setVisibility(View.GONE);
                    bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    bannerAdView.stopAutoRefresh();
                } else {
                    DebugPanel.LogDByDebug("max loaded显示Banner");
                    showBanner(mBannerPosition);
                }
                mBannerLoadName = ad.getNetworkName();
                log(" Banner onAdLoaded networkName: " + mBannerLoadName);
                // For a MAX load the request, fill and show are all reported at once, because the
                // banner counts as shown as soon as it loads. Network names other than the two
                // known ones get only the rota reports below.
                if (TextUtils.equals(mBannerLoadName, NETWORKNAME)) {
                    log(" Banner onAdLoaded Applovin Bidding");
                    reportRequestAd(mDAUBannerConfig, false);
                    reportRequestAdScucess(mDAUBannerConfig, false, bannerStartTime);
                    reportShowAd(mDAUBannerConfig, false);
                } else if (TextUtils.equals(mBannerLoadName, NETWORKNAME_EXCHANGE)) {
                    log(" Banner onAdLoaded Applovin Exchange");
                    reportRequestAd(mDAUBannerConfig, true);
                    reportRequestAdScucess(mDAUBannerConfig, true, bannerStartTime);
                    reportShowAd(mDAUBannerConfig, true);
                }
                reportRotaRequestAd(mDAUBannerConfig);
                reportRotaRequestAdSuccess(mDAUBannerConfig, bannerStartTime);
                // Reset after reporting so that the next auto-refreshed load measures its fill
                // time from this one; a refresh 30 s later, for example, reports fillTime 30.0.
                bannerStartTime = System.currentTimeMillis();
                mDAUBannerListener.onReceiveAdSuccess();
                mDAUBannerListener.onShowAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                log(" Banner onAdLoadFailed : ");
                reportRequestAd(mDAUBannerConfig, false);
                reportRequestAdError(bannerId, false, maxError.getCode(), maxError.getMessage(), bannerStartTime);
                reportRotaRequestAd(mDAUBannerConfig);
                reportRotaRequestAdFail(mDAUBannerConfig, bannerStartTime);
                mDAUBannerListener.onReceiveAdFailed(" Banner FailedToLoad = " + maxError.getCode());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" Banner onAdDisplayed : ");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" Banner onAdHidden : ");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" Banner onAdClicked : ");
                mDAUBannerListener.onClickAd();
                if (TextUtils.equals(mBannerLoadName, NETWORKNAME)) {
                    reportClickAd(mDAUBannerConfig, false);
                } else if (TextUtils.equals(mBannerLoadName, NETWORKNAME_EXCHANGE)) {
                    reportClickAd(mDAUBannerConfig, true);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                log(" Banner onAdDisplayFailed : ");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                log(" Banner onAdCollapsed : ");
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                log(" Banner onAdExpanded : ");
            }
        });
        bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Only positive revenue is reported. The price is the revenue times one million
                // before formatting, so revenue 0.0025 gives 2500. When AdReportUtil.needUpRevenue
                // agrees, loads from the two MAX names go to reportPrice, and other networks go
                // through MaxReportManager with the pid AdReportUtil builds for index 0.
                if (ad != null && ad.getRevenue() > 0) {
                    RevenueReporter.RevenueInfo revenueInfo = new RevenueReporter.RevenueInfo(ad.getRevenue(), PLATFORM, mDAUBannerConfig.adzCode, mBannerLoadName);
                    revenueInfo.setPrecisionTypeStr(ad.getRevenuePrecision());
                    RevenueReporter.getInstance().reportMaxAppPurchase(revenueInfo);
                    String price = TypeUtil.formatDouble(ad.getRevenue() * 1E06);
                    if (AdReportUtil.needUpRevenue(ad)) {
                        if (TextUtils.equals(mBannerLoadName, NETWORKNAME)) {
                            reportPrice(mDAUBannerConfig, price, 1, false);
                        } else if (TextUtils.equals(mBannerLoadName, NETWORKNAME_EXCHANGE)) {
                            reportPrice(mDAUBannerConfig, price, 1, true);
                        } else {
                            String pid = AdReportUtil.getReportPid(ad, 0);
                            MaxReportManager.getInstance().reportPrice(pid, price);
                        }
                    }
                }
            }
        });

        // In portrait the adaptive height is taken for the activity's full width; in landscape it
        // is taken for a 360 dp width. showBannerView uses that same width in landscape, so the
        // stored height matches the laid-out width.
        int heightDp;
        Configuration configuration = this.mContext.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize((Activity) this.mContext).getHeight();
        } else {
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize(360, this.mContext).getHeight();
        }
        // Kept in pixels because showBannerView puts it straight into LayoutParams; for example,
        // 50 dp on a density-3 screen becomes 150 px.
        mBannerHeight = AppLovinSdkUtils.dpToPx(this.mContext, heightDp);
        bannerAdView.setExtraParameter("adaptive_banner", "true");
        // AmazonManager calls back with whatever it obtained, and each non-null piece is stored on
        // the view as a local extra parameter for the MAX load to use. The callback reads the
        // bannerAdView field, so it returns without effect once that field is null.
        AmazonManager.getInstance(mContext).initMax(bannerId, new AmazonManager.AmazonInitCallback() {
            @Override
            public void onInitComplete(String slotId, DTBAdResponse adResponse, AdError adError) {
                if (bannerAdView == null) {
                    return;
                }
                if (adError != null) {
                    bannerAdView.setLocalExtraParameter("amazon_ad_error", adError);
                }
                if (adResponse != null) {
                    bannerAdView.setLocalExtraParameter("amazon_ad_response", adResponse);
                }
                if (!TextUtils.isEmpty(slotId)) {
                    bannerAdView.setLocalExtraParameter("amazon_ad_banner_slotid", slotId);
                }
            }

            @Override
            public void onInitFail(String s) {
            }
        });
    }

    /**
     * Creates a new interstitial object for the config's ad unit and wires its callbacks; as with
     * the banner, mContext must be an Activity. After the first explicit loadInterstitial, the
     * hidden and display-failed callbacks start new loads, which keeps one ad in flight. Load
     * failures are retried according to reloadAdType.
     */
    @Override
    public void initInterstitial(InterstitialConfig interId, Context mContext, SimpleAdListener mInterstitialListener) {
        this.mContext = mContext;
        mDAUInterstitialConfig = interId;
        mDAUInterstitialListener = mInterstitialListener;
        log(" initInterstitial id : " + interId.adzUnionIdVals);
        interstitialAd = new MaxInterstitialAd(interId.adzUnionIdVals, (Activity) this.mContext);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                log(" Inters toString : " + ad.toString());
                // A successful load resets the backoff count, so the next failure waits 2 s again.
                reloadInterCount = 0;
                mIntersLoadName = ad.getNetworkName();
                log(" Inters onAdLoaded networkName: " + mIntersLoadName);
                // Unlike the banner, the show is not reported here; that waits for onAdDisplayed.
                mInterstitialListener.onReceiveAdSuccess();
                if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                    log(" Inters onAdLoaded Applovin Bidding");
                    reportRequestAd(mDAUInterstitialConfig, false);
                    reportRequestAdScucess(mDAUInterstitialConfig, false, interStartTime);
                } else if (TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                    log(" Inters onAdLoaded Applovin Exchange");
                    reportRequestAd(mDAUInterstitialConfig, true);
                    reportRequestAdScucess(mDAUInterstitialConfig, true, interStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);
            }

            // Retry choice: type 1 waits DELAY_TIME (30 s), type 2 uses the doubling delay of
            // reloadInterForFailed, and any other value schedules no retry. reloadAdType stays 1
            // until initSdk reads the online value, which defaults to 2 there.
            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {

                reportRequestAd(mDAUInterstitialConfig, false);
                reportRequestAdError(mDAUInterstitialConfig, false, maxError.getCode(), maxError.getMessage(), interStartTime);
                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);
                mInterstitialListener.onReceiveAdFailed(" Inters onAdLoadFailed :   s : " + s + " getCode : " + maxError.getCode() + " getMessage : " + maxError.getMessage());
                //重试机制
                if (reloadAdType == 1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            log(" Inters failed reloadAd ");
                            interstitialAd.loadAd();
                            interStartTime = System.currentTimeMillis();
                        }
                    }, DELAY_TIME);
                } else if (reloadAdType == 2) {
                    reloadInterForFailed();
                }

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" Inters onAdDisplayed : ");
                mInterstitialListener.onShowAd();
                if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                    reportShowAd(mDAUInterstitialConfig, false);
                } else if (TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                    reportShowAd(mDAUInterstitialConfig, true);
                }
                //游戏位成功
                reportPlatformBack(mDAUInterstitialConfig);
            }

            // Starting a new load on close keeps the next ad in flight. The start time is reset so
            // that load's fill time is measured from here.
            @Override
            public void onAdHidden(MaxAd ad) {
                log(" Inters onAdHidden : ");
                interstitialAd.loadAd();
                interStartTime = System.currentTimeMillis();
                mInterstitialListener.onCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" Inters onAdClicked : ");
                if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                    reportClickAd(mDAUInterstitialConfig, false);
                } else if (TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                    reportClickAd(mDAUInterstitialConfig, true);
                }
                mInterstitialListener.onClickAd();
            }

            // Handled like a close: the caller's listener gets onCloseAd and a new load starts.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                log(" Inters onAdDisplayFailed : ");
                interstitialAd.loadAd();
                interStartTime = System.currentTimeMillis();
                mInterstitialListener.onCloseAd();
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Same revenue rule as the banner's, with AdReportUtil index 1 for networks
                // outside MAX.
                if (ad != null && ad.getRevenue() > 0) {
                    RevenueReporter.RevenueInfo revenueInfo = new RevenueReporter.RevenueInfo(ad.getRevenue(), PLATFORM, mDAUInterstitialConfig.adzCode, mIntersLoadName);
                    revenueInfo.setPrecisionTypeStr(ad.getRevenuePrecision());
                    RevenueReporter.getInstance().reportMaxAppPurchase(revenueInfo);
                    String price = TypeUtil.formatDouble(ad.getRevenue() * 1E06);
                    if (AdReportUtil.needUpRevenue(ad)) {
                        if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                            reportPrice(mDAUInterstitialConfig, price, 1, false);
                        } else if (TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                            reportPrice(mDAUInterstitialConfig, price, 1, true);
                        } else {
                            String pid = AdReportUtil.getReportPid(ad, 1);
                            MaxReportManager.getInstance().reportPrice(pid, price);
                        }
                    }
                }
            }
        });

        // Same Amazon hookup as the banner's, stored under the interstitial slot key.
        AmazonManager.getInstance(mContext).initMax(interId, new AmazonManager.AmazonInitCallback() {
            @Override
            public void onInitComplete(String slotId, DTBAdResponse adResponse, AdError adError) {
                if (interstitialAd == null) {
                    return;
                }
                if (adError != null) {
                    interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                }
                if (adResponse != null) {
                    interstitialAd.setLocalExtraParameter("amazon_ad_response", adResponse);
                }
                if (!TextUtils.isEmpty(slotId)) {
                    interstitialAd.setLocalExtraParameter("amazon_ad_inter_slotid", slotId);
                }
            }

            @Override
            public void onInitFail(String s) {
            }
        });
    }

    /**
     * Sets up the rewarded ad for the config's unit, taking the object from
     * MaxRewardedAd.getInstance rather than a constructor, and sets the listener and revenue
     * listener on it on every call. Closing goes through closeVideo, so the reload and the overlay
     * removal happen once per show.
     */
    @Override
    public void initVideo(VideoConfig interId, Context mContext, VideoAdCallback mVidelListener) {
        this.mContext = mContext;
        mDAUVideoConfig = interId;
        mDAUVideoListener = mVidelListener;
        log(" initVideo id : " + interId.adzUnionIdVals);
        rewardedAd = MaxRewardedAd.getInstance(interId.adzUnionIdVals, (Activity) this.mContext);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                log(" Video toString : " + ad.toString());
                // Resets the doubling backoff, in the same way as the interstitial.
                reloadVideoCount = 0;
                mVideoLoadName = ad.getNetworkName();
                log(" Video onAdLoaded networkName: " + mVideoLoadName);
                mVidelListener.onVideoAdLoaded();
                if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                    log(" Video onAdLoaded Applovin Bidding");
                    reportRequestAd(mDAUVideoConfig, false);
                    reportRequestAdScucess(mDAUVideoConfig, false, videoStartTime);
                } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                    log(" Video onAdLoaded Applovin Exchange");
                    reportRequestAd(mDAUVideoConfig, true);
                    reportRequestAdScucess(mDAUVideoConfig, true, videoStartTime);
                }
                reportRotaRequestAd(mDAUVideoConfig);
                reportRotaRequestAdSuccess(mDAUVideoConfig, videoStartTime);
            }

            // Same retry choice as the interstitial, with reloadVideoForFailed used for type 2.
            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                reportRequestAd(mDAUVideoConfig, false);
                reportRequestAdError(mDAUVideoConfig, false, maxError.getCode(), maxError.getMessage(), videoStartTime);
                reportRotaRequestAd(mDAUVideoConfig);
                reportRotaRequestAdFail(mDAUVideoConfig, videoStartTime);
                log(" video onAdLoadFailed  s : " + s + " getCode : " + maxError.getCode() + " getMessage : " + maxError.getMessage());
                mVidelListener.onVideoAdFailedToLoad(" code : " + maxError.getCode());
                if (reloadAdType == 1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            log(" video failed reloadAd");
                            rewardedAd.loadAd();
                            videoStartTime = System.currentTimeMillis();
                        }
                    }, DELAY_TIME);
                } else if (reloadAdType == 2) {
                    reloadVideoForFailed();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" video onAdDisplayed : ");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" video onAdHidden : ");
                closeVideo();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" video onAdClicked : ");
                if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                    reportClickAd(mDAUVideoConfig, false);
                } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                    reportClickAd(mDAUVideoConfig, true);
                }
                mVidelListener.onVideoAdClick();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                log(" video onAdDisplayFailed : ");
                closeVideo();
            }

            // The video show is reported when playback starts. That arms canReportClick and
            // canReportVideoCompleted for this view.
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                log(" video onRewardedVideoStarted : ");
                mVidelListener.onVideoStarted();
                if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                    reportShowAd(mDAUVideoConfig, false);
                } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                    reportShowAd(mDAUVideoConfig, true);
                }
            }

            // The listener hears about every completion, but the report goes out at most once per
            // show, through canReportVideoCompleted.
            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                log(" video onRewardedVideoCompleted : ");
                mVidelListener.onVideoCompleted();
                if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                    reportVideoCompleted(mDAUVideoConfig, false);
                } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                    reportVideoCompleted(mDAUVideoConfig, true);
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                log(" video onUserRewarded : ");
                mVidelListener.onVideoRewarded("");
            }
        });
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Same revenue rule as the other formats, with AdReportUtil index 4.
                if (ad != null && ad.getRevenue() > 0) {
                    RevenueReporter.RevenueInfo revenueInfo = new RevenueReporter.RevenueInfo(ad.getRevenue(), PLATFORM, mDAUVideoConfig.adzCode, mVideoLoadName);
                    revenueInfo.setPrecisionTypeStr(ad.getRevenuePrecision());
                    RevenueReporter.getInstance().reportMaxAppPurchase(revenueInfo);
                    String price = TypeUtil.formatDouble(ad.getRevenue() * 1E06);
                    if (AdReportUtil.needUpRevenue(ad)) {
                        if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                            reportPrice(mDAUVideoConfig, price, 1, false);
                        } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                            reportPrice(mDAUVideoConfig, price, 1, true);
                        } else {
                            String pid = AdReportUtil.getReportPid(ad, 4);
                            MaxReportManager.getInstance().reportPrice(pid, price);
                        }
                    }
                }
            }
        });
        // Amazon data stored under the video slot key.
        AmazonManager.getInstance(mContext).initMax(interId, new AmazonManager.AmazonInitCallback() {
            @Override
            public void onInitComplete(String slotId, DTBAdResponse adResponse, AdError adError) {
                if (rewardedAd == null) {
                    return;
                }
                if (adError != null) {
                    rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                }
                if (adResponse != null) {
                    rewardedAd.setLocalExtraParameter("amazon_ad_response", adResponse);
                }
                if (!TextUtils.isEmpty(slotId)) {
                    rewardedAd.setLocalExtraParameter("amazon_ad_video_slotid", slotId);
                }
            }

            @Override
            public void onInitFail(String s) {
            }
        });
    }

    /**
     * Every showBanner overload ends in showBanner(adPos, false); isHighMemorySDK, mBannerTopY and
     * isPub have no effect.
     */
    @Override
    public void showBanner(int adPos) {
        showBanner(adPos, false);
    }

    @Override
    public void showBanner(int adPos, boolean isHighMemorySDK, int mBannerTopY) {
        log("showBanner  isHighMemorySDK  mBannerTopY");
        showBanner(adPos, false);
    }

    /**
     * Records that the game wants the banner and where, and showBannerView attaches the view if it
     * exists. If initBanner has not run yet, only the flags are kept, and the first onAdLoaded
     * after initBanner and loadBanner shows it.
     */
    @Override
    public void showBanner(int adPos, boolean isPub) {
        log(" showBanner adPos : " + adPos);
        mGameShowBanner = true;
        mBannerPosition = adPos;
        showBannerView();
    }

    /**
     * Starts the SDK early, at application creation, only when splash config slot 0 is served by
     * this adapter. Otherwise the start waits for onEnterGame.
     */
    @Override
    public void initSplashSdk(Application context) {
        log("initSplashSdk ");
        AdConfig2 splashCfg = AdManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 0);
        if (splashCfg != null && splashCfg.adzUnionType == UNION_TYPE_MAX) {
            mContext = context;
            initSdk();
        }
    }

    /**
     * Configures the shared app-open manager with the context, a timeout taken from reqOutTime,
     * and the event and revenue listeners. It loads nothing; showSplash or initAndLoadHotSplash
     * does that. showSplash and showHotSplash read mDAUSplashConfig and the listener, so this
     * method must run before them.
     */
    @Override
    public void initSplash(ViewGroup container, SplashConfig splashConfig, Context context, AdStatusListener listener) {
        mDAUSplashConfig = splashConfig;
        mDAUSplashListener = listener;
        MaxAppOpenAdManager.getInstance().initSplash(context);
        MaxAppOpenAdManager.getInstance().setRequestOutTime(TypeUtil.toInt(mDAUSplashConfig.reqOutTime));
        MaxAppOpenAdManager.getInstance().setAdListener(new MaxAppOpenAdManager.SplashEventListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (ad != null)
                    mSplashLoadName = ad.getNetworkName();
                log(" splash onAdLoaded: " + mSplashLoadName);
                listener.onReceiveAdSuccess();
                // A cold splash (hotsplash other than 1) is shown as soon as it loads; a hot
                // splash waits for showHotSplash.
                if (splashConfig.hotsplash != 1) {
                    MaxAppOpenAdManager.getInstance().showSplash();
                }

                if (TextUtils.equals(mSplashLoadName, NETWORKNAME)) {
                    log(" splash onAdLoaded Applovin Bidding");
                    reportRequestAd(mDAUSplashConfig, false);
                    reportRequestAdScucess(mDAUSplashConfig, false, splashStartTime);
                } else if (TextUtils.equals(mSplashLoadName, NETWORKNAME_EXCHANGE)) {
                    log(" splash onAdLoaded Applovin Exchange");
                    reportRequestAd(mDAUSplashConfig, true);
                    reportRequestAdScucess(mDAUSplashConfig, true, splashStartTime);
                }
                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdSuccess(mDAUSplashConfig, splashStartTime);
                // Every initSplash call overwrites the field, while this callback keeps the
                // listener from its own call. The extra notice therefore goes out only when a
                // later call has set a different listener.
                if (mDAUSplashListener != null && mDAUSplashListener != listener) {
                    mDAUSplashListener.onReceiveAdSuccess();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" splash onAdDisplayed: " + mSplashLoadName);
                listener.onShowAd();
                if (TextUtils.equals(mSplashLoadName, NETWORKNAME)) {
                    log(" splash onAdDisplayed Applovin Bidding");
                    reportShowAd(mDAUSplashConfig, false);
                } else if (TextUtils.equals(mSplashLoadName, NETWORKNAME_EXCHANGE)) {
                    log(" splash onAdDisplayed Applovin Exchange");
                    reportShowAd(mDAUSplashConfig, true);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" splash onAdHidden: " + mSplashLoadName);
                listener.onCloseAd();
            }

            // The network name here comes from the previous splash load, because a failure carries
            // no ad. Before any load it is null, so only the rota request and fail reports are
            // sent.
            @Override
            public void onAdLoadFailed(String unitId, int errorCode, String errorMessage) {
                log(" splash onAdLoadFailed errorCode: " + errorCode + " errorMsg: " + errorMessage);
                listener.onReceiveAdFailed(errorMessage);
                if (TextUtils.equals(mSplashLoadName, NETWORKNAME)) {
                    log(" splash onAdLoadFailed Applovin Bidding");
                    reportRequestAd(mDAUSplashConfig, false);
                    reportRequestAdError(mDAUSplashConfig, false, errorCode, errorMessage, splashStartTime);
                } else if (TextUtils.equals(mSplashLoadName, NETWORKNAME_EXCHANGE)) {
                    log(" splash onAdLoadFailed Applovin Exchange");
                    reportRequestAd(mDAUSplashConfig, true);
                    reportRequestAdError(mDAUSplashConfig, true, errorCode, errorMessage, splashStartTime);
                }
                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdFail(mDAUSplashConfig, splashStartTime);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" splash onAdClicked: " + mSplashLoadName);
                listener.onClickAd();
                if (TextUtils.equals(mSplashLoadName, NETWORKNAME)) {
                    log(" splash onAdClicked Applovin Bidding");
                    reportClickAd(mDAUSplashConfig, false);
                } else if (TextUtils.equals(mSplashLoadName, NETWORKNAME_EXCHANGE)) {
                    log(" splash onAdClicked Applovin Exchange");
                    reportClickAd(mDAUSplashConfig, true);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode, String errorMessage) {
                log(" splash onAdDisplayFailed: " + mSplashLoadName);
            }
        });
        MaxAppOpenAdManager.getInstance().setRevenueListener(new MaxAppOpenAdManager.RevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Same revenue rule as the other formats, with AdReportUtil index 3.
                if (ad != null && ad.getRevenue() > 0) {
                    RevenueReporter.RevenueInfo revenueInfo = new RevenueReporter.RevenueInfo(ad.getRevenue(), PLATFORM, mDAUSplashConfig.adzCode, mSplashLoadName);
                    revenueInfo.setPrecisionTypeStr(ad.getRevenuePrecision());
                    RevenueReporter.getInstance().reportMaxAppPurchase(revenueInfo);
                    String price = TypeUtil.formatDouble(ad.getRevenue() * 1E06);
                    if (AdReportUtil.needUpRevenue(ad)) {
                        if (TextUtils.equals(mSplashLoadName, NETWORKNAME)) {
                            reportPrice(mDAUSplashConfig, price, 1, false);
                        } else if (TextUtils.equals(mSplashLoadName, NETWORKNAME_EXCHANGE)) {
                            reportPrice(mDAUSplashConfig, price, 1, true);
                        } else {
                            String pid = AdReportUtil.getReportPid(ad, 3);
                            MaxReportManager.getInstance().reportPrice(pid, price);
                        }
                    }
                }
            }
        });
    }

    /**
     * Order matters: initSplash first so the listeners are in place, then the timer, then the
     * hot-splash load, so that fillTime is measured from the load call.
     */
    @Override
    public void initAndLoadHotSplash(ViewGroup view, SplashConfig splashConfig, Context context, AdStatusListener listener) {
        DebugPanel.LogDByDebug("MAX initSplash");
        initSplash(view, splashConfig, context, listener);
        splashStartTime = System.currentTimeMillis();
        MaxAppOpenAdManager.getInstance().loadHotSplash(splashConfig.adzUnionIdVals);
    }

    /**
     * Only changes visibility when the game wants the banner and the state actually differs; see
     * setBannerVisibility.
     */
    @Override
    public void resume(Context mContext) {
        setBannerVisibility(true);
    }

    @Override
    public void pause(Context mContext) {
        setBannerVisibility(false);

    }

    @Override
    public void stop(Context mContext) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * After the base class takes the new config map, the banner is rebuilt from it. Interstitial
     * and video pick up config changes later, in their load methods.
     */
    @Override
    public void reSetConfig(Map<String, AdConfig2> map) {
        super.reSetConfig(map);
        reSetBannerConfig();
    }

    private void log(String str) {
        DebugPanel.LogDByDebug(TAG + "---" + str);
    }

    /**
     * Does nothing when there is no view, when the game has hidden the banner, or when the view is
     * already in the wanted state. Repeated resume or pause calls therefore do not restart or stop
     * refresh again.
     */
    private void setBannerVisibility(boolean visibility) {
        if (bannerAdView == null) {
            return;
        }
        if (!mGameShowBanner) {
            return;
        }
        boolean isVisible = bannerAdView.getVisibility() == View.VISIBLE;
        if (visibility == isVisible) {
            return;
        }
        if (visibility) {
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.startAutoRefresh();
        } else {
            bannerAdView.setVisibility(View.GONE);
            // The extra parameter is set before stopAutoRefresh, the same order used in onAdLoaded
            // and hiddenBanner.
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }

    }

    /**
     * Attaches the view to the container the first time and shows it. Position 2 aligns it to the
     * top, and 1 or any other value aligns it to the bottom. Width fills the screen in portrait
     * and is 360 dp in landscape, and height is mBannerHeight. A view that already has a parent
     * keeps its earlier layout, even if mBannerPosition has changed since.
     */
    private void showBannerView() {
        if (bannerAdView == null) {
            return;
        }
        log(" showBannerView ");
        ViewParent viewParent = bannerAdView.getParent();
        DebugPanel.LogD("showBanner parent : " + viewParent);
        if (viewParent == null) {
            int gravity = RelativeLayout.ALIGN_PARENT_BOTTOM;
            if (mBannerPosition == 1) {
                gravity = RelativeLayout.ALIGN_PARENT_BOTTOM;
            } else if (mBannerPosition == 2) {
                gravity = RelativeLayout.ALIGN_PARENT_TOP;
            }
            int screenWidth;
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                screenWidth = CommonUtil.dip2px(mContext, 360f);
            }

            int rlHeight = mBannerHeight;
            ViewGroup.LayoutParams bannerAdViewEx = new RelativeLayout.LayoutParams(screenWidth, rlHeight);
            ((RelativeLayout.LayoutParams) bannerAdViewEx).addRule(gravity, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams) bannerAdViewEx).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            bannerAdView.setLayoutParams(bannerAdViewEx);
            mBannerContainer.addView(bannerAdView);
        }
        bannerAdView.setVisibility(View.VISIBLE);
        bannerAdView.startAutoRefresh();
    }

    /**
     * Sends the platform request report before asking the manager to show, so the request is
     * counted whether or not an ad is ready. mDAUSplashConfig must already have been set by
     * initSplash.
     */
    @Override
    public boolean showHotSplash() {
        reportPlatformRequest(mDAUSplashConfig);
        if (MaxAppOpenAdManager.getInstance().showHotSplash()) {
            return true;
        }
        return false;
    }

    @Override
    public void removeSplash(Context mContext) {
        DebugPanel.LogDByDebug("MAX removeSplash");
    }

    /**
     * Loads the cold splash. When the manager refuses the load at once, the splash listener gets a
     * failure; otherwise the ad is displayed from onAdLoaded.
     */
    @Override
    public void showSplash() {
        DebugPanel.LogDByDebug("MAX showSplash");
        splashStartTime = System.currentTimeMillis();
        if (!MaxAppOpenAdManager.getInstance().loadSplash(mDAUSplashConfig.adzUnionIdVals)) {
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdFailed("show splash error");
            }

        }
    }

    /**
     * Returns the pixel height from initBanner once it has been computed; a value of 0 means it
     * has not been computed yet.
     */
    @Override
    public int getBannerHeight() {
        if (mBannerHeight > 0) {
            return mBannerHeight;
        }
        return super.getBannerHeight();
    }

    /**
     * A null rewardedAd means initVideo has not run, which counts as not ready.
     */
    @Override
    public boolean isVideoReady() {
        if (null != rewardedAd && rewardedAd.isReady()) {
            log(" isVideoReady  true ");
            return true;
        } else {
            log(" isVideoReady  false ");
            return false;
        }
    }

    /**
     * location is not used; readiness comes only from the SDK object.
     */
    @Override
    public boolean isInterstitialReady(String location) {
        if (null != interstitialAd && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            log(" isInterstitialReady false : ");
            return false;
        }
    }

    /**
     * Needs the config and listener stored by initBanner. bannerStartTime is set right after
     * loadAd, so this load's fill time is measured from here.
     */
    @Override
    public void loadBanner() {
        if (null != mDAUBannerConfig && null != mDAUBannerListener) {
            DebugPanel.LogDByDebug("max loadBanner");
            if (bannerAdView != null) {
                bannerAdView.loadAd();
                bannerStartTime = System.currentTimeMillis();
            } else {
                DebugPanel.LogE("No init Banner");
            }
        }
    }

    /**
     * Start time of the current interstitial load. It is set when the object is built, reset by
     * each load call, and read when fill or failure times are reported.
     */
    private double interStartTime = System.currentTimeMillis();

    /**
     * Re-reads interstitial config slot 0 before loading. If it is a MAX config and a different
     * object from the current one, initInterstitial builds a new ad object for it. The comparison
     * is by reference, so an equal config delivered as a new object also triggers a rebuild.
     */
    @Override
    public void loadInterstitial() {
        if (null != mDAUInterstitialConfig && null != mDAUInterstitialListener) {
            DebugPanel.LogDByDebug("max loadInterstitial");
            InterstitialConfig intersConfig = AdManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0);
            if (null != intersConfig && intersConfig.adzUnionType == UNION_TYPE_MAX && mDAUInterstitialConfig != intersConfig) {
                //配置变化后重新初始化插屏
                mDAUInterstitialConfig = intersConfig;
                initInterstitial(intersConfig, mContext, mDAUInterstitialListener);
            }
            if (null != interstitialAd) {
                interstitialAd.loadAd();
                interStartTime = System.currentTimeMillis();
            } else {
                DebugPanel.LogDByDebug("interstitialAd is null");
            }
        }
    }

    /**
     * Start time of the current video load, handled the same way as interStartTime.
     */
    private double videoStartTime = System.currentTimeMillis();

    /**
     * Mirrors loadInterstitial, using video config slot 0.
     */
    @Override
    public void loadVideo() {
        if (null != mDAUVideoConfig && null != mDAUVideoListener) {
            DebugPanel.LogDByDebug("max loadVideo");
            VideoConfig videoConfig = AdManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 0);
            if (null != videoConfig && videoConfig.adzUnionType == UNION_TYPE_MAX && mDAUVideoConfig != videoConfig) {
                mDAUVideoConfig = videoConfig;
                initVideo(videoConfig, mContext, mDAUVideoListener);
            }
            if (null != rewardedAd) {
                rewardedAd.loadAd();
                videoStartTime = System.currentTimeMillis();
            } else {
                DebugPanel.LogDByDebug("rewardedAd is null");
            }
        }
    }

    /**
     * Once configured, every call reports a platform request, even when no ad is ready. It then
     * shows only a ready ad, and callers get no callback when nothing is shown.
     */
    @Override
    public void showInterstitial(String location) {
        log(" showInterstitial location : " + location);
        if (null == mDAUInterstitialConfig) return;
        reportPlatformRequest(mDAUInterstitialConfig);
        if (null != interstitialAd && interstitialAd.isReady()) {
            interstitialAd.showAd();
        }

    }

    /**
     * Runs on the UI thread because it adds a view. The overlay's close touch goes to closeVideo,
     * and isVideoClose is cleared just before showAd so that this show's close is handled once.
     */
    @Override
    public void showVideo() {
        log(" showVideo isReady: " + (null != rewardedAd && rewardedAd.isReady()));
        if (null != rewardedAd && rewardedAd.isReady()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FullScreenViewManager.getInstance(mContext).addFullScreenView(new FullScreenViewManager.OnTouchCloseListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("FullScreenView close");
                            closeVideo();
                        }
                    });
                    isVideoClose = false;
                    rewardedAd.showAd();
                }
            });

        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * This hook and the two below do nothing until initVideo has stored the video config.
     */
    @Override
    public void reportVideoRequest() {
        if (null == mDAUVideoConfig) return;
        reportPlatformRequest(mDAUVideoConfig);
    }

    @Override
    public void reportVideoClick() {
        if (null == mDAUVideoConfig) return;
        reportPlatformClick(mDAUVideoConfig);
    }

    @Override
    public void reportVideoBack() {
        if (null == mDAUVideoConfig) return;
        reportPlatformBack(mDAUVideoConfig);
    }

    @Override
    public void onConfigurationChanged(Context mContext, Configuration config) {
    }

    /**
     * Clearing mGameShowBanner keeps later loads hidden and makes resume skip showing, until
     * showBanner is called again.
     */
    @Override
    public void hiddenBanner() {
        log(" hiddenBanner ");
        mGameShowBanner = false;
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    /**
     * Number of failed interstitial loads since the last success. It drives the doubling delay and
     * is reset in onAdLoaded.
     */
    private int reloadInterCount = 0;

    private int reloadVideoCount = 0;

    /**
     * The delay is 2^count seconds: the first failure waits 2 s, the second 4 s and the third 8 s.
     */
    private void reloadInterForFailed() {
        reloadInterCount++;
        log(" reloadInterForFailed reloadInterCount " + reloadInterCount);
        long delaytime = (int) Math.pow(2, reloadInterCount) * 1000;
        log(" reloadInterForFailed delaytime " + delaytime);
        reloadInterDelay(delaytime);
    }

    /**
     * Checks the field when the runnable runs, so a delayed reload does nothing if the ad object
     * is gone by then.
     */
    private void reloadInterDelay(long delaytime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Inters Runnable reloadInter");
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                    interStartTime = System.currentTimeMillis();
                }
            }
        }, delaytime);
    }

    /**
     * Same scheme for video: counts 1, 2 and 3 give 2000, 4000 and 8000 ms.
     */
    private void reloadVideoForFailed() {
        reloadVideoCount++;
        log(" reloadVideoForFailed reloadVideoCount " + reloadVideoCount);
        long delaytime = (int) Math.pow(2, reloadVideoCount) * 1000;
        log(" reloadVideoForFailed delaytime " + delaytime);
        reloadVideoDelay(delaytime);
    }

    private void reloadVideoDelay(long delaytime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadVideo");
                if (rewardedAd != null) {
                    rewardedAd.loadAd();
                    videoStartTime = System.currentTimeMillis();
                }
            }
        }, delaytime);
    }

    /**
     * Acts only after initBanner has stored a config and listener, and only when banner slot 0 is
     * a MAX config. It does not compare against the current config, so each call rebuilds the
     * banner. The old view is removed from its parent and destroyed, then initBanner creates a new
     * one in the same container and loadBanner starts it.
     */
    private void reSetBannerConfig() {
        if (null != mDAUBannerConfig && null != mDAUBannerListener) {
            BannerConfig bannerConfig = AdManager.getInstance().getBannerConfig(DAULocalConfig.ADS_TYPE_BANNER, 0);
            if (null != bannerConfig && bannerConfig.adzUnionType == UNION_TYPE_MAX) {
                DebugPanel.LogDByDebug("max reSetBannerConfig");
                mDAUBannerConfig = bannerConfig;
                if (null != bannerAdView) {
                    ViewParent viewParent = bannerAdView.getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeView(bannerAdView);
                    }
                    SpecialsBridge.maxAdViewDestroy(bannerAdView);
                    bannerAdView = null;
                }
                initBanner(mDAUBannerConfig, mContext, mDAUBannerListener);
                loadBanner();
            }
        }
    }

    //上报游戏位请求 upType 5
    public void reportPlatformRequest(AdConfig2 adConfig) {
        // Sends the same event twice: once as a query string with upType appended, for
        // ReportClient, and once as a map carrying upType, for AdsEventReporter. getReportMap is
        // called once per map, so the two never share entries.
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        String param = ReportClient.getInstance().getParam(map) + "&upType=5";
        log(" 游戏位请求 5 adzType : " + adConfig.adzType);
        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> mapNew = getReportMap(adConfig);
        mapNew.put("platformId", PLATFORM);
        mapNew.put("upType", 5);
        AdsEventReporter.getInstance().reportEventSever(mapNew);
    }

    //上报游戏位成功 upType 6
    public void reportPlatformBack(AdConfig2 adConfig) {
        // Called from the interstitial's onAdDisplayed and from reportVideoBack, always under
        // PLATFORM.
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        String param = ReportClient.getInstance().getParam(map) + "&upType=6";
        log(" 游戏位成功 6 adzType : " + adConfig.adzType);
        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> mapNew = getReportMap(adConfig);
        mapNew.put("platformId", PLATFORM);
        mapNew.put("upType", 6);
        AdsEventReporter.getInstance().reportEventSever(mapNew);
    }

    //上报游戏位点击 upType 12
    public void reportPlatformClick(AdConfig2 adConfig) {
        // Called only from reportVideoClick; this counts the game-side click separately from the
        // SDK click in reportClickAd.
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        String param = ReportClient.getInstance().getParam(map) + "&upType=12";
        log(" 游戏位点击 12 adzType : " + adConfig.adzType);
        ReportClient.getInstance().reportSever(param);
        HashMap<String, Object> mapNew = getReportMap(adConfig);
        mapNew.put("platformId", PLATFORM);
        mapNew.put("upType", 12);
        AdsEventReporter.getInstance().reportEventSever(mapNew);
    }

    //上报插屏关闭时的展示时间 upType 13
    public void reportIntersClose(AdConfig2 adConfig, int showTime) {
        // showTime goes into the query as itstCloseTime and into the event map under the same key.
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        String param = ReportClient.getInstance().getParam(map) + "&upType=13&itstCloseTime=" + showTime;
        log(" 插屏展示时间 13 adzType : " + adConfig.adzType);
        ReportClient.getInstance().reportSever(param);
        HashMap<String, Object> mapNew = getReportMap(adConfig);
        mapNew.put("platformId", PLATFORM);
        mapNew.put("itstCloseTime", showTime);
        mapNew.put("upType", 13);
        AdsEventReporter.getInstance().reportEventSever(mapNew);
    }


    /**
     * Reports a click only if a show has armed canReportClick. After the two reports, interstitial
     * clicks count toward the click levels, action 3 goes to analytics, further interstitial
     * display is turned off through UserApp.setAllowShowInter(false), and the click is counted
     * with numType 4.
     */
    protected void reportClickAd(AdConfig2 adConfig, boolean isExchange) {
        if (canReportClick) {
            canReportClick = false;
        } else {
            return;
        }
        HashMap<String, Object> map = getReportMap(adConfig);
        HashMap<String, Object> mapNew = getReportMap(adConfig);
        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            log(" max平台Exchange 点击上报 4 adzType : " + adConfig.adzType);
            mapNew.put("platformId", PLATFORM_EXCHANGE);
        } else {
            map.put("platformId", PLATFORM);
            log(" max平台Bidding 点击上报 4 adzType : " + adConfig.adzType);
            mapNew.put("platformId", PLATFORM);
        }
        String param = ReportClient.getInstance().getParam(map) + "&upType=4";
        ReportClient.getInstance().reportSever(param);
        // Only the event map gets the game parameters; the query-string report does not.
        mapNew.putAll(AdsEventReporter.getInstance().getGameParam());
        mapNew.put("upType", 4);
        AdsEventReporter.getInstance().reportEventSever(mapNew);
        if (adConfig.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        }
        adsOnNewEvent(3, adConfig);
        UserApp.setAllowShowInter(false);
        setNumCount(adConfig.adzId, 4);
    }

    protected void reportRequestAd(AdConfig2 adConfig, boolean isExchange) {
        //请求
        HashMap<String, Object> map = getReportMap(adConfig);
        HashMap<String, Object> mapNew = getReportMap(adConfig);
        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            mapNew.put("platformId", PLATFORM_EXCHANGE);
        } else {
            map.put("platformId", PLATFORM);
            mapNew.put("platformId", PLATFORM);
        }
        String param = ReportClient.getInstance().getParam(map) + "&upType=1";
        ReportClient.getInstance().reportSever(param);
        adsOnNewEvent(0, adConfig);
        setNumCount(adConfig.adzId, 1);
        mapNew.put("upType", 1);
        AdsEventReporter.getInstance().reportEventSever(mapNew);
    }

    public void reportRequestAdError(AdConfig2 adConfig, boolean isExchange, int errorCode, String errorMsg, double reportTime) {
        //请求失败
        HashMap<String, Object> map = getReportMap(adConfig);
        HashMap<String, Object> mapNew = getReportMap(adConfig);
        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            mapNew.put("platformId", PLATFORM_EXCHANGE);
        } else {
            map.put("platformId", PLATFORM);
            mapNew.put("platformId", PLATFORM);
        }
        long cur = System.currentTimeMillis();
        double cadTime = (cur - reportTime);
        String param = ReportClient.getInstance().getParam(map) + "&upType=23";
        boolean isReport = TypeUtil.parseBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if (isReport) {
            cadTime /= 1000;
            if (cadTime < 0) {
                cadTime = -1;
            }
            if (cadTime > 300) {
                cadTime = 300;
            }
            String sCadTime = String.format(Locale.US, "%.1f", cadTime);
            param = param + "&backTime=" + sCadTime;
            DebugPanel.LogE(TAG + "max平台 失败上报 backTime : " + sCadTime + " param : " + param);
            ReportClient.getInstance().reportSever(param);
            mapNew.put("backTime", cadTime);
            mapNew.put("upType", 23);
            AdsEventReporter.getInstance().reportEventSever(mapNew);
        }
    }

    /**
     * Arms both one-shot flags, then reports the show. The event map goes through
     * reportEventSeverRealTime, unlike the other helpers. Interstitial shows count toward
     * "inters_show_level", and action 2 and numType 3 are recorded.
     */
    protected void reportShowAd(AdConfig2 adConfig, boolean isExchange) {
        canReportClick = true;
        canReportVideoCompleted = true;
        //成功展示
        HashMap<String, Object> map = getReportMap(adConfig);
        HashMap<String, Object> mapNew = getReportMap(adConfig);
        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            mapNew.put("platformId", PLATFORM_EXCHANGE);
        } else {
            map.put("platformId", PLATFORM);
            mapNew.put("platformId", PLATFORM);
        }
        String param = ReportClient.getInstance().getParam(map) + "&upType=3";
        ReportClient.getInstance().reportSever(param);
        mapNew.put("upType", 3);

        mapNew.putAll(AdsEventReporter.getInstance().getGameParam());
        AdsEventReporter.getInstance().reportEventSeverRealTime(mapNew);
        if (adConfig.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        }
        adsOnNewEvent(2, adConfig);
        setNumCount(adConfig.adzId, 3);
    }

    protected void reportRequestAdScucess(AdConfig2 adConfig, boolean isExchange, double reportTime) {
        //请求成功
        HashMap<String, Object> map = getReportMap(adConfig);
        HashMap<String, Object> mapNew = getReportMap(adConfig);
        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            mapNew.put("platformId", PLATFORM_EXCHANGE);
        } else {
            map.put("platformId", PLATFORM);
            mapNew.put("platformId", PLATFORM);
        }
        long cur = System.currentTimeMillis();
        double cadTime = (cur - reportTime);
        String param = ReportClient.getInstance().getParam(map) + "&upType=2";
        String sCadTime;

        if (cadTime != 0) {
            cadTime /= 1000;
            if (cadTime < 0) {
                cadTime = -1;
            }
            if (cadTime > 300) {
                cadTime = 300;
            }
            sCadTime = String.format(Locale.US, "%.1f", cadTime);
            param = param + "&fillTime=" + sCadTime;
            DebugPanel.LogE(TAG + "max平台 成功上报 fillTime : " + sCadTime + " param : " + param);
            mapNew.put("fillTime", cadTime);
        }


        ReportClient.getInstance().reportSever(param);
        adsOnNewEvent(1, adConfig);
        setNumCount(adConfig.adzId, 2);
        mapNew.put("upType", 2);
        AdsEventReporter.getInstance().reportEventSever(mapNew);
    }

    //激励视频播放完成上报
    protected void reportVideoCompleted(AdConfig2 adConfig, boolean isExchange) {
        // Sends at most one completion report per show.
        if (canReportVideoCompleted) {
            canReportVideoCompleted = false;
        } else {
            return;
        }
        HashMap<String, Object> map = getReportMap(adConfig);
        HashMap<String, Object> mapNew = getReportMap(adConfig);
        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            log(" max平台Exchange 视频播放完成上报 16 adzType : " + adConfig.adzType);
            mapNew.put("platformId", PLATFORM_EXCHANGE);
        } else {
            map.put("platformId", PLATFORM);
            log(" max平台Bidding 视频播放完成上报 16 adzType : " + adConfig.adzType);
            mapNew.put("platformId", PLATFORM);
        }
        String param = ReportClient.getInstance().getParam(map) +
                "&upType=16";
        ReportClient.getInstance().reportSever(param);
        mapNew.putAll(AdsEventReporter.getInstance().getGameParam());
        mapNew.put("upType", 16);
        AdsEventReporter.getInstance().reportEventSever(mapNew);

        // Completions with adzType 4 count toward "video_click_level".
        if (adConfig.adzType == 4) {
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }
        adsOnNewEvent(6, adConfig);
    }

    //上报广告总请求
    public void reportRotaRequestAd(AdConfig2 adConfig) {
        // Always reported under PLATFORM, whatever the network, for each load success and failure
        // in all four formats.
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        String param = ReportClient.getInstance().getParam(map) + "&upType=7";
        log(" 广告位 总请求 7 adzType : " + adConfig.adzType);
        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> mapNew = getReportMap(adConfig);
        mapNew.put("platformId", PLATFORM);
        mapNew.put("upType", 7);
        AdsEventReporter.getInstance().reportEventSever(mapNew);
    }

    //上报广告总请求失败
    public void reportRotaRequestAdFail(AdConfig2 adConfig, double reportTime) {
        // backTime is only capped at 300 above, with no lower clamp: 2,000 ms gives "2.0", and 500
        // s gives "300.0".
        long cur = System.currentTimeMillis();
        double cadTime = (cur - reportTime);
        cadTime /= 1000;

        if (cadTime > 300) {
            cadTime = 300;
        }
        String sCadTime = String.format(Locale.US, "%.1f", cadTime);

        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        String param = ReportClient.getInstance().getParam(map) + "&upType=9&backTime=" + sCadTime;
        log(" 广告位 总失败 9 adzType : " + adConfig.adzType);
        DebugPanel.LogE("广告位总请求失败1121 backTime : " + sCadTime);
        DebugPanel.LogE("广告位总请求失败1121 param : " + param);
        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> mapNew = getReportMap(adConfig);
        mapNew.put("platformId", PLATFORM);
        mapNew.put("backTime", cadTime);
        mapNew.put("upType", 9);
        AdsEventReporter.getInstance().reportEventSever(mapNew);

    }

    //上报广告总请求成功
    public void reportRotaRequestAdSuccess(AdConfig2 adConfig, double reportTime) {
        // Same clamping as reportRequestAdScucess, but fillTime is always added, even "0.0" for 0
        // ms.
        long cur = System.currentTimeMillis();
        double cadTime = (cur - reportTime);
        cadTime /= 1000;

        if (cadTime < 0) {
            cadTime = -1;
        }
        if (cadTime > 300) {
            cadTime = 300;
        }
        String sCadTime = String.format(Locale.US, "%.1f", cadTime);

        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        String param = ReportClient.getInstance().getParam(map) + "&upType=21&fillTime=" + sCadTime;

        DebugPanel.LogE(TAG + "广告位 总请求 fillTime : " + sCadTime);
        DebugPanel.LogE(TAG + "广告位 总请求耗时 21 adzType : " + adConfig.adzType + " param : " + param);
        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> mapNew = getReportMap(adConfig);
        mapNew.put("platformId", PLATFORM);
        mapNew.put("fillTime", cadTime);
        mapNew.put("upType", 21);
        AdsEventReporter.getInstance().reportEventSever(mapNew);
    }

    //上报价格
    public void reportPrice(AdConfig2 adConfig, String price, int prieceType, boolean isExchange) {
        // The price goes into the query as given and into the event map as a double through
        // TypeUtil.parseDouble. prieceType is 1 in every call made in this class.
        HashMap<String, Object> map = getReportMap(adConfig);
        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
        } else {
            map.put("platformId", PLATFORM);
        }
        String param = ReportClient.getInstance().getParam(map) + "&showPrice=" + price + "&priceType=" + prieceType;
        param += "&upType=22";
        DebugPanel.LogE(TAG + "bidding 价格上报 22 adzType : " + adConfig.adzType + " param : " + param);

        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> mapNew = getReportMap(adConfig);
        if (isExchange) {
            mapNew.put("platformId", PLATFORM_EXCHANGE);
        } else {
            mapNew.put("platformId", PLATFORM);
        }
        mapNew.put("showPrice", TypeUtil.parseDouble(price));
        mapNew.put("priceType", prieceType);
        mapNew.put("upType", 22);
        AdsEventReporter.getInstance().reportEventSever(mapNew);
    }

    //按adzId找到对应配置，配置了次数限制时累计计数
    private void setNumCount(String adzId, int numType) {
        // Matches adzId against the banner, interstitial and video configs, in that order, and the
        // first match wins; splash ids never match. Counting happens only when timesLimit is set
        // and is not "0,0,0,0". The key is adzType_adzId_all_(numType-1), so a show (numType 3) on
        // interstitial adzId "abc" counts "1_abc_all_2".
        AdConfig2 adConfig;
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, adzId)) {
            adConfig = mDAUBannerConfig;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, adzId)) {
            adConfig = mDAUInterstitialConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, adzId)) {
            adConfig = mDAUVideoConfig;
        } else {
            adConfig = null;
        }
        if (adConfig != null) {
            String timesLimit = adConfig.timesLimit;
            if (timesLimit != null && !TextUtils.equals(timesLimit, "0,0,0,0")) {
                DailyNumCounter.getInstance().setNumCount(adConfig.adzType + "_" + adConfig.adzId + "_all_" + (numType - 1));
            }
        }
    }


    //累计广告行为次数，达到档位时上报对应等级
    private void handleAdsLevel(Context context, String eventType) {
        // The counter is kept in shared prefs under eventType and goes up on every call. A level
        // fires only on an exact match with ads_clcik_nums: the 5th call gives level 3, the 4th
        // and 6th give none, and past 1000 no level fires.
        int showNum = UserApp.curApp().getSharePrefParamIntValue(eventType, 0);
        showNum += 1;
        UserApp.curApp().setSharePrefParamIntValue(eventType, showNum);

        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (showNum == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, eventType, ads_clcik_levels[i]);
                break;
            }
        }
    }

    /**
     * Falls back to the main activity when no context was stored, sets the mediation provider and
     * the user id, then starts init through ApplovinInitManager. The success callback only logs
     * the consent state. reloadAdType is read right after init starts, not in the callback, so it
     * changes even when init fails; its default is 2.
     */
    private void initSdk() {
        if (mContext == null) {
            mContext = UserAppHelper.getInstance().getMainAct();
        }
        AppLovinSdk.getInstance(mContext).setMediationProvider("max");
        AppLovinSdk.getInstance(mContext).setUserIdentifier(IdentifierUtil.getUserId(false));
        ApplovinInitManager.getInstance().initSDK(mContext, new ApplovinInitManager.ApplovinInitListener() {
            @Override
            public void onInitSucceed(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                log(" onSdkInitialized. " + appLovinSdkConfiguration);
                if (appLovinSdkConfiguration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                    log("Show user consent dialog hasUserConsent " + AppLovinPrivacySettings.hasUserConsent(mContext));
                    log("Show user consent dialog isUserConsentSet " + AppLovinPrivacySettings.isUserConsentSet(mContext));
                    if (AppLovinPrivacySettings.isUserConsentSet(mContext)) {
                        return;
                    }
                } else if (appLovinSdkConfiguration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                    log("No need to show consent dialog");
                } else {
                    log("Consent dialog state is unknown");
                }
            }

            @Override
            public void onInitFail() {
            }
        });

        reloadAdType = TypeUtil.parseInt(BaseActivityHelper.getOnlineConfigParams("max_fail_reload_type"), 2);
        log(" 插屏、视频 loadFail重请求方式 : " + reloadAdType);
    }

    /**
     * Only show (2), click (3) and video complete (6) become analytics events, named from
     * dbt_ad_event; other actions are dropped. Each event carries the config ids, the adzCode
     * looked up in dbt_ad_adzCode by adzType, and the StatisticParams values.
     */
    public void adsOnNewEvent(int actionType, AdConfig2 adConfig) {
        if (actionType == 2 || actionType == 3 || actionType == 6) {
            HashMap<String, Object> userParams = new HashMap<>();
            userParams.put("jhsdk", "max");
            userParams.put("appId", AdManager.getInstance().appId);
            userParams.put("platId", 760);
            userParams.put("adzId", adConfig.adzId);
            userParams.put("setId", adConfig.setId);
            userParams.put("flowGroupId", adConfig.flowGroupId);
            userParams.put("rotaId", adConfig.rotaId);
            userParams.put("adzCode", dbt_ad_adzCode[adConfig.adzType]);
            userParams.putAll(StatisticParams.getInstance().getParams());
            BaseActivityHelper.onNewEvent(dbt_ad_event[actionType], userParams, new int[]{1, 4});
        }
    }

    /**
     * Returns a new map on each call with the config's ids and reserved fields plus the fixed
     * sdkVer; callers then add platformId and upType themselves.
     */
    private HashMap<String, Object> getReportMap(AdConfig2 adConfig) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adConfig.adzType);
        map.put("adzId", adConfig.adzId);
        map.put("setId", adConfig.setId);
        map.put("flowGroupId", adConfig.flowGroupId);
        map.put("rotaId", adConfig.rotaId);
        map.put("adzReserved", adConfig.adzReserved);
        map.put("setReserved", adConfig.setReserved);
        map.put("flowGroupReserved", adConfig.flowGroupReserved);
        map.put("rotaReserved", adConfig.rotaReserved);
        map.put("sdkVer", 1.34);
        return map;
    }

    /**
     * 发送自定义广告行为累计事件
     */
    private static void onEventByAdsClickNum(Context context, String eventType, int clickLevel) {
        // Fires three statistics: the base event with the level, then the "eventType_level"
        // sub-event to both the level and revenue statistics, for example "inters_click_level_3".
        DebugPanel.LogD("onEventByAdsClickNum统计SDK-触发广告行为累计，事件名：" + eventType + "，等级：" + clickLevel);
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("level", clickLevel);
        EventStatistic.onEvent(eventType, eventParams, 1);
        final String subEventType = eventType + "_" + clickLevel;
        LevelStatistic.onEvent(subEventType);
        RevenueStatistic.onEvent(subEventType);
    }

    /**
     * Start time of the current banner load, reset in loadBanner and after each refresh in
     * onAdLoaded.
     */
    private double bannerStartTime = System.currentTimeMillis();

    /**
     * Start time of the current splash load, set by showSplash and initAndLoadHotSplash.
     */
    private double splashStartTime = System.currentTimeMillis();

}
