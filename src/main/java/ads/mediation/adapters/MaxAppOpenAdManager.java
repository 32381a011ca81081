/*
 * Singleton that loads and shows AppLovin MAX app-open ads in two modes: a cold splash with a
 * timeout, and a hot splash that reloads itself. initSplash must run first, because it sets the
 * main-thread Handler and the Activity context used by loads, timeouts and reloads. Cold loads go
 * through SplashAdListener and race a delayed timeout runnable. The shared mLoadCallBackFlag lets
 * only the first of load success, load failure or timeout reach the SplashEventListener. Hot loads
 * go through HotSplashAdListener, which schedules loadHotSplashRunnable after a hide, a display
 * failure or a load failure. Both modes share one MaxAppOpenAd field and send revenue to one
 * RevenueListener.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import com.ads.utils.DebugPanel;

public class MaxAppOpenAdManager {
    private static final String TAG = "MaxAppOpenAdManager ";
    /**
     * volatile makes the instance published by getInstance visible to other threads once it is
     * constructed.
     */
    private static volatile MaxAppOpenAdManager instance;
    private SplashEventListener mAppOpenSplashListener;
    private RevenueListener mRevenueListener;

    private MaxAppOpenAd mAppOpenAd;
    private Context mContext;
    /**
     * The value is in seconds and is capped at SPLASH_MAX_REQUEST_TIME by setRequestOutTime.
     */
    private int mRequestOutTime = 3;//默认三秒超时
    /**
     * The timeout runnable, setLoadTimeOut and SplashAdListener all set it. Whichever sets it
     * first decides the single outcome the cold splash listener sees.
     */
    private boolean mLoadCallBackFlag = false;//接口全部回调时设置true
    private Handler mHandler;
    /**
     * This is the last id given to loadHotSplash, which the reload runnable reuses.
     */
    private String mHotSplashPid;

    /**
     * showHotSplash and HotSplashAdListener post this runnable. Each post is preceded by
     * removeCallbacks, which keeps at most one reload pending.
     */
    private Runnable loadHotSplashRunnable = new Runnable() {
        @Override
        public void run() {
            log("loadHotSplash loadAppOpenAdRunnable run");
            mLoadCallBackFlag = false;
            if (mHotSplashPid != null)
                loadAd(mHotSplashPid, HotSplashAdListener);
        }
    };
    private static final int SPLASH_MAX_REQUEST_TIME = 8;

    private MaxAppOpenAdManager() {
    }

    public static MaxAppOpenAdManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer one from each constructing an
        // instance.
        if (instance == null) {
            synchronized (MaxAppOpenAdManager.class) {
                if (instance == null) {
                    instance = new MaxAppOpenAdManager();
                }
            }
        }
        return instance;
    }

    /*
     * 初始化设置
     * */
    public void initSplash(Context context) {
        log("init splash");
        // Without this Handler no timeout is scheduled and no hot reload is posted.
        mHandler = new Handler(Looper.getMainLooper());
        // This must be an Activity, since loadSplash and loadHotSplash cast it.
        mContext = context;
    }

    /*
     * 开屏加载
     */
    public boolean loadSplash(String splashId) {
        // The cold splash listener nulls mContext after a hide, a load failure, a display failure
        // or a late load. Once that happens, loadSplash returns false until initSplash is called
        // again.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return false;
        }
        boolean isEmpty = TextUtils.isEmpty(splashId);

        if (isEmpty) return false;

        log("load Splash");
        // The timer starts before the load so the timeout covers the whole request.
        startTimeOutListener();

        loadAd(splashId, SplashAdListener);

        return true;
    }


    public void loadHotSplash(String splashId) {
        log("loadHotSplash");
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        mHotSplashPid = splashId;
        if (mHotSplashPid == null) {
            return;
        }
        loadAd(mHotSplashPid, HotSplashAdListener);
    }

    /*
     * 超时时间设置
     */
    public void setRequestOutTime(int timeSec) {
        // Only the upper bound is enforced: 12 becomes 8, while 5, 0 or a negative value are
        // stored unchanged.
        if (timeSec > SPLASH_MAX_REQUEST_TIME)
            timeSec = SPLASH_MAX_REQUEST_TIME;

        mRequestOutTime = timeSec;
    }

    /*
     * 填充失败，超时调用。主动放弃开屏
     */
    public void setLoadTimeOut() {
        // Marks the cold load as settled, so a later success or timeout is not forwarded to the
        // listener.
        mLoadCallBackFlag = true;
    }

    /**
     * The delay is mRequestOutTime * 1000 ms, so 3 gives 3000 ms. If nothing has set the flag by
     * then, the listener gets onAdLoadFailed with a null id and code 1. The runnable is never
     * removed; only the flag check keeps it silent after a real outcome.
     */
    private void startTimeOutListener() {
        log("startTimeOutDetection RequestOutTime: " + mRequestOutTime);
        mLoadCallBackFlag = false;
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mLoadCallBackFlag) {
                        mLoadCallBackFlag = true;
                        log("request time out");

                        if (mAppOpenSplashListener != null)
                            mAppOpenSplashListener.onAdLoadFailed(null, 1, "splash request timeout");
                    }
                }
            }, mRequestOutTime * 1000);
        }
    }


    /*
     * 显示
     */
    public void showSplash() {
        // The cold show schedules no reload when the ad is not ready, unlike showHotSplash.
        showAdIfReady();
    }


    public void setAdListener(SplashEventListener appOpenSplashListener) {
        mAppOpenSplashListener = appOpenSplashListener;
    }

    /**
     * 设置收益回调
     */
    public void setRevenueListener(RevenueListener revenueListener) {
        mRevenueListener = revenueListener;
    }

    public boolean showHotSplash() {
        log("showHotSplash ");
        boolean isSuccess = false;
        // With no context the show is not attempted and counts as a failure.
        if (mContext != null) {
            isSuccess = showAdIfReady();
        }
        if (!isSuccess) {
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                // On failure, any pending reload is replaced by one 60 seconds later.
                mHandler.postDelayed(loadHotSplashRunnable, 1000 * 60L);
            }
        }
        return isSuccess;
    }

    private boolean showAdIfReady() {
        if (adIsReady()) {
            log("splash start show");

            mAppOpenAd.showAd();
            return true;
        } else {
            log("splash is not ready");

            return false;
        }
    }

    private boolean adIsReady() {
        // The SDK must be initialised, and the current ad object must exist and report ready.
        return AppLovinSdk.getInstance(mContext).isInitialized() && mAppOpenAd != null && mAppOpenAd.isReady();
    }

    private void loadAd(String splashId, MaxAdListener adListener) {
        log("loadAd");

        // Each load replaces the shared ad object, so a hot load drops a cold ad and the reverse.
        // The listener passed in decides which callback set handles the new ad.
        mAppOpenAd = new MaxAppOpenAd(splashId, mContext);
        mAppOpenAd.setListener(adListener);
        mAppOpenAd.setRevenueListener(maxRevenueListener);
        mAppOpenAd.loadAd();
    }


    /**
     * Cold splash callbacks. Several of them clear mContext, which makes the cold splash
     * single-use until initSplash runs again.
     */
    private MaxAdListener SplashAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log("Splash onAdLoaded ");
            // A load that arrives after the timeout or setLoadTimeOut is not reported; instead
            // mContext is cleared.
            if (!mLoadCallBackFlag) {
                mLoadCallBackFlag = true;
                if (mAppOpenSplashListener != null)
                    mAppOpenSplashListener.onAdLoaded(ad);
            } else {
                //开屏已超时，不展示
                mContext = null;
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("Splash onAdDisplayed ");
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onAdDisplayed(ad);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("Splash onAdHidden ");
            mContext = null;
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onAdHidden(ad);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("Splash onAdClicked ");
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onAdClicked(ad);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError ex) {
            log("Splash onAdLoadFailed " + "errorCode: " + ex.getCode() + "errorMsg: " + ex.getMessage());
            // The context is cleared even when the failure arrives after the timeout has already
            // been reported.
            mContext = null;
            if (!mLoadCallBackFlag) {
                mLoadCallBackFlag = true;
                if (mAppOpenSplashListener != null)
                    mAppOpenSplashListener.onAdLoadFailed(adUnitId, ex.getCode(), ex.getMessage());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError ex) {
            log("Splash onAdDisplayFailed ");
            mContext = null;
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onAdDisplayFailed(ad, ex.getCode(), ex.getMessage());
        }
    };

    /**
     * Hot splash callbacks go to the same SplashEventListener but skip the flag, so every outcome
     * is forwarded.
     */
    private MaxAdListener HotSplashAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log("HotSplash onAdLoaded ");
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onAdLoaded(ad);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("HotSplash onAdDisplayed ");
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onAdDisplayed(ad);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("HotSplash onAdHidden ");
            // After the ad closes, a reload is posted at once so the next hot splash can be ready.
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onAdHidden(ad);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("HotSplash onAdClicked ");
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onAdClicked(ad);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError ex) {
            log("HotSplash onAdLoadFailed " + "errorCode: " + ex.getCode() + "errorMsg: " + ex.getMessage());
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                // After a failed load, a retry runs 60 seconds later, the same delay showHotSplash
                // uses.
                mHandler.postDelayed(loadHotSplashRunnable, 60000L);
            }
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onAdLoadFailed(adUnitId, ex.getCode(), ex.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError ex) {
            log("HotSplash onAdDisplayFailed ");
            if (mHandler != null) {
                // A display failure triggers an immediate reload rather than a delayed one.
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onAdDisplayFailed(ad, ex.getCode(), ex.getMessage());
        }
    };

    // 开屏回调
    public interface SplashEventListener {
        /*
         * 开屏请求接口回调
         * 回调该方法时至表示开屏拉取接口成功,
         */
        void onAdLoaded(MaxAd ad);

        /**
         * 展示时回调
         */
        void onAdDisplayed(MaxAd ad);

        /**
         * 开屏被发现点击时回调
         */
        void onAdClicked(MaxAd ad);

        /**
         * 开屏展示失败
         */
        void onAdDisplayFailed(MaxAd ad, int errorCode, String msg);

        /**
         * 开屏被关闭时回调
         */
        void onAdHidden(MaxAd ad);

        /**
         * 开屏请求失败
         */
        void onAdLoadFailed(String placeId, int errorCode, String msg);

    }

    public interface RevenueListener {
        void onAdRevenuePaid(MaxAd ad);
    }

    /**
     * loadAd attaches this listener to every ad, so cold and hot revenue both reach the one
     * RevenueListener, and nothing is forwarded while that listener is null.
     */
    MaxAdRevenueListener maxRevenueListener = new MaxAdRevenueListener() {

        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid ");
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(maxAd);
            }
        }
    };

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }

}
