/*
 * Adapts the Google Mobile Ads SDK to the app's shared ad-adapter interface. It covers splash, a
 * regular and a collapsible banner, two interstitial slots, rewarded video and rewarded
 * interstitial video. Callers run startRquestAds first to create the main-thread handler, then the
 * initX methods to store config, listener and ad unit id, then loadX. Loads asked for before the
 * SDK is ready are remembered in needLoad flags and replayed when onEnterGame finishes
 * initialising it. SDK callbacks set per-type loaded flags, forward events to the caller's
 * listener and send request, fill, show, click, error and revenue reports through the report
 * helpers further down.
 */
package ad.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.jh.configmanager.DAULocalConfig;
import com.ads.utils.ErrorMsgManager;
import com.ads.utils.DailyNumCounter;
import com.ads.utils.DebugPanel;
import com.ads.utils.FullScreenViewManager;
import com.ads.utils.RevenueReporter;
import com.jh.view.BannerContainerView;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.net.NetworkUtils;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.route.WelcomeActRoute;
import com.tallara.common.statistic.EventStatistic;
import com.tallara.common.statistic.LevelStatistic;
import com.tallara.common.statistic.RevenueStatistic;
import com.tallara.common.statistic.StatisticParams;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ads.mediation.adapters.AdMobRequestHelper;
import ads.mediation.adapters.AdmobAppOpenAdManager;
import ads.mediation.adapters.AdmobInitManager;
import ads.mediation.adapters.AmazonManager;
import ads.mediation.adapters.RevenueUtil;
import ad.config.model.AdConfig2;
import ad.config.model.BannerConfig;
import ad.config.model.InterstitialConfig;
import ad.config.model.SplashConfig;
import ad.config.model.VideoConfig;
import ads.config.holder.AdsEventReporter;
import ads.config.holder.AdManager;
import ads.config.holder.ReportClient;
import ads.listener.AdStatusListener;
import ads.listener.SimpleAdCallback;
import ads.listener.SimpleAdListener;
import ads.listener.VideoAdCallback;

/**
 * One adapter object is shared through getInstance. All ad state lives in its instance fields plus
 * the static mAdPos. Loads, retries and reloads are posted on mHandler.
 */
public class DAUAdsManagerAdmob extends BaseAdAdapter {


    /**
     * Holds the context from the latest init call or startRquestAds. It is cast to Activity to add
     * the banner overlay and to show full-screen ads, so it must be an Activity whenever those
     * paths run. onEnterGame falls back to the main activity while it is still null.
     */
    private Context mContext;
    private String mBannerAdzId, mInterAdzId, mVideoAdzId, mInsertVideoAdzId, mInterGamePlayAdzId;

    /**
     * The regular banner view, chosen whenever mAdPos is below 100. reSetBannerConfig destroys and
     * replaces it when a new banner config arrives.
     */
    AdView mBanner = null;
    /**
     * The collapsible banner view, chosen whenever mAdPos is 100 or more. closeCollaspBanner
     * destroys and rebuilds it each time it is hidden, so it must load again before every new
     * show.
     */
    AdView mCollaspBanner = null;
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAd mInterstitialAdGamePlay = null;
    /**
     * These guards make closeInter, closeGamePlayInter and closeVideo act once per show. Both the
     * overlay touch and the SDK dismiss callback call them. Each is set back to false just before
     * its ad is shown.
     */
    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    /**
     * Holds the mAdPos used for the last layout. When the next layout uses a different code, the
     * banner container is emptied so the other AdView can be attached.
     */
    private int lastBannerPos = 0;

    /**
     * Ad unit ids copied from the shared adPid right after getAppIdPid parses them. They are read
     * later by the load calls and by the retry runnables.
     */
    private String mInterPid, mGamePlayInterPid;
    private InterstitialAdLoadCallback mInterAdLoadListener, mGamePlayInterAdLoadListener;
    /**
     * showBanner returns early while the matching flag is false, so a banner is laid out only
     * after it has loaded.
     */
    boolean mBannerLoaded = false;
    boolean mCollaspBannerLoaded = false;
    /**
     * True from showBanner until hiddenBanner. pause and resume do nothing while it is false.
     */
    boolean mGameShowBanner = false;
    private String mIntersLoadName, mGamePlayIntersLoadName, mVideoLoadName, mInsertVideoLoadName;
    /**
     * Mediation adapter class names of the loaded banners. The paid-event listeners use them to
     * decide whether revenue goes to reportPrice or to ReportManager.
     */
    String mBannerLoadName, mCollaspBannerLoadName;

    private SimpleAdListener mDAUInterstitialListener, mDAUInterstitialGamePlayListener;
    private InterstitialConfig mDAUInterstitialConfig, mDAUInterstitialGamePlayConfig;

    private VideoAdCallback mDAUInsertVideoListener;
    private BannerContainerView mBannerCantiner;
    private RelativeLayout bottomContainer, parentLayout;
    /**
     * Pixel height of the adaptive size from the latest initBanner or initCollaspBanner; both
     * write it. It sizes the fixed-height containers in initBannerLayout and is returned by
     * getBannerHeight.
     */
    private int mBannerHeight,mBannerDstY;
    /**
     * Main-looper handler created in startRquestAds. Every load, delayed retry and reload is
     * posted on it, so startRquestAds must run before onEnterGame or any loadX.
     */
    Handler mHandler;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private RewardedAd mVideoAd = null;
    private boolean mVideoLoaded = false;
    private boolean isTimeOut = false;
    private SimpleAdCallback mDAUBannerListener, mDAUCollaspBannerListener;
    BannerConfig mDAUBannerConfig;
    private BannerConfig mDAUCollaspBannerConfig;
    private VideoConfig mDAUVideoConfig;
    private boolean mMobileAdsInit = false;
    private boolean isHighMemorySDK = false;

    private int downNumber = 5;


    static DAUAdsManagerAdmob instance;
    private static int platformId = 108;

    private static long ONE_HOUR_TIME = 3600;

    /**
     * Position code from the last showBanner. 0 means nothing is shown and is set by hiddenBanner.
     * Codes below 100 pick the regular banner and codes of 100 or more pick the collapsible one.
     */
    static int mAdPos;

    /**
     * Click state per adzId. reportShowAd stores false, the first reportClickAd flips it to true,
     * and later clicks on the same show are reported as repeats. An adzId that was never shown has
     * no entry, so its clicks are not reported.
     */
    private Map<String, Boolean> clickMap = new HashMap<>();
    private static int TIME_OUT = 3000;

    /**
     * These two arrays are parallel, and handleAdsLevel fires a tier event only when a counter
     * equals one of these exact values. For example the 20th count sits at index 4 and fires level
     * 5.
     */
    private static final int[] ads_clcik_nums = new int[]{1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private static final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    boolean mHasBannerClick = false;
    boolean mHasCollaspBannerClick = false;
    /**
     * Wait in milliseconds, here 30 seconds, before an interstitial is retried after a failed
     * load. showInterstitial can cut the wait short while isInterWaitLoad is true.
     */
    private int DELAY_TIME = 30 * 1000;
    /**
     * True only while a failure retry is pending. InterTimeDownRunnable clears it when it runs,
     * and showInterstitial reads it to decide whether to run the retry at once.
     */
    private boolean isInterWaitLoad = false;
    private boolean isInterGamePlayWaitLoad = false;
    /**
     * Ready flags returned by isInterstitialReady and isGamePlayInterstitialReady. The load
     * callbacks set them and each show clears its own flag right after calling show.
     */
    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;
    /**
     * Epoch seconds when an interstitial filled by the SDK's own adapter was shown. The close
     * handler sets it back to 0 after reporting, so one show yields at most one close-time report.
     */
    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;
    /**
     * The adapter class name found in the response info when the fill came from the SDK's own
     * network rather than a mediated one. Most request, show, click and price reports are sent
     * only when the loaded ad's adapter name equals it.
     */
    static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    /**
     * Wall-clock millis of the last close of either interstitial slot. Both show methods read it,
     * so closing one slot also blocks the other for 2 seconds.
     */
    private long mIntersCloseTime;

    /**
     * Set only by the reward callback. closeVideo sends the completion report only when it is
     * true.
     */
    private boolean mVideoComplete = false;
    private VideoAdCallback mDAUVideoListener;
    private VideoConfig mDAUInsertVideoConfig;
    private String mVideoIds = "", mInsertVideoIds = "";
    private boolean isInsertVideoClose = false;
    private RewardedInterstitialAd mInsertVideoAd = null;
    private boolean mInsertVideoLoaded = false;
    private boolean mInsertVideoComplete = false;
    private AdStatusListener mDAUSplashListener;
    private SplashConfig mDAUSplashconfig;
    /**
     * Upper-case MD5 hex of the device ANDROID_ID. getInstance recomputes it on every call.
     */
    public static String TestDevicesId;
    private final double limitTime = 300.0;

    /**
     * Returns the lower-case hex MD5 of the string's bytes in the default charset, two digits per
     * byte. A byte of 0x0A becomes "0a" because masked values under 0x10 get a leading zero, and a
     * byte of -1 becomes "ff". getBytes runs inside the try, so a null input is caught too. Both
     * failures are logged and return an empty string.
     */
    private static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes());
        } catch (Exception e) {
            DebugPanel.LogDByDebug("获取MD5值失败，没有获得TestDevicesId");
            return "";
        }

        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public DAUAdsManagerAdmob() {
    }

    String admobAppId = null;
    String adPid = null;

    /**
     * Recomputes TestDevicesId each time, then creates the single adapter lazily with
     * double-checked locking on the class. Every later call returns that same object.
     */
    public static BaseAdAdapter getInstance() {
        TestDevicesId = md5(Settings.Secure.getString(UserApp.curApp().getContentResolver(),
                Settings.Secure.ANDROID_ID)).toUpperCase();
        if (instance == null) {
            synchronized (DAUAdsManagerAdmob.class) {
                if (instance == null) {
                    instance = new DAUAdsManagerAdmob();
                }
            }
        }
        return instance;
    }

    @Override
    public void initApplication(Application application) {

    }

    /**
     * Must come before onEnterGame and any loadX, because it creates mHandler on the main looper.
     * It also keeps the context and initialises the error-message collector.
     */
    @Override
    public void startRquestAds(Context context) {
        DebugPanel.LogDByDebug("DAUAdsManagerAdmob startRquestAds");
        this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        ErrorMsgManager.getInstance().init();

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Waits 5 seconds on mHandler, then initialises the SDK through AdmobInitManager. On success
     * it logs each adapter's status and sets mMobileAdsInit. It then starts every load whose loadX
     * ran earlier, detected by its needLoad flag plus a stored config and listener. onInitFail
     * does nothing, so mMobileAdsInit stays false and every loadX keeps returning early.
     */
    @Override
    public void onEnterGame() {
        DebugPanel.LogDByDebug("DAUAdsManagerAdmob onEnterGame");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    mContext = UserAppHelper.getInstance().getMainAct();
                }
                AdmobInitManager.getInstance().initSDK(mContext, new AdmobInitManager.AdmobInitListener() {
                    @Override
                    public void onInitSucceed(InitializationStatus initializationStatus) {
                        // Start loading ads here...
                        DebugPanel.LogDByDebug("Admob initAds");
                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus status = statusMap.get(adapterClass);

                            DebugPanel.LogDByDebug("Admob MobileAds.initialize" + String.format(
                                    "Adapter name: %s, Description: %s, Latency: %d",
                                    adapterClass, status.getDescription(), status.getLatency()));
                        }
                        DebugPanel.LogDByDebug("Admob 初始化Start loading ads here");
                        // Must be set before the loads below, because each loadX returns at once
                        // while this flag is false.
                        mMobileAdsInit = true;//初始化成功

                        if (mDAUBannerConfig != null && mDAUBannerListener != null &&  needLoadBanner) {
                            loadBanner();
                        }
                        if (mDAUCollaspBannerConfig != null &&  mDAUCollaspBannerListener != null && needLoadCollaspBanner) {
                            loadCollaspBanner();
                        }
                        if (mDAUInterstitialConfig != null &&  mDAUInterstitialListener != null && needLoadInters) {
                            loadInterstitial();
                        }
                        if (mDAUInterstitialGamePlayConfig != null &&  mDAUInterstitialGamePlayListener != null && needLoadGameInters) {
                            loadGamePlayInterstitial();
                        }
                        if (mDAUVideoConfig != null &&  mDAUVideoListener != null && needLoadVideo) {
                            loadVideo();
                        }
                        if (mDAUInsertVideoConfig != null &&  mDAUInsertVideoListener != null && needLoadInterVideo) {
                            loadInsertVideo();
                        }
                    }

                    @Override
                    public void onInitFail() {

                    }
                });
            }
        }, 5000);

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        DebugPanel.LogDByDebug("admob 横竖屏切换了，广告切换 ，" + newConfig.orientation);
    }

    /**
     * Splits the comma-separated union ids into the shared fields admobAppId and adPid. "A,B"
     * gives app id A and pid B, and a single part becomes the pid. Parts after the second are
     * ignored. Returns false for null, or when splitting leaves nothing, as with ",," whose
     * trailing empty strings are dropped. Callers copy adPid straight away, because the next call
     * overwrites it.
     */
    private boolean getAppIdPid(String adzUnionIdVals) {
        if (adzUnionIdVals == null) {
            return false;
        }
        String[] appPidsplit = adzUnionIdVals.split(",");
        if (appPidsplit.length == 0) {
            DebugPanel.LogE("服务器配置Admob ID 异常");
            return false;
        }

        if (1 == appPidsplit.length) {
            admobAppId = "";
            adPid = appPidsplit[0];
        } else {
            admobAppId = appPidsplit[0];
            adPid = appPidsplit[1];
        }
        admobAppId = "ca-app-pub-0000000000000000~0000000000";
        DebugPanel.LogDByDebug("初始化 Admob appid : " + admobAppId);
        DebugPanel.LogDByDebug("初始化 Admob pid : " + adPid);

        return true;
    }

    final AdRequest getBannerRequest(Context context, AdConfig2 dauAdzInfo) {
        AdRequest request = AdMobRequestHelper.getInstance().getBannerRequestWithBundle(context, null, dauAdzInfo);
        return request;
    }

    /**
     * The "collapsible" extra set to "bottom" asks the SDK for a collapsible banner anchored at
     * the bottom. Unlike the regular banner request, no config bundle is added.
     */
    final AdRequest getCollaspBannerRequest(Context context) {

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("collapsible", "bottom");
        AdRequest request = AdMobRequestHelper.getInstance().getRequest(context, extras);
        return request;
    }

    private AdRequest getRequest(Context context) {

        return AdMobRequestHelper.getInstance().getRequest(context, null);
    }

    //get插页
    private AdRequest getInterRequest(Context context, AdConfig2 dauAdzInfo) {
        AdRequest request = AdMobRequestHelper.getInstance().getInterRequestWithBundle(context, null, dauAdzInfo);
        return request;
    }

    /**
     * Hands the request, config, listener and timeout to AdmobAppOpenAdManager, with reqOutTime
     * cast to int. Nothing loads here. showSplash or initAndLoadHotSplash starts the load, and the
     * results come back through splashCallback.
     */
    @Override
    public void initSplash(ViewGroup adzContainer, SplashConfig dauAdzInfo, final Context context, final AdStatusListener listener) {
        DebugPanel.LogDByDebug("Admob initSplash");
        mDAUSplashListener = listener;
        mDAUSplashconfig = dauAdzInfo;
        AdmobAppOpenAdManager.getInstance().setRequest(getRequest(context));
        AdmobAppOpenAdManager.getInstance().initSplash(context, dauAdzInfo);
        AdmobAppOpenAdManager.getInstance().setAdListener(splashCallback);
        AdmobAppOpenAdManager.getInstance().setRequestOutTime((int) dauAdzInfo.reqOutTime);
    }

    /**
     * Reset each time a splash load starts. The failure and success reports measure their
     * durations from it.
     */
    private double splashStartTime = System.currentTimeMillis();

    @Override
    public void removeSplash(Context context) {
        DebugPanel.LogDByDebug("Admob removeSplash");
    }

    /**
     * Starts a cold splash load and stamps the start time. If the manager refuses the load, the
     * listener gets a failure at once. Otherwise the ad is shown later from
     * splashCallback.onReceiveAdSuccess.
     */
    @Override
    public void showSplash() {
        DebugPanel.LogDByDebug("Admob showSplash");
        splashStartTime = System.currentTimeMillis();
        boolean isLoad = AdmobAppOpenAdManager.getInstance().loadSplash(mDAUSplashconfig.adzUnionIdVals);
        if (!isLoad) {
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdFailed("show splash error");
            }
        }
    }

    /**
     * Turns AdmobAppOpenAdManager events into reports and listener calls for both cold and hot
     * splash. The config passed in tells which one fired.
     */
    AdmobAppOpenAdManager.AppOpenSplashListener splashCallback = new AdmobAppOpenAdManager.AppOpenSplashListener() {
        @Override
        public void onAdLoad(SplashConfig splashConfig) {
            DebugPanel.LogDByDebug("DAUAdsManagerAdmob splash onAdLoad  ");
            reportRequestAd(splashConfig);
            reportRotaRequestAd(splashConfig);
        }

        @Override
        public void onClickAd(SplashConfig splashConfig) {
            DebugPanel.LogDByDebug("DAUAdsManagerAdmob splash onClickAd");
            reportClickAd(splashConfig);
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onClickAd();
            }
        }

        @Override
        public void onCloseAd(SplashConfig splashConfig) {
            DebugPanel.LogDByDebug("DAUAdsManagerAdmob splash onCloseAd");
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onCloseAd();
            }
        }

        @Override
        public void onReceiveAdFailed(SplashConfig splashConfig, String s) {
            DebugPanel.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdFailed error : " + s);
            // Only the "splash_time_out" message adds the single-platform timeout report (upType
            // 10). The rota failure and request error reports follow for every failure.
            if (TextUtils.equals(s, "splash_time_out")) {

                reportReqOutAdFail(splashConfig);
            }
            reportRotaRequestAdFail(splashConfig,splashStartTime);
            reportRequestAdError(splashConfig, 0,  s,splashStartTime);
            // When the current context is the welcome screen, the splash task is marked finished
            // there so the app can move on despite the failure.
            if (mContext != null && mContext instanceof WelcomeAct) {
                WelcomeActRoute.getInstance().notifySplashTaskSuccess();
            }
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdFailed("error ");
            }
        }

        @Override
        public void onReceiveAdSuccess(SplashConfig splashConfig) {
            DebugPanel.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdSuccess");

            reportRequestAdScucess(splashConfig,splashStartTime);
            // A cold splash is shown as soon as it fills. A hot splash (hotsplash 1) is only
            // loaded here and is shown later through showHotSplash.
            if (splashConfig.hotsplash != 1) {
                AdmobAppOpenAdManager.getInstance().showSplash();
            }
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdSuccess();
            }


        }

        @Override
        public void onShowAd(SplashConfig splashConfig) {
            DebugPanel.LogDByDebug("DAUAdsManagerAdmob splash onShowAd");
            reportShowAd(splashConfig);
            // showHotSplash sent the upType 5 request report, so a hot splash show also gets the
            // matching upType 6 report. A cold splash gets only the show report.
            if (splashConfig.hotsplash == 1) {
                reportPlatformBack(splashConfig);
            }
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onShowAd();
            }
        }
    };

    /**
     * Start stamps for banner loads. loadBanner and loadCollaspBanner reset them just before each
     * loadAd.
     */
    double bannerStartTime =System.currentTimeMillis();
    double collaspBannerStartTime = System.currentTimeMillis();
    /**
     * Stores the config and listener and adds the shared full-screen RelativeLayout overlay once.
     * It then builds a new AdView with the config's pid, paid-event reporting and an adaptive
     * anchored size. Portrait uses the screen width converted to dp by getAdSize, and landscape
     * uses a fixed 360 dp. Nothing is loaded or attached here; loadBanner and initBannerLayout do
     * that. If the union ids don't parse, it returns before mBanner is replaced.
     */
    @Override
    public void initBanner(final BannerConfig bannerConfig, final Context context, SimpleAdCallback listener) {
        mContext = context;
        mDAUBannerConfig = bannerConfig;
        mDAUBannerListener = listener;
        DebugPanel.LogDByDebug("初始化AdmobBanner mMobileAdsInit : " + mMobileAdsInit);
        mBannerAdzId = bannerConfig.adzId;
        // The overlay is shared with the collapsible banner, and both inits skip this when it
        // already exists. The context must be an Activity, because it is cast to one to add the
        // overlay.
        if (parentLayout == null) {
            parentLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams paramsMain = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            ((Activity) context).addContentView(parentLayout, paramsMain);
        }
        BannerAdListener2 adListener = new BannerAdListener2(this, bannerConfig, listener, context);

        if (!getAppIdPid(bannerConfig.adzUnionIdVals)) {
            return;
        }


        mBanner = new AdView(context);
        mBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue value) {
                //费用事件，adBanner 等4类广告的统一回调接口。参数为adValue封装了本次广告兑换相关的美元价格（经过汇率转化）、货币单位（全部默认为以微单位为单位的美元）、精度等。
                DebugPanel.LogE(" onPaidEvent Banner micros : " + value.getValueMicros());
                // Micros are converted to currency units; for example 1250000 micros gives 1.25.
                // Zero and negative values are skipped. When RevenueUtil approves, fills from the
                // SDK's own adapter go to reportPrice with type 1. Mediated fills are stored in
                // ReportManager under index 0, the same index the collapsible banner uses.
                if (value != null && value.getValueMicros() > 0) {
                    RevenueReporter.RevenueInfo reportInfo = new RevenueReporter.RevenueInfo(
                            ((double) value.getValueMicros() / 1000000), platformId, bannerConfig.adzCode, mBannerLoadName
                    );

                    reportInfo.setPrecisionType(value.getPrecisionType());
                    RevenueReporter.getInstance().reportAdmobAppPurchase(reportInfo);
                    String valueMicros = TypeUtil.formatMicros(value.getValueMicros());

                    if (RevenueUtil.needUpRevenue(value, mBannerLoadName)) {
                        if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                            reportPrice(bannerConfig, valueMicros, 1);
                        } else {
                            ReportManager.getInstance().putPriceValues(0, valueMicros);
                        }
                    }

                }
            }
        });
        DebugPanel.LogDByDebug("初始化AdmobBanner mPid " + adPid);
        mBanner.setAdUnitId(adPid);
        int orientation = context.getResources().getConfiguration().orientation;

        AdSize adSize;
        // Only portrait uses the measured screen width. Every other orientation falls back to 360
        // dp, which initBannerLayout matches with a 360 dp wide container in landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            int mBannerAdWidth = CommonUtil.getScreenWidth(mContext);
            DebugPanel.LogDByDebug("竖屏初始化AdmobBanner banner容器宽度 " + mBannerAdWidth);
            adSize = getAdSize(mBannerAdWidth);
        } else {
            DebugPanel.LogDByDebug("横屏初始化AdmobBanner banner容器宽度 " + 360 + "dp");
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }

        // Shared with initCollaspBanner, so the height from whichever banner was built last is the
        // one used for layout and getBannerHeight.
        mBannerHeight = adSize.getHeightInPixels(context);
        mBanner.setAdSize(adSize);
        mBanner.setAdListener(adListener);
        DebugPanel.LogDByDebug("initBanner adSize.getWidth ： " + adSize.getWidth());
        DebugPanel.LogDByDebug("initBanner adSize.getHeight ： " + adSize.getHeight());
        DebugPanel.LogDByDebug("initBanner mBannerHeight ： " + mBannerHeight);

        AmazonManager.getInstance(mContext).initAdmob(mDAUBannerConfig);

    }

    /**
     * Mirrors initBanner for the collapsible AdView, with the same overlay and size rule. It has
     * its own listener and load name for revenue, and it also overwrites mBannerHeight. It does
     * not pass its config to AmazonManager. closeCollaspBanner calls it again to get a fresh view
     * after each hide.
     */
    @Override
    public void initCollaspBanner(final BannerConfig bannerConfig, final Context context, SimpleAdCallback listener) {
        mContext = context;
        mDAUCollaspBannerConfig = bannerConfig;
        mDAUCollaspBannerListener = listener;
        DebugPanel.LogDByDebug("初始化AdmobCollaspBanner mMobileAdsInit : " + mMobileAdsInit);
        if (parentLayout == null) {
            parentLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams paramsMain = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            ((Activity) context).addContentView(parentLayout, paramsMain);
        }
        CollaspBannerAdListener adListener = new CollaspBannerAdListener(this, bannerConfig, listener, context);

        if (!getAppIdPid(bannerConfig.adzUnionIdVals)) {
            return;
        }


        mCollaspBanner = new AdView(context);
        mCollaspBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue value) {
                //费用事件，adBanner 等4类广告的统一回调接口。参数为adValue封装了本次广告兑换相关的美元价格（经过汇率转化）、货币单位（全部默认为以微单位为单位的美元）、精度等。
                DebugPanel.LogE(" onPaidEvent mCollaspBannerBanner micros : " + value.getValueMicros());
                if (value != null && value.getValueMicros() > 0) {
                    RevenueReporter.RevenueInfo reportInfo = new RevenueReporter.RevenueInfo(
                            ((double) value.getValueMicros() / 1000000), platformId, bannerConfig.adzCode, mCollaspBannerLoadName
                    );

                    reportInfo.setPrecisionType(value.getPrecisionType());
                    RevenueReporter.getInstance().reportAdmobAppPurchase(reportInfo);
                    String valueMicros = TypeUtil.formatMicros(value.getValueMicros());

                    if (RevenueUtil.needUpRevenue(value, mCollaspBannerLoadName)) {
                        if (TextUtils.equals(mCollaspBannerLoadName, ADMOB_ADAPTER_NAME)) {
                            reportPrice(bannerConfig, valueMicros, 1);
                        } else {
                            ReportManager.getInstance().putPriceValues(0, valueMicros);
                        }
                    }

                }
            }
        });
        DebugPanel.LogDByDebug("初始化AdmobCollaspBanner mPid " + adPid);
        mCollaspBanner.setAdUnitId(adPid);
        int orientation = context.getResources().getConfiguration().orientation;

        AdSize adSize;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            int mBannerAdWidth = CommonUtil.getScreenWidth(mContext);
            DebugPanel.LogDByDebug("竖屏初始化AdmobCollaspBanner banner容器宽度 " + mBannerAdWidth);
            adSize = getAdSize(mBannerAdWidth);
        } else {
            DebugPanel.LogDByDebug("横屏初始化AdmobBanner banner容器宽度 " + 360 + "dp");
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }

        mBannerHeight = adSize.getHeightInPixels(context);
        mCollaspBanner.setAdSize(adSize);
        mCollaspBanner.setAdListener(adListener);
        DebugPanel.LogDByDebug("initCollaspBanner adSize.getWidth ： " + adSize.getWidth());
        DebugPanel.LogDByDebug("initCollaspBanner adSize.getHeight ： " + adSize.getHeight());
        DebugPanel.LogDByDebug("initCollaspBanner mBannerHeight ： " + mBannerHeight);

    }

    /**
     * Converts a pixel width to dp for the SDK's adaptive anchored size, after capping the pixels
     * at 1536. For example 1080 px at density 2.75 gives 392 dp, because the cast truncates 392.7.
     * 2000 px at density 2.0 is first capped to 1536 and gives 768 dp.
     */
    private AdSize getAdSize(int width) {
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = width;

        int MAX_WIDTH = 1536;
        if (widthPixels > MAX_WIDTH) {
            widthPixels = MAX_WIDTH;
        }

        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    /**
     * Does nothing unless the game is showing a banner. It then pauses only the view that mAdPos
     * selects, leaving the other one untouched.
     */
    @Override
    public void pause(Context context) {
        if (!mGameShowBanner) {
            return;
        }
        if (mAdPos < 100) {
            if (mBanner != null) {
                mBanner.pause();
            }
        } else {
            if (mCollaspBanner != null) {
                mCollaspBanner.pause();
            }
        }
    }

    @Override
    public void stop(Context context) {

    }

    /**
     * Counterpart of pause with the same gating. It resumes only the banner selected by mAdPos
     * while the game is showing one.
     */
    @Override
    public void resume(Context context) {
        if (!mGameShowBanner) {
            return;
        }
        if (mAdPos < 100) {
            if (mBanner != null) {
                mBanner.resume();
            }
        } else {
            if (mCollaspBanner != null) {
                mCollaspBanner.resume();
            }
        }
    }

    /**
     * Records the position and marks the banner wanted before any check, so pause, resume and
     * hiddenBanner act on it even after an early return. It lays out only when the chosen view has
     * loaded, exists and DailyNumCounter still allows it under its config's daily limit.
     */
    @Override
    public void showBanner(int pos) {
        DebugPanel.LogE("showBanner");
        mAdPos = pos;
        mGameShowBanner = true;
        if (mAdPos < 100) {
            if (!mBannerLoaded) {
                DebugPanel.LogDByDebug("Admob banner没有loaded，延迟显示");
                return;
            }
            if (mBanner == null) {
                DebugPanel.LogE("No init Banner");
                return;
            }
            if (DailyNumCounter.getInstance().canBaseConfigReqMaxNum(mDAUBannerConfig)) {
                initBannerLayout();
            } else {
                DebugPanel.LogE("受限不展示");
            }

        } else {
            if (!mCollaspBannerLoaded) {
                DebugPanel.LogDByDebug("Admob Collasp banner没有loaded，延迟显示");
                return;
            }
            if (mCollaspBanner == null) {
                DebugPanel.LogE("No init CollaspBanner");
                return;
            }
            if (DailyNumCounter.getInstance().canBaseConfigReqMaxNum(mDAUCollaspBannerConfig)) {
                initBannerLayout();
            } else {
                DebugPanel.LogE("受限不展示");
            }

        }

    }

    @Override
    public void showBanner(int pos, boolean isHighMemorySDK) {
        this.isHighMemorySDK = isHighMemorySDK;
        showBanner(pos);
    }

    @Override
    public void showBanner(int pos, boolean isHighMemorySDK, int topY) {
        this.isHighMemorySDK = isHighMemorySDK;
        DebugPanel.LogD("showBanner mBannerTopY : " + topY);
        showBanner(pos);
    }

    /**
     * Builds or reuses a two-level container under parentLayout. bottomContainer is aligned to the
     * parent, and it holds a BannerContainerView that holds the AdView. Regular banners get
     * containers of fixed mBannerHeight. Collapsible codes above 100 get wrap-content containers,
     * so the view sets its own height.
     */
    private void initBannerLayout() {
        int pos = mAdPos;
        // Codes above 100 have 100 taken off before placement. Placement 2 aligns to the top, and
        // 1 or any other value aligns to the bottom. For example, 102 puts the collapsible banner
        // at the top.
        if (pos > 100) {
            pos -= 100;
        }
        if (bottomContainer == null) {

            bottomContainer = new RelativeLayout(mContext);
            parentLayout.addView(bottomContainer);
        }
        int rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (pos == 1) {
            rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (pos == 2) {
            rule = RelativeLayout.ALIGN_PARENT_TOP;
        }

        RelativeLayout.LayoutParams containbottomLp =null;
        if(mAdPos > 100){
            containbottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

        }else {
            containbottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    mBannerHeight);
        }
        containbottomLp.addRule(rule, RelativeLayout.TRUE);

        containbottomLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomContainer.setLayoutParams(containbottomLp);
        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerContainerView(mContext);
            bottomContainer.addView(mBannerCantiner);
        }


        RelativeLayout.LayoutParams bannerLp = null;

        int orientation = mContext.getResources().getConfiguration().orientation; //获取屏幕方向


        // Portrait banners span the width. Landscape uses a 360 dp container centred horizontally,
        // matching the 360 dp ad size chosen at init.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            if(mAdPos > 100){
                bannerLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

            }else {
                bannerLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        mBannerHeight);
            }

            bannerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            bannerLp =
                    new RelativeLayout.LayoutParams(CommonUtil.dip2px(mContext, 360), mBannerHeight);
            bannerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bannerLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }

        mBannerCantiner.setLayoutParams(bannerLp);

        // When the code changes, removing all children detaches the previously shown AdView. The
        // newly chosen view then has no parent and is attached below. Keeping the same code leaves
        // the attached view in place.
        if (lastBannerPos != mAdPos) {
            mBannerCantiner.removeAllViews();
        }
        lastBannerPos = mAdPos;
        if (mAdPos < 100){
            ViewGroup parent = (ViewGroup) mBanner.getParent();
            DebugPanel.LogD("showBanner parent : " + parent);
            // The view is attached only while it has no parent, since Android throws
            // IllegalStateException when adding a view that already has one.
            if(parent == null){
                RelativeLayout.LayoutParams bannerAdLp =new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                mBannerHeight);
                bannerAdLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                bannerAdLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mBanner.setLayoutParams(bannerAdLp);
                mBannerCantiner.addView(mBanner);
            }



            // The regular banner is paused and set to GONE by hiddenBanner, so both calls are
            // needed to bring it back.
            mBanner.resume();
            mBanner.setVisibility(View.VISIBLE);
        }else {
            ViewGroup parent = (ViewGroup) mCollaspBanner.getParent();
            DebugPanel.LogD("showCollaspBanner parent : " + parent);
            if(parent == null){
                RelativeLayout.LayoutParams bannerAdLp =new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerAdLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                bannerAdLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mCollaspBanner.setLayoutParams(bannerAdLp);
                mBannerCantiner.addView(mCollaspBanner);
            }

            mCollaspBanner.resume();
            mCollaspBanner.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the pixel height once an init has computed a positive one; before that it defers to
     * the base adapter.
     */
    @Override
    public int getBannerHeight() {
        if (mBannerHeight > 0) {
            return mBannerHeight;
        }
        return super.getBannerHeight();

    }

    /**
     * Stores a positive target Y, and zero or negative values are stored as 0.
     */
    @Override
    public void setBannerDstY(int dstY) {
        if (dstY > 0) {
            mBannerDstY = dstY;
        } else {
            mBannerDstY = 0;
        }
    }

    /**
     * Always clears mGameShowBanner, then returns when nothing is shown (mAdPos 0). A regular
     * banner is paused and set to GONE and keeps its load. A collapsible one is destroyed and
     * rebuilt by closeCollaspBanner, so it needs a fresh load before its next show. mAdPos is
     * reset to 0 at the end.
     */
    @Override
    public void hiddenBanner() {
        mGameShowBanner = false;
        if (mAdPos == 0) {
            return;
        }
        if (mAdPos < 100) {
            DebugPanel.LogDByDebug("Admob hiddenBanner");
            if (mBanner != null) {
                mBanner.pause();
                DebugPanel.LogDByDebug("mBanner广告隐藏了");
                mBanner.setVisibility(View.GONE);
            }
        } else {
            DebugPanel.LogDByDebug("Admob hiddenCollaspBanner");
            if (mCollaspBanner != null) {
                closeCollaspBanner();
            }
        }

        mAdPos = 0;
    }

    /**
     * Stores the config and listener even when one is null. With both present, it parses the union
     * ids, copies the pid into mVideoIds and clears the loaded flag. If the ids don't parse, the
     * previous pid stays in place.
     */
    @Override
    public void initVideo(VideoConfig videoConfig, final Context context, VideoAdCallback listener) {
        mContext = context;
        mDAUVideoConfig = videoConfig;
        mDAUVideoListener = listener;
        DebugPanel.LogDByDebug("initVideo mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUVideoConfig != null && mDAUVideoListener != null) {
            if (!getAppIdPid(videoConfig.adzUnionIdVals)) {
                return;
            }
            mVideoAdzId = videoConfig.adzId;
            mVideoIds = adPid;
            mVideoLoaded = false;
        }
    }

    @Override
    public void initInsertVideo(VideoConfig videoConfig, final Context context, VideoAdCallback listener) {
        mContext = context;
        mDAUInsertVideoConfig = videoConfig;
        mDAUInsertVideoListener = listener;
        DebugPanel.LogDByDebug("initInsertVideo mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUInsertVideoConfig != null && mDAUInsertVideoListener != null) {
            if (!getAppIdPid(videoConfig.adzUnionIdVals)) {
                return;
            }
            mInsertVideoAdzId = videoConfig.adzId;
            mInsertVideoIds = adPid;
            mInsertVideoLoaded = false;
        }
    }

    private double videoStartTime  = System.currentTimeMillis();

    /**
     * Reports ready only after a rewarded ad object exists and the last load succeeded. showVideo
     * clears the flag, so it is false from a show until the next load callback.
     */
    @Override
    public boolean isVideoReady() {
        if (mVideoAd != null) {
            return mVideoLoaded;
        } else {
            DebugPanel.LogE("No init Video");
            return false;
        }
    }

    /**
     * Every loadBanner call sets this and nothing shown clears it. Once loadBanner has been asked
     * for, the SDK init callback always starts a banner load.
     */
    private boolean needLoadBanner = false;
    /**
     * Returns early until the SDK is initialised and a config and listener exist; onEnterGame
     * replays the call later. Otherwise it posts loadAd on the main looper and resets the start
     * time used for fill and failure durations.
     */
    @Override
    public void loadBanner() {
        needLoadBanner = true;
        if (!mMobileAdsInit || mDAUBannerConfig == null || mDAUBannerListener == null) {
            return;
        }
        DebugPanel.LogDByDebug("Admob loadBanner");
        if (mBanner != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBanner.loadAd(getBannerRequest(mContext, mDAUBannerConfig));
                    bannerStartTime = System.currentTimeMillis();
                }
            });
        } else {
            DebugPanel.LogE("No init Banner");
        }
    }

    private boolean needLoadCollaspBanner = false;
    /**
     * Same gating as loadBanner for the collapsible view. Its request carries the collapsible
     * extra and no config bundle.
     */
    @Override
    public void loadCollaspBanner() {
        needLoadCollaspBanner = true;
        if (!mMobileAdsInit || mDAUCollaspBannerConfig == null || mDAUCollaspBannerListener == null) {
            return;
        }
        DebugPanel.LogDByDebug("Admob loadCollaspBanner");
        if (mCollaspBanner != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCollaspBanner.loadAd(getCollaspBannerRequest(mContext));
                    collaspBannerStartTime = System.currentTimeMillis();
                }
            });
        } else {
            DebugPanel.LogE("No init CollaspBanner");
        }
    }

    private boolean needLoadVideo = false;
    /**
     * First asks AdManager for the current video config at index 0. If that is a different object
     * of union type 1, the adapter re-inits with it so mVideoIds follows the new pid. The load
     * runs on mHandler and its result arrives in videoLoadCallback. closeVideo and the failure
     * retry also call this.
     */
    @Override
    public void loadVideo() {
        needLoadVideo = true;
        if (!mMobileAdsInit || mDAUVideoConfig == null || mDAUVideoListener == null) {
            return;
        }
        DebugPanel.LogDByDebug("Admob loadVideo ");

        VideoConfig videoConfig = AdManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 0);
        if (videoConfig != null && videoConfig.adzUnionType == 1 && mDAUVideoConfig != videoConfig) {
            mDAUVideoConfig = videoConfig;
            initVideo(mDAUVideoConfig, mContext, mDAUVideoListener);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RewardedAd.load(mContext, mVideoIds, getRequest(mContext), videoLoadCallback);
                videoStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Fails at once through onVideoAdFailedToLoad when nothing is loaded. Otherwise, on the UI
     * thread and only while the activity isn't finishing, it adds a touch-close overlay, resets
     * the reward and close flags and shows the ad. When the activity is finishing, nothing happens
     * and the load is kept.
     */
    @Override
    public void showVideo() {
        if (mVideoAd == null || !mVideoLoaded) {
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
            }

            return;
        }

        if (mContext != null && !((Activity) mContext).isFinishing()) {


            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoComplete = false;


                    FullScreenViewManager.getInstance(mContext).addFullScreenView(new FullScreenViewManager.OnTouchCloseListener() {
                        @Override
                        public void onTouchCloseAd() {
                            closeVideo();
                        }
                    });

                    isVideoClose = false;
                    mVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            DebugPanel.LogDByDebug("admob onUserEarnedReward");
                            // The reward type is forwarded right away, and mVideoComplete lets
                            // closeVideo report completion.
                            mDAUVideoListener.onVideoRewarded(rewardItem.getType());
                            mVideoComplete = true;
                        }
                    });

                    // Cleared as soon as show is called, so isVideoReady and a second showVideo
                    // see no ad until the reload after closing completes.
                    mVideoLoaded = false;

                }
            });

        }
    }

    /**
     * Acts once per show, whether reached from the SDK dismiss callback or the overlay touch.
     * onVideoCompleted is always sent first, then onVideoAdClosed. The next load starts before the
     * overlay is removed.
     */
    private void closeVideo() {

        if (isVideoClose) {
            return;
        }
        isVideoClose = true;

        mDAUVideoListener.onVideoCompleted();
        // The completion report needs both a reward during this show and a fill from the SDK's own
        // adapter. reportVideoCompleted also requires a show report since its last run.
        if (mVideoComplete && TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
            reportVideoCompleted(mDAUVideoConfig);
        }
        mVideoLoaded = false;
        mDAUVideoListener.onVideoAdClosed();

        loadVideo();
        FullScreenViewManager.getInstance(mContext).removeFullScreenView();
    }

    @Override
    public boolean isInsertVideoReady() {
        if (mInsertVideoAd != null) {
            return mInsertVideoLoaded;
        } else {
            DebugPanel.LogE("No init InsertVideo");
            return false;
        }
    }

    private boolean needLoadInterVideo = false;
    /**
     * Same flow as loadVideo for the rewarded interstitial. It uses video config index 1,
     * mInsertVideoIds and insertVideoLoadCallback.
     */
    @Override
    public void loadInsertVideo() {
        needLoadInterVideo = true;
        if (!mMobileAdsInit || mDAUInsertVideoConfig == null || mDAUInsertVideoListener == null) {
            return;
        }
        DebugPanel.LogDByDebug("Admob loadInsertVideo ");

        VideoConfig videoConfig = AdManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 1);
        if (videoConfig != null && videoConfig.adzUnionType == 1 && mDAUInsertVideoConfig != videoConfig) {
            mDAUInsertVideoConfig = videoConfig;
            initInsertVideo(mDAUInsertVideoConfig, mContext, mDAUInsertVideoListener);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RewardedInterstitialAd.load(mContext, mInsertVideoIds, getRequest(mContext), insertVideoLoadCallback);
                videoInterStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Mirrors showVideo for the rewarded interstitial. It uses its own overlay handler, reward
     * flag and loaded flag, and the loaded flag is cleared once show is called.
     */
    @Override
    public void showInsertVideo() {
        if (mInsertVideoAd == null || !mInsertVideoLoaded) {
            if (mDAUInsertVideoListener != null) {
                mDAUInsertVideoListener.onVideoAdFailedToLoad("播放失败");
            }

            return;
        }

        if (mContext != null && !((Activity) mContext).isFinishing()) {


            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInsertVideoComplete = false;
                    FullScreenViewManager.getInstance(mContext).addFullScreenView(new FullScreenViewManager.OnTouchCloseListener() {
                        @Override
                        public void onTouchCloseAd() {
                            closeInsertVideo();
                        }
                    });

                    isInsertVideoClose = false;
                    mInsertVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            DebugPanel.LogDByDebug("admob InsertVideo onUserEarnedReward");
                            mDAUInsertVideoListener.onVideoRewarded(rewardItem.getType());
                            mInsertVideoComplete = true;
                        }
                    });

                    mInsertVideoLoaded = false;

                }
            });

        }
    }

    /**
     * Mirrors closeVideo for the rewarded interstitial, guarded by isInsertVideoClose. It reloads
     * through loadInsertVideo.
     */
    private void closeInsertVideo() {

        if (isInsertVideoClose) {
            return;
        }
        isInsertVideoClose = true;

        mDAUInsertVideoListener.onVideoCompleted();
        if (mInsertVideoComplete && TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
            reportVideoCompleted(mDAUInsertVideoConfig);
        }
        mInsertVideoLoaded = false;
        mDAUInsertVideoListener.onVideoAdClosed();

        loadInsertVideo();
        FullScreenViewManager.getInstance(mContext).removeFullScreenView();
    }

    /**
     * Receives rewarded video load results. It keeps the ad and its adapter name, and attaches
     * paid-event and full-screen callbacks to each newly loaded ad.
     */
    RewardedAdLoadCallback videoLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            mVideoLoaded = false;
            DebugPanel.LogDByDebug("onRewardedAdFailedToLoad = " + adError.getCode());

            mDAUVideoListener.onVideoAdFailedToLoad("onRewardedAdFailedToLoad = " + adError.getCode());
            // The retry is scheduled before the reports. reportRequestAd must run before
            // reportRequestAdError, because it sets canReportRequestError, which the error report
            // consumes.
            reloadVideoForFailed();
            reportRequestAd(mDAUVideoConfig);
            reportRotaRequestAd(mDAUVideoConfig);
            reportRotaRequestAdFail(mDAUVideoConfig,videoStartTime);
            reportRequestAdError(mDAUVideoConfig, adError.getCode(), adError.getMessage(),videoStartTime);
            ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            mVideoLoaded = true;
            DebugPanel.LogDByDebug("admob onRewardedAdLoaded");
            mVideoAd = rewardedAd;

            // Reset first, so an ad without response info matches no adapter name and every
            // own-network-only report below is skipped for it.
            mVideoLoadName = "";
            if (mVideoAd.getResponseInfo() != null) {
                mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
            }
            DebugPanel.LogDByDebug("Admob Video Loaded name : " + mVideoLoadName);
            mDAUVideoListener.onVideoAdLoaded();
            reportRotaRequestAdSuccess(mDAUVideoConfig,videoStartTime);
            // Request and fill are counted only for fills from the SDK's own adapter. The rota
            // request and rota fill-time reports go out for every fill.
            if(TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)){
                reportRequestAd(mDAUVideoConfig);
                reportRequestAdScucess(mDAUVideoConfig,videoStartTime);
            }
            reportRotaRequestAd(mDAUVideoConfig);
            ErrorMsgManager.getInstance().reportAdSuccess();

            // Video revenue follows the banner rule. Fills from the SDK's own adapter go to
            // reportPrice, and mediated ones go to ReportManager index 4, which the rewarded
            // interstitial uses as well.
            mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                //费用事件，adBanner 等4类广告的统一回调接口。参数为adValue封装了本次广告兑换相关的美元价格（经过汇率转化）、货币单位（全部默认为以微单位为单位的美元）、精度等。
                @Override
                public void onPaidEvent(AdValue adValue) {
                    DebugPanel.LogE(" onPaidEvent mVideoAd adValue.getValueMicros() : " + adValue.getValueMicros());
                    if (adValue != null && adValue.getValueMicros() > 0) {
                        RevenueReporter.RevenueInfo reportInfo = new RevenueReporter.RevenueInfo(
                                ((double) adValue.getValueMicros() / 1000000), platformId, mDAUVideoConfig.adzCode, mVideoLoadName
                        );
                        reportInfo.setPrecisionType(adValue.getPrecisionType());
                        RevenueReporter.getInstance().reportAdmobAppPurchase(reportInfo);

                        String valueMicros = TypeUtil.formatMicros(adValue.getValueMicros());

                        if (RevenueUtil.needUpRevenue(adValue, mVideoLoadName)) {
                            if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                                reportPrice(mDAUVideoConfig, valueMicros, 1);
                            } else {
                                ReportManager.getInstance().putPriceValues(4, valueMicros);
                            }
                        }
                    }
                }
            });

            // Show and click reports are limited to fills from the SDK's own adapter, while
            // listener calls go out for all. Dismissal goes through closeVideo so it meets the
            // same once-only guard as the overlay.
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    DebugPanel.LogDByDebug("admob onRewardedAd Clicked");
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(mDAUVideoConfig);
                    }
                    mDAUVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    DebugPanel.LogDByDebug("admob onRewardedAdClosed");

                    closeVideo();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                    // Called when ad fails to show.
                    DebugPanel.LogDByDebug("admob onRewardedAdFailedToShow error : " + e.getCode());
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportShowAdAdError(mDAUVideoConfig,e.getCode(),e.getMessage());
                    }
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    DebugPanel.LogDByDebug("admob onRewardedAd onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    DebugPanel.LogDByDebug("admob onRewardedAdOpened");
                    mDAUVideoListener.onVideoStarted();
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportShowAd(mDAUVideoConfig);
                    }
                }
            });
        }
    };

    private double videoInterStartTime = System.currentTimeMillis();
    /**
     * Mirrors videoLoadCallback for the rewarded interstitial, timing from videoInterStartTime.
     * Failures go to reloadInsertVideoForFailed and revenue goes to index 4.
     */
    RewardedInterstitialAdLoadCallback insertVideoLoadCallback = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            mInsertVideoLoaded = false;
            DebugPanel.LogDByDebug("InsertVideo AdFailedToLoad = " + adError.getCode());

            mDAUInsertVideoListener.onVideoAdFailedToLoad("InsertVideo AdFailedToLoad = " + adError.getCode());
            reloadInsertVideoForFailed();
            reportRequestAd(mDAUInsertVideoConfig);
            reportRotaRequestAd(mDAUInsertVideoConfig);
            reportRotaRequestAdFail(mDAUInsertVideoConfig,videoInterStartTime);
            reportRequestAdError(mDAUInsertVideoConfig, adError.getCode(), adError.getMessage(),videoInterStartTime);
            ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
            mInsertVideoLoaded = true;
            DebugPanel.LogDByDebug("admob onInsertVideoAdLoaded");
            mInsertVideoAd = ad;

            mInsertVideoLoadName = "";
            if (mInsertVideoAd.getResponseInfo() != null) {
                mInsertVideoLoadName = mInsertVideoAd.getResponseInfo().getMediationAdapterClassName();
            }
            DebugPanel.LogDByDebug("Admob Insert Video Loaded name : " + mInsertVideoLoadName);
            mDAUInsertVideoListener.onVideoAdLoaded();
            reportRotaRequestAdSuccess(mDAUInsertVideoConfig,videoInterStartTime);
            if(TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)){
                reportRequestAd(mDAUInsertVideoConfig);
                reportRequestAdScucess(mDAUInsertVideoConfig,videoInterStartTime);
            }
            reportRotaRequestAd(mDAUInsertVideoConfig);
            ErrorMsgManager.getInstance().reportAdSuccess();

            mInsertVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                //费用事件，adBanner 等4类广告的统一回调接口。参数为adValue封装了本次广告兑换相关的美元价格（经过汇率转化）、货币单位（全部默认为以微单位为单位的美元）、精度等。
                @Override
                public void onPaidEvent(AdValue adValue) {
                    DebugPanel.LogE(" onPaidEvent mInsertVideoAd adValue.getValueMicros() : " + adValue.getValueMicros());
                    if (adValue != null && adValue.getValueMicros() > 0) {
                        RevenueReporter.RevenueInfo reportInfo = new RevenueReporter.RevenueInfo(
                                ((double) adValue.getValueMicros() / 1000000), platformId, mDAUInsertVideoConfig.adzCode, mInsertVideoLoadName
                        );
                        reportInfo.setPrecisionType(adValue.getPrecisionType());
                        RevenueReporter.getInstance().reportAdmobAppPurchase(reportInfo);

                        String valueMicros = TypeUtil.formatMicros(adValue.getValueMicros());

                        if (RevenueUtil.needUpRevenue(adValue, mInsertVideoLoadName)) {
                            if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                                reportPrice(mDAUInsertVideoConfig, valueMicros, 1);
                            } else {
                                ReportManager.getInstance().putPriceValues(4, valueMicros);
                            }
                        }
                    }
                }
            });

            mInsertVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    DebugPanel.LogDByDebug("admob InsertVideo Clicked");
                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(mDAUInsertVideoConfig);
                    }
                    mDAUInsertVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    DebugPanel.LogDByDebug("admob InsertVideo AdClosed");

                    closeInsertVideo();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                    // Called when ad fails to show.
                    DebugPanel.LogDByDebug("admob InsertVideo FailedToShow error : " + e.getCode());
                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportShowAdAdError(mDAUInsertVideoConfig,e.getCode(),e.getMessage());
                    }
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    DebugPanel.LogDByDebug("admob InsertVideo onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    DebugPanel.LogDByDebug("admob InsertVideo AdOpened");
                    mDAUInsertVideoListener.onVideoStarted();
                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportShowAd(mDAUInsertVideoConfig);
                    }
                }
            });

        }
    };

    /**
     * The position argument is ignored, and readiness is the single load flag of the main slot.
     */
    @Override
    public boolean isInterstitialReady(String pos) {
        return mInterload;
    }

    @Override
    public boolean isGamePlayInterstitialReady(String pos) {
        return mInterGamePlayload;
    }

    private boolean needLoadInters = false;

    /**
     * Refreshes the config from AdManager index 0. When a new object of union type 1 arrives, the
     * old load callback is dropped and initInterstitial builds a fresh one for the new pid. The
     * load uses mInterPid and mInterAdLoadListener, and initInterstitial sets those only when
     * playinters is 0.
     */
    @Override
    public void loadInterstitial() {
        needLoadInters = true;
        if (!mMobileAdsInit || mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
            return;
        }
        DebugPanel.LogDByDebug("Admob loadInterstitial");

        InterstitialConfig intersConfig = AdManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0);
        if (intersConfig != null && intersConfig.adzUnionType == 1 && mDAUInterstitialConfig != intersConfig) {
            mDAUInterstitialConfig = intersConfig;
            if (mInterAdLoadListener != null) {
                mInterAdLoadListener = null;
            }
            initInterstitial(mDAUInterstitialConfig, mContext, mDAUInterstitialListener);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.load(mContext, mInterPid, getInterRequest(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
                interStartTime = System.currentTimeMillis();
            }
        });
    }

    private boolean needLoadGameInters = false;

    /**
     * Game-play counterpart of loadInterstitial. It uses interstitial config index 3, and its pid
     * and callback are set only for configs with playinters 3.
     */
    @Override
    public void loadGamePlayInterstitial() {
        needLoadGameInters = true;
        if (!mMobileAdsInit || mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null) {
            return;
        }
        DebugPanel.LogDByDebug("admob loadGamePlayInterstitial");

        InterstitialConfig intersConfig = AdManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 3);
        if (intersConfig != null && intersConfig.adzUnionType == 1 && mDAUInterstitialGamePlayConfig != intersConfig) {
            mDAUInterstitialGamePlayConfig = intersConfig;
            if (mGamePlayInterAdLoadListener != null) {
                mGamePlayInterAdLoadListener = null;
            }
            initGamePlayInterstitial(mDAUInterstitialGamePlayConfig, mContext, mDAUInterstitialGamePlayListener);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.load(mContext, mGamePlayInterPid, getInterRequest(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                interGamePlayStartTime = System.currentTimeMillis();
            }
        });
    }

    private double interStartTime =System.currentTimeMillis();
    private double interGamePlayStartTime  = System.currentTimeMillis();

    /**
     * Shares the game-play slot's 2-second block.
     */
    @Override
    public void showInterstitial(String pos) {
        // Calls within 2 seconds of either slot's close are dropped; for example, a close at 10.0
        // s blocks calls until 12.0 s.
        if (System.currentTimeMillis() - mIntersCloseTime < 2000) {
            return;
        }
        if (mDAUInterstitialConfig == null) {
            return;
        }
        // Sent for every call past the guards, including ones that end up showing nothing.
        reportPlatformRequest(mDAUInterstitialConfig);
        if (mInterload && mInterstitialAd != null) {
            DebugPanel.LogDByDebug("mInterstitialAd show");
            FullScreenViewManager.getInstance(mContext).addFullScreenView(new FullScreenViewManager.OnTouchCloseListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInter();
                }
            });
            isInterClose = false;
            mInterstitialAd.show((Activity) mContext);
            mInterload = false;
        } else {
            DebugPanel.LogDByDebug("admob The interstitial wasn't loaded yet. isInterWaitLoad : " + isInterWaitLoad);
            // After removeCallbacks, posting with no delay replaces the pending 30-second failure
            // wait with an immediate retry. When no retry is pending, the call only produces the
            // request report.
            if (isInterWaitLoad) {
                mHandler.removeCallbacks(InterTimeDownRunnable);
                mHandler.postDelayed(InterTimeDownRunnable, 0);
            }
        }
    }

    /**
     * Mirrors showInterstitial for the game-play slot. It shares mIntersCloseTime, so a close of
     * either slot blocks both for 2 seconds.
     */
    @Override
    public void showGamePlayInterstitial(String pos) {
        if (System.currentTimeMillis() - mIntersCloseTime < 2000) {
            return;
        }
        if (mDAUInterstitialGamePlayConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUInterstitialGamePlayConfig);
        if (mInterGamePlayload && mInterstitialAdGamePlay != null) {
            DebugPanel.LogDByDebug("mGamePlayInterstitialAd show");
            FullScreenViewManager.getInstance(mContext).addFullScreenView(new FullScreenViewManager.OnTouchCloseListener() {
                @Override
                public void onTouchCloseAd() {
                    closeGamePlayInter();
                }
            });
            isGamePlayInterClose = false;
            mInterstitialAdGamePlay.show((Activity) mContext);
            mInterGamePlayload = false;
        } else {
            DebugPanel.LogDByDebug("admob The Game Play interstitial wasn't loaded yet. isInterWaitLoad : " + isInterGamePlayWaitLoad);
            if (isInterGamePlayWaitLoad) {
                mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                mHandler.postDelayed(InterTimeDownRunnableGamePlay, 0);
            }
        }
    }

    /**
     * Stores the config and listener first, even null ones. Only a config with playinters 3 gets a
     * parsed pid and a new load callback.
     */
    @Override
    public void initGamePlayInterstitial(InterstitialConfig interstitialConfig, final Context context, SimpleAdListener dauInterstitialListener) {
        mContext = context;
        mDAUInterstitialGamePlayConfig = interstitialConfig;
        mDAUInterstitialGamePlayListener = dauInterstitialListener;
        if (interstitialConfig == null || dauInterstitialListener == null) {
            return;
        }
        if (interstitialConfig.playinters == 3) {
            if (!getAppIdPid(interstitialConfig.adzUnionIdVals)) {
                return;
            }
            mGamePlayInterPid = adPid;
            mInterGamePlayAdzId = interstitialConfig.adzId;
            mGamePlayInterAdLoadListener = addGamePlayInterAdLoadListener(dauInterstitialListener);
        }

        AmazonManager.getInstance(mContext).initAdmob(mDAUInterstitialGamePlayConfig);
    }

    /**
     * Stores the config and listener, then builds the pid and load callback only when playinters
     * is 0. In both cases a non-null config is passed to AmazonManager.
     */
    @Override
    public void initInterstitial(InterstitialConfig interstitialConfig, final Context context, SimpleAdListener dauInterstitialListener) {
        mContext = context;
        mDAUInterstitialConfig = interstitialConfig;
        mDAUInterstitialListener = dauInterstitialListener;

        DebugPanel.LogDByDebug("初始化Interstitial mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
            return;
        }
        if (interstitialConfig.playinters == 0) {

            DebugPanel.LogDByDebug("初始化Interstitial");
            if (!getAppIdPid(interstitialConfig.adzUnionIdVals)) {
                return;
            }
            mInterPid = adPid;
            mInterAdzId = interstitialConfig.adzId;
            mInterAdLoadListener = addInterAdLoadListener(dauInterstitialListener);
        }
        AmazonManager.getInstance(mContext).initAdmob(mDAUInterstitialConfig);

    }

    /**
     * Builds the load callback for the main slot, bound to the given listener. Both outcomes first
     * cancel any pending InterTimeDownRunnable, so a scheduled retry doesn't start a second load
     * after this result.
     */
    private InterstitialAdLoadCallback addInterAdLoadListener(SimpleAdListener dauInterstitialListener) {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }

                DebugPanel.LogDByDebug("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                dauInterstitialListener.onReceiveAdFailed("Admob Interstitial FailedToLoad = " + loadAdError.getCode());

                //No fill: error code3说明广告单元没有广告资源可显示
                //No connectivity: error code2说明网络超时。
                //Internal error: error code0说明内部其他原因。
                //Invalid request: error code1说明请求无效，检查app的id是否与广告单元id不一致。
                //Application identifier is missing. 没有初始化

                reportRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdFail(mDAUInterstitialConfig,interStartTime);
                reportRequestAdError(mDAUInterstitialConfig, loadAdError.getCode(), loadAdError.getMessage(),interStartTime);
                // Schedules the 30-second retry and marks it as waiting, so showInterstitial can
                // hurry it.
                reloadInters();
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }

                DebugPanel.LogDByDebug("Admob Interstitial Loaded");
                mInterstitialAd = interstitialAd;
                mIntersLoadName = "";
                if (mInterstitialAd.getResponseInfo() != null) {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                }
                DebugPanel.LogDByDebug("Admob Interstitial Loaded name : " + mIntersLoadName);
                // Set before the listener is told, so a show triggered from onReceiveAdSuccess
                // already sees the ad as ready.
                mInterload = true;
                dauInterstitialListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(mDAUInterstitialConfig,interStartTime);
                if(TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)){
                    reportRequestAd(mDAUInterstitialConfig);
                    reportRequestAdScucess(mDAUInterstitialConfig,interStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialConfig);
                ErrorMsgManager.getInstance().reportAdSuccess();

                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    //费用事件，adBanner 等4类广告的统一回调接口。参数为adValue封装了本次广告兑换相关的美元价格（经过汇率转化）、货币单位（全部默认为以微单位为单位的美元）、精度等。
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        DebugPanel.LogE(" onPaidEvent mInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());
                        if (adValue != null && adValue.getValueMicros() > 0) {

                            RevenueReporter.RevenueInfo reportInfo = new RevenueReporter.RevenueInfo(
                                    ((double) adValue.getValueMicros() / 1000000), platformId, mDAUInterstitialConfig.adzCode, mIntersLoadName
                            );
                            reportInfo.setPrecisionType(adValue.getPrecisionType());
                            RevenueReporter.getInstance().reportAdmobAppPurchase(reportInfo);
                            String valueMicros = TypeUtil.formatMicros(adValue.getValueMicros());

                            if (RevenueUtil.needUpRevenue(adValue, mIntersLoadName)) {
                                if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                    reportPrice(mDAUInterstitialConfig, valueMicros, 1);
                                } else {
                                    // Mediated interstitial revenue goes to ReportManager index 1,
                                    // which both interstitial slots use.
                                    ReportManager.getInstance().putPriceValues(1, valueMicros);
                                }

                            }

                        }
                    }
                });

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        DebugPanel.LogDByDebug("Admob Interstitial onAdClicked");
                        if ( TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportClickAd(mDAUInterstitialConfig);
                        }

                        dauInterstitialListener.onClickAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        DebugPanel.LogDByDebug("Admob Interstitial Closed");

                        closeInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                        // Called when ad fails to show.
                        DebugPanel.LogDByDebug("Admob Interstitial onAdFailedToShowFullScreenContent");
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportShowAdAdError(mDAUInterstitialConfig,e.getCode(),e.getMessage());

                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        DebugPanel.LogDByDebug("Admob Interstitial Opened");
                        dauInterstitialListener.onShowAd();
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            // The show time is recorded only for fills from the SDK's own adapter.
                            // As a result, closeInter sends a close-time report only for those.
                            intersShowTime = System.currentTimeMillis() / 1000;
                            reportShowAd(mDAUInterstitialConfig);
                        }
                        reportPlatformBack(mDAUInterstitialConfig);
                    }
                });
            }
        };
    }

    /**
     * Game-play copy of addInterAdLoadListener. It cancels and schedules
     * InterTimeDownRunnableGamePlay, and it stores the ad, adapter name and show time in the
     * game-play fields.
     */
    private InterstitialAdLoadCallback addGamePlayInterAdLoadListener(SimpleAdListener dauInterstitialListener) {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }

                DebugPanel.LogDByDebug("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                dauInterstitialListener.onReceiveAdFailed("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());

                //No fill: error code3说明广告单元没有广告资源可显示
                //No connectivity: error code2说明网络超时。
                //Internal error: error code0说明内部其他原因。
                //Invalid request: error code1说明请求无效，检查app的id是否与广告单元id不一致。
                //Application identifier is missing. 没有初始化

                reportRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig,interGamePlayStartTime);
                reportRequestAdError(mDAUInterstitialGamePlayConfig, loadAdError.getCode(), loadAdError.getMessage(),interGamePlayStartTime);
                reloadIntersGamePlay();
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }

                DebugPanel.LogDByDebug("Admob GamePlayInterstitial Loaded");
                mInterstitialAdGamePlay = interstitialAd;

                mGamePlayIntersLoadName = "";
                if (mInterstitialAdGamePlay.getResponseInfo() != null) {
                    mGamePlayIntersLoadName = mInterstitialAdGamePlay.getResponseInfo().getMediationAdapterClassName();
                }
                DebugPanel.LogDByDebug("Admob GamePlayInterstitial Loaded name : " + mGamePlayIntersLoadName);
                mInterGamePlayload = true;
                dauInterstitialListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig,interGamePlayStartTime);
                if(TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)){
                    reportRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRequestAdScucess(mDAUInterstitialGamePlayConfig,interGamePlayStartTime);
                }

                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                ErrorMsgManager.getInstance().reportAdSuccess();


                mInterstitialAdGamePlay.setOnPaidEventListener(new OnPaidEventListener() {
                    //费用事件，adBanner 等4类广告的统一回调接口。参数为adValue封装了本次广告兑换相关的美元价格（经过汇率转化）、货币单位（全部默认为以微单位为单位的美元）、精度等。
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        DebugPanel.LogE(" onPaidEvent mGamePlayInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());
                        if (adValue != null && adValue.getValueMicros() > 0) {

                            RevenueReporter.RevenueInfo reportInfo = new RevenueReporter.RevenueInfo(
                                    ((double) adValue.getValueMicros() / 1000000), platformId, mDAUInterstitialGamePlayConfig.adzCode, mGamePlayIntersLoadName
                            );
                            reportInfo.setPrecisionType(adValue.getPrecisionType());
                            RevenueReporter.getInstance().reportAdmobAppPurchase(reportInfo);
                            String valueMicros = TypeUtil.formatMicros(adValue.getValueMicros());

                            if (RevenueUtil.needUpRevenue(adValue, mGamePlayIntersLoadName)) {
                                if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                    reportPrice(mDAUInterstitialGamePlayConfig, valueMicros, 1);
                                } else {
                                    ReportManager.getInstance().putPriceValues(1, valueMicros);
                                }

                            }

                        }
                    }
                });

                mInterstitialAdGamePlay.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        DebugPanel.LogDByDebug("Admob GamePlayInterstitial onAdClicked");
                        if ( TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportClickAd(mDAUInterstitialGamePlayConfig);
                        }

                        dauInterstitialListener.onClickAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        DebugPanel.LogDByDebug("Admob GamePlayInterstitial Closed");

                        closeGamePlayInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                        // Called when ad fails to show.
                        DebugPanel.LogDByDebug("Admob GamePlayInterstitial onAdFailedToShowFullScreenContent");
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportShowAdAdError(mDAUInterstitialGamePlayConfig,e.getCode(),e.getMessage());
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        DebugPanel.LogDByDebug("Admob GamePlayInterstitial onAdImpression");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        DebugPanel.LogDByDebug("Admob GamePlayInterstitial Opened");
                        dauInterstitialListener.onShowAd();

                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            gamePlayIntersShowTime = System.currentTimeMillis() / 1000;
                            reportShowAd(mDAUInterstitialGamePlayConfig);

                        }
                        reportPlatformBack(mDAUInterstitialGamePlayConfig);
                    }
                });
            }
        };

    }

    /**
     * Convenience overload that passes reClick 0, which is included only for click events.
     */
    public void adsOnNewEvent(int upType, final AdConfig2 dauAdzInfo) {
        adsOnNewEvent(upType, dauAdzInfo, 0);
    }

    /**
     * Sends a named event only for upType 2, 3 and 6, which index dbt_ad_event to show, click and
     * video-complete. The 0 and 1 passed by reportRequestAd and reportRequestAdScucess are dropped
     * here. adzType indexes dbt_ad_adzCode, so it must lie in 0 to 4; for example, 4 gives VIDEO.
     */
    public void adsOnNewEvent(int upType, final AdConfig2 dauAdzInfo, int reClick) {
        if (upType == 2 || upType == 3 || upType == 6) {

            HashMap<String, Object> params = new HashMap<>();

            params.put("jhsdk", "admob");
            params.put("appId", AdManager.getInstance().appId);
            params.put("platId", 108);
            params.put("adzId", dauAdzInfo.adzId);
            if (upType == 3) {
                params.put("reClick", reClick);
            }
            params.put("setId", dauAdzInfo.setId);
            params.put("flowGroupId", dauAdzInfo.flowGroupId);
            params.put("rotaId", dauAdzInfo.rotaId);
            params.put("adzCode", dbt_ad_adzCode[dauAdzInfo.adzType]);
            params.putAll(StatisticParams.getInstance().getCommonParams());
            BaseActivityHelper.onNewEvent(dbt_ad_event[upType], params, new int[]{1, 4});

        }

    }

    /**
     * No upType filter here. Callers pass 7 for request errors and 8 for show errors, and the
     * SDK's error code and message are added.
     */
    public void adsOnNewEventError(int upType, final AdConfig2 dauAdzInfo, int errCode, String errMsg) {

        HashMap<String, Object> params = new HashMap<>();

        params.put("jhsdk", "admob");
        params.put("appId", AdManager.getInstance().appId);
        params.put("adzId", dauAdzInfo.adzId);
        params.put("setId", dauAdzInfo.setId);
        params.put("flowGroupId", dauAdzInfo.flowGroupId);
        params.put("rotaId", dauAdzInfo.rotaId);
        params.put("platId", 108);
        params.put("adzCode", dbt_ad_adzCode[dauAdzInfo.adzType]);
        params.put("adzErrorCode", errCode);
        params.put("adzErrorMsg", errMsg);
        params.putAll(StatisticParams.getInstance().getCommonParams());
        BaseActivityHelper.onNewEvent(dbt_ad_event[upType], params, new int[]{1, 4});
    }

    /**
     * upType is used directly as the index into the event names, and adzType as the index into the
     * zone codes.
     */
    private String[] dbt_ad_event = new String[]{"dbt_ad_request", "dbt_ad_success", "dbt_ad_show", "dbt_ad_click", "dbt_ad_showTimeOut", "dbt_ad_cacheTimeOut", "dbt_ad_videoComplete", "dbt_ad_requestError", "dbt_ad_showError"};
    private String[] dbt_ad_adzCode = new String[]{"BANNER", "INTERSTITAL", "SPLASH", "NATIVE_BIG", "VIDEO"};


    /**
     * Each report method below sends the same event twice. One copy is a query string that
     * ReportClient builds from getReportMap, with extra &key=value parts. The other is a map with
     * the same keys sent to AdsEventReporter. Here upType 13 carries the whole seconds between
     * show and close.
     */
    public void reportIntersClose(AdConfig2 dauAdzInfo, int intersCloseTime) {

        HashMap<String, Object> parma = getReportMap(dauAdzInfo);
        String content = ReportClient.getInstance().getParam(parma);

        content += "&upType=13";
        content += "&itstCloseTime=" + intersCloseTime;
        DebugPanel.LogDByDebug("DAUAdsManagerAdmob admob平台 插屏展示时间 13 adzType : " + dauAdzInfo.adzType);

        ReportClient.getInstance().reportSever(content);

        HashMap<String, Object> map = getReportMap(dauAdzInfo);
        map.put("itstCloseTime", intersCloseTime);
        map.put("upType", 13);
        AdsEventReporter.getInstance().reportEventSever(map);


    }

    /**
     * upType 6 pairs with the upType 5 from reportPlatformRequest. It is sent on interstitial
     * shows, hot splash shows and reportVideoBack.
     */
    public void reportPlatformBack(AdConfig2 dauAdzInfo) {

        HashMap<String, Object> parma = getReportMap(dauAdzInfo);
        String content = ReportClient.getInstance().getParam(parma);

        content += "&upType=6";
        DebugPanel.LogDByDebug("DAUAdsManagerAdmob 游戏位成功 6 adzType : " + dauAdzInfo.adzType + "  adzId " + dauAdzInfo.adzId);
        ReportClient.getInstance().reportSever(content);


        HashMap<String, Object> map = getReportMap(dauAdzInfo);
        map.put("upType", 6);
        AdsEventReporter.getInstance().reportEventSever(map);


    }

    /**
     * upType 12 for a click reported by the game layer. It is called only from reportVideoClick
     * and reportInsertVideoClick.
     */
    public void reportPlatformClick(AdConfig2 dauAdzInfo) {

        HashMap<String, Object> parma = getReportMap(dauAdzInfo);
        String content = ReportClient.getInstance().getParam(parma);

        content += "&upType=12";
        DebugPanel.LogDByDebug("DAUAdsManagerAdmob 游戏位点击 12 adzType : " + dauAdzInfo.adzType + "  adzId " + dauAdzInfo.adzId);
        ReportClient.getInstance().reportSever(content);


        HashMap<String, Object> map = getReportMap(dauAdzInfo);
        map.put("upType", 12);
        AdsEventReporter.getInstance().reportEventSever(map);


    }

    /**
     * upType 5 for a show request from the game. It goes out before the ready check, so it also
     * counts requests that end up showing nothing.
     */
    public void reportPlatformRequest(AdConfig2 dauAdzInfo) {

        HashMap<String, Object> parma = getReportMap(dauAdzInfo);
        String content = ReportClient.getInstance().getParam(parma);

        content += "&upType=5";
        DebugPanel.LogDByDebug("DAUAdsManagerAdmob 游戏位请求 5 adzType : " + dauAdzInfo.adzType + "  adzId " + dauAdzInfo.adzId);

        ReportClient.getInstance().reportSever(content);


        HashMap<String, Object> map = getReportMap(dauAdzInfo);
        map.put("upType", 5);
        AdsEventReporter.getInstance().reportEventSever(map);

    }

    /**
     * bidding 价格上报
     */
    public void reportPrice(AdConfig2 dauAdzInfo, String showPrice, int priceType) {

        // The price goes into the query string as given and into the map after
        // TypeUtil.toPriceValue. The paid-event listeners pass type 1 for fills from the SDK's own
        // adapter.
        String content = ReportClient.getInstance().getParam(getReportMap(dauAdzInfo));

        content += "&showPrice=" + showPrice;
        content += "&priceType=" + priceType;
        content += "&upType=22";
        DebugPanel.LogE("DAUAdsManagerAdmob bidding 价格上报 22 adzType : " + dauAdzInfo.adzType + " param : " + content);
        ReportClient.getInstance().reportSever(content);

        HashMap<String, Object> map = getReportMap(dauAdzInfo);
        map.put("showPrice", TypeUtil.toPriceValue(showPrice));
        map.put("priceType", priceType);
        map.put("upType", 22);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Counts one click per show. Without a clickMap entry it does nothing. When the entry is
     * already true it sends a repeat click event with reClick 1. Otherwise it marks the entry and
     * sends upType 4. A first click also blocks interstitials through
     * UserApp.setAllowShowInter(false), advances the interstitial click tier for adzType 1 and
     * adds to the daily count with anInt 4.
     */
    protected void reportClickAd(AdConfig2 adzInfo) {
        if (!clickMap.containsKey(adzInfo.adzId)) {
            return;
        }
        boolean isCliced = clickMap.get(adzInfo.adzId);
        if (isCliced) {
            DebugPanel.LogDByDebug(" 新事件上报重复点击 ");
            adsOnNewEvent(3, adzInfo, 1);
            return;
        }

        clickMap.put(adzInfo.adzId, true);
        String content = "";


        HashMap<String, Object> parma = getReportMap(adzInfo);
        if (adzInfo.adzType == 0) {
            content += "&pos=" + getBannerClickPos();
            parma.put("pos", getBannerClickPos());
        }
        DebugPanel.LogD("reportClickAd clickPos : " + content);
        // The query string is built from a fresh map, so the banner position reaches it through
        // content, while parma already holds pos for the map report.
        String param = ReportClient.getInstance().getParam(getReportMap(adzInfo));

        param += ReportClient.getInstance().getGameParam();
        param += "&upType=4";
        param += content;

        DebugPanel.LogDByDebug("DAUAdsManagerAdmob admob平台 点击上报 4 adzType : " + adzInfo.adzType);
        ReportClient.getInstance().reportSever(param);

        UserApp.setAllowShowInter(false);


        parma.putAll(AdsEventReporter.getInstance().getGameParam());
        parma.put("upType", 4);
        AdsEventReporter.getInstance().reportEventSever(parma);


        if (adzInfo.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");

        }

        adsOnNewEvent(3, adzInfo);
        setAdmobNumCount(adzInfo.adzId, 4);

    }

    /**
     * Finds the stored config that owns adzId, checking in this order: banner, collapsible banner,
     * main and game-play interstitial, cold and hot splash, video, rewarded interstitial. Nothing
     * is counted when none matches or its timesLimit is null or "0,0,0,0".
     */
    private void setAdmobNumCount(String adzId, int anInt) {

        AdConfig2 dauAdzInfo = null;
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, adzId)) {
            dauAdzInfo = mDAUBannerConfig;
        } else if (mDAUCollaspBannerConfig != null && TextUtils.equals(mDAUCollaspBannerConfig.adzId, adzId)) {
            dauAdzInfo = mDAUCollaspBannerConfig;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, adzId)) {
            dauAdzInfo = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, adzId)) {
            dauAdzInfo = mDAUInterstitialGamePlayConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mSplashConfig.adzId, adzId)) {
            dauAdzInfo = AdmobAppOpenAdManager.getInstance().mSplashConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mHotSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mHotSplashConfig.adzId, adzId)) {
            dauAdzInfo = AdmobAppOpenAdManager.getInstance().mHotSplashConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, adzId)) {
            dauAdzInfo = mDAUVideoConfig;
        } else if (mDAUInsertVideoConfig != null && TextUtils.equals(mDAUInsertVideoConfig.adzId, adzId)) {
            dauAdzInfo = mDAUInsertVideoConfig;
        }

        if (dauAdzInfo != null) {
            String limitTime = dauAdzInfo.timesLimit;
            if (limitTime == null || TextUtils.equals(limitTime, "0,0,0,0")) {
                return;
            }
            // The key ends with anInt minus 1. For example a show (anInt 3) on adzType 1 with
            // adzId X counts under "1_X_all_2".
            String showKey = dauAdzInfo.adzType + "_" + dauAdzInfo.adzId
                    + "_all_" + (anInt - 1);
            DailyNumCounter.getInstance().setNumCount(showKey);
        }


    }

    /**
     * Divides the container's stored touch coordinates by its current size to get fractions. A
     * touch at (180, 30) in a 360 by 120 container gives 0.5 and 0.25.
     */
    private String getBannerClickPos() {

        int view_x = mBannerCantiner.getWidth();
        int view_y = mBannerCantiner.getHeight();
        float density = mContext.getResources().getDisplayMetrics().density;
        float width_x = ((float) mBannerCantiner.getBanner_X()) / ((float) mBannerCantiner.getWidth());
        float height_y = ((float) mBannerCantiner.getBanner_Y()) / ((float) mBannerCantiner.getHeight());

        DebugPanel.LogD("getBannerClickPos width_x : " + width_x);
        DebugPanel.LogD("getBannerClickPos height_y : " + height_y);
        // The fixed pattern and forced dot separator keep the output locale-independent. The
        // example above becomes "0.500,0.250".
        DecimalFormat format = new DecimalFormat("0.000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(symbols);

        String clickPos = format.format(width_x) + "," + format.format(height_y);

        return clickPos;
    }


    /**
     * Opens a new show cycle. The click entry is set to false, so the next click counts as first,
     * and canReportVideoCompleted is armed. Then upType 3 goes out, and unlike the other reports
     * its map copy is sent in real time. Interstitial shows advance inters_show_level, and a show
     * event and daily count (anInt 3) follow.
     */
    protected void reportShowAd(AdConfig2 adzInfo) {

        clickMap.put(adzInfo.adzId, false);
        canReportVideoCompleted = true;
        String param = ReportClient.getInstance().getParam(getReportMap(adzInfo));


        param += ReportClient.getInstance().getGameParam();
        param += "&upType=3";

        DebugPanel.LogDByDebug("DAUAdsManagerAdmob admob平台 展示上报 3 adzType : " + adzInfo.adzType);
        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> map = getReportMap(adzInfo);
        map.putAll(AdsEventReporter.getInstance().getGameParam());
        map.put("upType", 3);
        AdsEventReporter.getInstance().reportEventSeverRealTime(map);


        if (adzInfo.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");

        }
        adsOnNewEvent(2, adzInfo);

        setAdmobNumCount(adzInfo.adzId, 3);
    }

    /**
     * 按累计次数分档打点
     */
    private void handleAdsLevel(Context curApp, String eventName) {

        // Increments a counter persisted under the event name, then fires a tier event only when
        // the new count exactly equals an entry of ads_clcik_nums. For example the 10th call
        // matches index 3 and fires level 4, while the 11th fires nothing. The curApp argument is
        // only passed on, and the counter always lives in UserApp.curApp().
        int showNum = UserApp.curApp().getSharePrefParamIntValue(eventName, 0);
        showNum++;
        UserApp.curApp().setSharePrefParamIntValue(eventName, showNum);
        // 获取配置计数
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            int ads_clcik_num = ads_clcik_nums[i];
            if (showNum == ads_clcik_num) {
                onEventByAdsClickNum(curApp, eventName, ads_clcik_levels[i]);
                break;
            }
        }
    }

    /**
     * Sends the event name with a level parameter to EventStatistic. The suffixed name, such as
     * inters_show_level_4, goes to the level and revenue statistics.
     */
    private static void onEventByAdsClickNum(Context context, String constEventName, int level) {
        DebugPanel.LogD("onEventByAdsClickNum统计SDK-触发广告行为累计，事件名：" + constEventName + "，等级：" + level);
        HashMap params = new HashMap<String, Object>();
        params.put("level", level);
        EventStatistic.onEvent(constEventName, params, 1);
        String eventName = constEventName + "_" + level;
        LevelStatistic.onEvent(eventName);
        RevenueStatistic.onEvent(eventName);
    }

    /**
     * 请求成功
     */
    protected void reportRequestAdScucess(AdConfig2 adzInfo, double startTime) {
        // Arms canReportShowError, so one show error can follow this fill.
        canReportShowError = true;
        double s = (System.currentTimeMillis() - startTime);
        String param = ReportClient.getInstance().getParam(getReportMap(adzInfo));
        param += "&upType=2";
        HashMap<String, Object> parmas = getReportMap(adzInfo);
        // The fill time is the elapsed milliseconds in seconds, capped at 300 and set to -1 when
        // negative, with one decimal in Locale.US. For example 2340 ms gives "2.3" and 400000 ms
        // gives "300.0". An elapsed time of exactly 0 leaves fillTime out of both reports.
        if (s != 0) {
            s =  s / 1000;
            if (s < 0) {
                s = -1;
            }
            if (s > 300) {
                s = 300;
            }
            String backTime = String.format(Locale.US,"%.1f", s);
            param += "&fillTime=" + backTime;
            DebugPanel.LogD("DAUAdsManagerAdmob admob平台 成功上报 fillTime : " + backTime + " param : " + param);
            parmas.put("fillTime",s);
        }

        DebugPanel.LogDByDebug("DAUAdsManagerAdmob admob平台 成功上报 2 adzType : " + adzInfo.adzType);
        ReportClient.getInstance().reportSever(param);

        parmas.put("upType",2);
        AdsEventReporter.getInstance().reportEventSever(parmas);
        adsOnNewEvent(1, adzInfo);
        setAdmobNumCount(adzInfo.adzId, 2);
    }

    /**
     * 请求
     */
    protected void reportRequestAd(AdConfig2 adzInfo) {
        // Arms canReportRequestError, so exactly one request error can follow this request. The
        // event call with upType 0 is filtered out inside adsOnNewEvent, and the daily count uses
        // anInt 1.
        canReportRequestError = true;
        String param = ReportClient.getInstance().getParam(getReportMap(adzInfo));
        param += "&upType=1";
        DebugPanel.LogDByDebug("DAUAdsManagerAdmob admob平台 请求上报 1 adzType : " + adzInfo.adzType);
        ReportClient.getInstance().reportSever(param);

        adsOnNewEvent(0, adzInfo);
        setAdmobNumCount(adzInfo.adzId, 1);

        HashMap<String, Object> parmas = getReportMap(adzInfo);
        parmas.put("upType",1);
        AdsEventReporter.getInstance().reportEventSever(parmas);
    }

    /**
     * 请求  失败
     */
    protected boolean canReportRequestError = false;

    /**
     * Sends at most one error per armed request. It returns unless reportRequestAd set the flag,
     * and then clears it.
     */
    public void reportRequestAdError(AdConfig2 adzInfo, int errCode, String errMsg, double startTime) {
        if (!canReportRequestError) {
            return;
        }
        canReportRequestError = false;
        // The upType 23 report goes out only when the online parameter parses true, and it
        // defaults to false. Its backTime is clamped like the fill time; for example 450 s becomes
        // "300.0".
        boolean reportRequestError = TypeUtil.toBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if (reportRequestError) {
            String param = ReportClient.getInstance().getParam(getReportMap(adzInfo));
            param += "&upType=23";
            double s = System.currentTimeMillis() - startTime;
            s =  s / 1000;
            if (s < 0) {
                s = -1;
            }
            if (s > 300) {
                s = 300;
            }
            String backTime = String.format(Locale.US,"%.1f", s);
            param += "&backTime=" + backTime;

            DebugPanel.LogE("DAUAdsManagerAdmob admob平台 失败上报 backTime : " + backTime + " param : " + param);
            ReportClient.getInstance().reportSever(param);
            HashMap<String, Object> map = getReportMap(adzInfo);
            map.put("backTime", s);
            map.put("upType", 23);
            AdsEventReporter.getInstance().reportEventSever(map);

        }

        // The error event (index 7) has a separate switch in StatisticParams, independent of the
        // online parameter above.
        boolean canReportError = StatisticParams.getInstance().canReportError();
        if (!canReportError) {
            return;
        }
        adsOnNewEventError(7, adzInfo, errCode, errMsg);

    }

    /**
     * 展示  失败
     */
    protected boolean canReportShowError = false;
    /**
     * Reports at most one show error per successful fill, because reportRequestAdScucess arms the
     * flag and this method clears it.
     */
    public void reportShowAdAdError(AdConfig2 adzInfo, int errCode, String errMsg) {
        if (!canReportShowError) {
            return;
        }
        canReportShowError = false;
        adsOnNewEventError(8, adzInfo, errCode, errMsg);

    }

    /**
     * Armed by reportShowAd and cleared by reportVideoCompleted, so each show yields at most one
     * completion report.
     */
    protected boolean canReportVideoCompleted = false;

    /**
     * 视频播放完成
     */
    protected void reportVideoCompleted(AdConfig2 adzInfo) {
        // Sends upType 16 at most once per show. Only adzType 4 advances video_click_level, and
        // the event index 6 maps to the video-complete event name.
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        String param = ReportClient.getInstance().getParam(getReportMap(adzInfo));

        param += ReportClient.getInstance().getGameParam();
        param += "&upType=16";

        DebugPanel.LogDByDebug("DAUAdsManagerAdmob admob平台 视频播放完成上报 16 adzType : " + adzInfo.adzType);
        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> map = getReportMap(adzInfo);
        map.putAll(AdsEventReporter.getInstance().getGameParam());
        map.put("upType", 16);
        AdsEventReporter.getInstance().reportEventSever(map);

        if (adzInfo.adzType == 4) {
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }
        adsOnNewEvent(6, adzInfo);
    }

    /**
     * 单平台请求超时
     */
    public void reportReqOutAdFail(AdConfig2 adzInfo) {


        // upType 10, sent only from the splash failure path when the message is the timeout
        // marker.
        String param = ReportClient.getInstance().getParam(getReportMap(adzInfo));

        param += "&upType=10";
        DebugPanel.LogDByDebug("DAUAdsManagerAdmob 单平台超时 10 adzType : " + adzInfo.adzType);
        ReportClient.getInstance().reportSever(param);
        HashMap<String, Object> map = getReportMap(adzInfo);
        map.put("upType", 10);
        AdsEventReporter.getInstance().reportEventSever(map);
    }


    /**
     * 单广告位  总请求耗时
     */
    public void reportRotaRequestAdSuccess(AdConfig2 adzInfo, double startTime) {


        // upType 21 reports the total fill time of the slot with the same clamping as
        // reportRequestAdScucess. Unlike that method, a zero elapsed time is still sent as "0.0".
        double s = (System.currentTimeMillis() - startTime);
            s =  s / 1000;
        if (s < 0) {
            s = -1;
        }
        if (s > 300) {
            s = 300;
        }
        String backTime = String.format(Locale.US,"%.1f", s);
        String param = ReportClient.getInstance().getParam(getReportMap(adzInfo));

        param += "&upType=21";
        param += "&fillTime=" + backTime;
        DebugPanel.LogE("DAUAdsManagerAdmob 广告位 总请求 fillTime : " + backTime);
        DebugPanel.LogE("DAUAdsManagerAdmob 广告位 总请求耗时 21 adzType : " + adzInfo.adzType + " param : " + param);
        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> map = getReportMap(adzInfo);
        map.put("fillTime", s);
        map.put("upType", 21);
        AdsEventReporter.getInstance().reportEventSever(map);

    }


    /**
     * 总请求
     */
    public void reportRotaRequestAd(AdConfig2 adzInfo) {


        // upType 7 counts every slot request. The load callbacks send it on both fills and
        // failures, whichever adapter filled.
        String param = ReportClient.getInstance().getParam(getReportMap(adzInfo));

        param += "&upType=7";
        DebugPanel.LogDByDebug("DAUAdsManagerAdmob 广告位 总请求 7 adzType : " + adzInfo.adzType);
        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> map = getReportMap(adzInfo);
        map.put("upType", 7);
        AdsEventReporter.getInstance().reportEventSever(map);


    }

    /**
     * 总请求失败
     */
    public void reportRotaRequestAdFail(AdConfig2 adzInfo, double startTime) {

        // upType 9 with backTime. Here only the 300-second cap is applied to the elapsed seconds.
        double s = System.currentTimeMillis() - startTime;
        s =  s / 1000;
        if (s > 300) {
            s = 300;
        }
        String backTime = String.format(Locale.US,"%.1f", s);
        String param = ReportClient.getInstance().getParam(getReportMap(adzInfo));

        param += "&upType=9";
        param += "&backTime=" + backTime;


        DebugPanel.LogDByDebug("DAUAdsManagerAdmob 广告位 总失败 9 adzType : " + adzInfo.adzType);
        DebugPanel.LogE("广告位总请求失败111222 backTime : " + backTime);
        DebugPanel.LogE("广告位总请求失败111222 param : " + param);

        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> map = getReportMap(adzInfo);
        map.put("backTime", s);
        map.put("upType", 9);
        AdsEventReporter.getInstance().reportEventSever(map);

    }

    /**
     * Builds a new map on each call, so callers can add keys without touching other reports. It
     * holds the config's ids and reserved fields plus this adapter's platformId and sdkVer.
     */
    private HashMap<String, Object> getReportMap(AdConfig2 adzInfo) {
        HashMap<String, Object> parma = new HashMap<>();
        parma.put("adzType", adzInfo.adzType);

        parma.put("platformId", platformId);
        parma.put("adzId", adzInfo.adzId);
        parma.put("setId", adzInfo.setId);
        parma.put("flowGroupId", adzInfo.flowGroupId);
        parma.put("rotaId", adzInfo.rotaId);
        parma.put("adzReserved", adzInfo.adzReserved);
        parma.put("setReserved", adzInfo.setReserved);
        parma.put("flowGroupReserved", adzInfo.flowGroupReserved);
        parma.put("rotaReserved", adzInfo.rotaReserved);
        parma.put("sdkVer", 1.34);
        return parma;
    }

    /**
     * The six report forwarders below do nothing until the matching video config has been stored
     * by initVideo or initInsertVideo.
     */
    @Override
    public void reportVideoClick() {
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUVideoConfig);
    }

    @Override
    public void reportVideoRequest() {
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUVideoConfig);

    }


    @Override
    public void reportVideoBack() {
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformBack(mDAUVideoConfig);

    }

    @Override
    public void reportInsertVideoClick() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUInsertVideoConfig);
    }

    @Override
    public void reportInsertVideoRequest() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUInsertVideoConfig);

    }


    @Override
    public void reportInsertVideoBack() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformBack(mDAUInsertVideoConfig);
    }

    /**
     * Reuses initSplash to wire the manager, then starts a hot-splash load at once. splashCallback
     * will not show it on fill, because its config is the hot kind.
     */
    @Override
    public void initAndLoadHotSplash(ViewGroup viewGroup, SplashConfig dauAdzInfo, Context context, AdStatusListener listener) {
        DebugPanel.LogDByDebug("Admob initAndLoadHotSplash");
        initSplash(viewGroup, dauAdzInfo, context, listener);
        splashStartTime = System.currentTimeMillis();
        AdmobAppOpenAdManager.getInstance().loadHotSplash(dauAdzInfo.adzUnionIdVals);
    }


    /**
     * The upType 5 request report always goes out first, even when nothing is shown.
     * mDAUSplashconfig is dereferenced for it, so initSplash or initAndLoadHotSplash must have run
     * before.
     */
    @Override
    public boolean showHotSplash() {
        reportPlatformRequest(mDAUSplashconfig);
        boolean isShow = AdmobAppOpenAdManager.getInstance().showHotSplash();

        if (!isShow) {
            return false;
        }
        return true;
    }

    /**
     * Acts once per show. It stamps the close time that blocks new shows for 2 seconds, tells the
     * listener and schedules the next load 3 seconds out.
     */
    private void closeInter() {

        if (isInterClose) {
            return;
        }
        isInterClose = true;
        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialListener.onCloseAd();

        reloadCloseInters();
        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
            int closeTime = (int) (System.currentTimeMillis() / 1000 - intersShowTime);
            DebugPanel.LogDByDebug("Admob Interstitial Closed closeTime : " + closeTime);
            DebugPanel.LogDByDebug("Admob Interstitial Closed intersShowTime : " + intersShowTime);
            // For fills from the SDK's own adapter with a recorded show, it reports how long the
            // ad was open. For example, shown at 1000 s and closed at 1007 s gives 7. Zeroing the
            // show time stops a second report for the same show.
            if (intersShowTime != 0 && closeTime >= 0) {
                intersShowTime = 0;
                reportIntersClose(mDAUInterstitialConfig, closeTime);
            }
        }

        FullScreenViewManager.getInstance(mContext).removeFullScreenView();
    }

    /**
     * Game-play copy of closeInter. It writes the same mIntersCloseTime, so both slots are blocked
     * for 2 seconds, and it reloads through InterTimeDownRunnableGamePlay.
     */
    private void closeGamePlayInter() {

        if (isGamePlayInterClose) {
            return;
        }
        isGamePlayInterClose = true;
        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialGamePlayListener.onCloseAd();

        reloadCloseIntersGamePlay();
        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
            int closeTime = (int) (System.currentTimeMillis() / 1000 - gamePlayIntersShowTime);
            DebugPanel.LogDByDebug("Admob GamePlayInterstitial Closed closeTime : " + closeTime);
            DebugPanel.LogDByDebug("Admob GamePlayInterstitial Closed intersShowTime : " + gamePlayIntersShowTime);
            if (gamePlayIntersShowTime != 0 && closeTime >= 0) {
                gamePlayIntersShowTime = 0;
                reportIntersClose(mDAUInterstitialGamePlayConfig, closeTime);
            }
        }

        FullScreenViewManager.getInstance(mContext).removeFullScreenView();
    }


    /**
     * After a config refresh, it rebuilds the regular banner only when three things hold: the SDK
     * is initialised, a banner was set up before, and AdManager now returns a banner config of
     * union type 1 at index 0. The old AdView is detached and destroyed before initBanner makes a
     * new one, and then a load starts.
     */
    private void reSetBannerConfig() {

        if (!mMobileAdsInit) {
            return;
        }
        if (mDAUBannerConfig == null || mDAUBannerListener == null) {
            return;
        }
        BannerConfig dauAdzInfo = AdManager.getInstance().getBannerConfig(DAULocalConfig.ADS_TYPE_BANNER, 0);
        if (dauAdzInfo == null || dauAdzInfo.adzUnionType != 1) {
            return;
        }
        DebugPanel.LogDByDebug("admob reSetBannerConfig");
        mDAUBannerConfig = dauAdzInfo;
        if (mBanner != null) {
            ViewGroup parent = (ViewGroup) mBanner.getParent();
            if (parent != null) {
                parent.removeView(mBanner);
            }

            mBanner.destroy();
            mBanner = null;
        }
        initBanner(mDAUBannerConfig, mContext, mDAUBannerListener);
        loadBanner();
    }

    /**
     * Collapsible counterpart of reSetBannerConfig. It reads banner config index 1 and rebuilds
     * mCollaspBanner.
     */
    private void reSetCollaspBannerConfig() {

        if (!mMobileAdsInit) {
            return;
        }
        if (mDAUCollaspBannerConfig == null || mDAUCollaspBannerListener == null) {
            return;
        }
        BannerConfig dauAdzInfo = AdManager.getInstance().getBannerConfig(DAULocalConfig.ADS_TYPE_BANNER, 1);
        if (dauAdzInfo == null || dauAdzInfo.adzUnionType != 1) {
            return;
        }
        DebugPanel.LogDByDebug("admob reSetCollaspBannerConfig");
        mDAUCollaspBannerConfig = dauAdzInfo;
        if (mCollaspBanner != null) {
            ViewGroup parent = (ViewGroup) mCollaspBanner.getParent();
            if (parent != null) {
                parent.removeView(mCollaspBanner);
            }

            mCollaspBanner.destroy();
            mCollaspBanner = null;
        }
        initCollaspBanner(mDAUCollaspBannerConfig, mContext, mDAUCollaspBannerListener);
        loadCollaspBanner();
    }

    /**
     * The base class handles the new map first, then both banners are checked against AdManager
     * and rebuilt when their configs qualify.
     */
    @Override
    public void reSetConfig(Map<String, AdConfig2> adsConfigMap) {

        super.reSetConfig(adsConfigMap);
        reSetBannerConfig();
        reSetCollaspBannerConfig();
    }

    /**
     * Destroys and detaches the collapsible view and marks it unloaded. It then builds a new
     * AdView through initCollaspBanner and loads it 3 seconds later. mCollaspBanner must be
     * non-null, which hiddenBanner checks before calling.
     */
    private void closeCollaspBanner() {
        DebugPanel.LogDByDebug("mCollaspBanner广告关闭");
        ViewGroup parent = (ViewGroup) mCollaspBanner.getParent();
        DebugPanel.LogD("closeCollaspBanner parent : " + parent);

        mCollaspBanner.destroy();
        if(parent != null){
            parent.removeView(mCollaspBanner);
        }
        mCollaspBannerLoaded = false;
        initCollaspBanner(mDAUCollaspBannerConfig, mContext, mDAUCollaspBannerListener);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCollaspBanner();
            }
        }, 3 * 1000);
    }

    /**
     * Shared reload task for the main interstitial. It is posted 30 seconds after a failure or 3
     * seconds after a close, or run at once by showInterstitial. Because the same Runnable object
     * is always posted, removeCallbacks cancels every pending copy. It clears the waiting flag and
     * loads only when a pid and callback exist.
     */
    private Runnable InterTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            DebugPanel.LogDByDebug("InterTimeDownRunnable run");
            isInterWaitLoad = false;
            if (mInterPid != null && mInterAdLoadListener != null) {

                InterstitialAd.load(mContext, mInterPid, getInterRequest(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
                interStartTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * The delay argument is in milliseconds and is passed straight to postDelayed. The task goes
     * back through loadVideo, so config refresh and init gating still apply.
     */
    private void reloadVideoDelay(long seconeds) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugPanel.LogDByDebug("reloadVideoDelay  loadVideo: ");

                loadVideo();
            }
        }, seconeds);
    }

    private int reloadCount = 0;

    /**
     * Retries a failed video load. With network available, the first five failures retry after 5
     * seconds each, with reloadCount going 1 to 5. The sixth failure, or any failure while
     * offline, resets the count and waits 60 seconds. The count is not reset on success.
     */
    private void reloadVideoForFailed() {
        long delay = 60 * 1000;
        if (NetworkUtils.getInstance().isNetworkAvailable(mContext) && reloadCount < 5) {
            reloadCount++;
            delay = 5000;
        } else {
            reloadCount = 0;
        }
        reloadVideoDelay(delay);
    }

    private void reloadInsertVideoDelay(long seconeds) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugPanel.LogDByDebug("reloadInsertVideoDelay  initInsertVideo: ");

                loadInsertVideo();
            }
        }, seconeds);
    }

    private int reloadInsertCount = 0;

    /**
     * Same retry pattern as reloadVideoForFailed, with its own counter for the rewarded
     * interstitial.
     */
    private void reloadInsertVideoForFailed() {
        long delay = 60 * 1000;
        if (NetworkUtils.getInstance().isNetworkAvailable(mContext) && reloadInsertCount < 5) {
            reloadInsertCount++;
            delay = 5000;
        } else {
            reloadInsertCount = 0;
        }
        reloadInsertVideoDelay(delay);
    }

    /**
     * The post-close reload does not set isInterWaitLoad, so showInterstitial won't move it
     * forward during its 3 seconds.
     */
    private void reloadCloseInters() {

        mHandler.postDelayed(InterTimeDownRunnable, 3 * 1000);
    }

    private void reloadCloseIntersGamePlay() {

        mHandler.postDelayed(InterTimeDownRunnableGamePlay, 3 * 1000);
    }

    /**
     * Marks a retry as waiting before posting it 30 seconds out. The flag is what lets
     * showInterstitial run the retry at once.
     */
    private void reloadInters() {
        isInterWaitLoad = true;

        mHandler.postDelayed(InterTimeDownRunnable, DELAY_TIME);
    }

    private void reloadIntersGamePlay() {
        isInterGamePlayWaitLoad = true;

        mHandler.postDelayed(InterTimeDownRunnableGamePlay, DELAY_TIME);
    }

    /**
     * Game-play copy of InterTimeDownRunnable. It loads with the game-play pid, config and
     * callback, and clears isInterGamePlayWaitLoad.
     */
    private Runnable InterTimeDownRunnableGamePlay = new Runnable() {
        @Override
        public void run() {
            DebugPanel.LogDByDebug("InterTimeDownRunnableGamePlay run");
            isInterGamePlayWaitLoad = false;
            if (mGamePlayInterPid != null && mGamePlayInterAdLoadListener != null) {

                InterstitialAd.load(mContext, mGamePlayInterPid, getInterRequest(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                interGamePlayStartTime = System.currentTimeMillis();
            }
        }
    };

}
