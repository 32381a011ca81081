/*
 * Manages two AdMob app open ads through one shared instance: a launch splash loaded once under a
 * timeout, and a hot splash that is cached, reloaded after each show and retried after a minute on
 * failure. Callers set the listener and request, call initSplash with a config, then loadSplash or
 * loadHotSplash, and later showSplash or showHotSplash. On the launch path, mSplashBack is a
 * one-shot flag shared by the load callbacks and the timeout runnable, so only the first of
 * success, failure or timeout reaches the listener. Both paths share mContext, mHandler,
 * mAdRequest and the listener, and report elapsed times through BaseActivityHelper.onNewEvent.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jh.configmanager.DAULocalConfig;
import com.ads.utils.DebugPanel;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.act.WelcomeAct;

import java.util.HashMap;

import ads.config.holder.AdManager;
import ad.config.model.SplashConfig;

public class AdmobAppOpenAdManager {

    /**
     * Prefix put before every message passed to the debug panel by log.
     */
    private static String TAG = "AdmobAppOpenAdManager ";

    private AppOpenAd mAppOpenAd;

    /**
     * True once the launch request has been answered by load success, load failure, timeout or
     * setrequestTimeOut; startTimeOut resets it to false at the start of each launch load.
     */
    private boolean mSplashBack = false;
    private Context mContext;

    //超时时间s
    private int mRequestOutTime = 3;
    /**
     * Upper bound in seconds for mRequestOutTime, applied by setRequestOutTime.
     */
    private static final int SPLASH_MAX_REQUEST_TIME = 8;

    /**
     * Created on the main looper by initSplash; while it is null, no timeout or hot reload is ever
     * scheduled.
     */
    private Handler mHandler;
    //客户端请求时间
    private long mTime;

    static AdmobAppOpenAdManager instance;

    private AdRequest mAdRequest;
    private AppOpenSplashListener mAppOpenSplashListener;

    public SplashConfig mSplashConfig;

    /**
     * Maximum age of a cached hot ad in milliseconds: 4 × 3600 × 1000 = 14,400,000.
     */
    private static final int FOUR_HOUR_TIME = 4 * 60 * 60 * 1000;

    private AppOpenAd mHotAppOpenAd;
    public SplashConfig mHotSplashConfig;
    /**
     * Ad unit id remembered by loadHotSplash so the reload runnable can request again without a
     * caller.
     */
    private String mHotSplashPid;

    /**
     * Every method receives the config of the ad it concerns, so one listener can tell launch
     * events (mSplashConfig) from hot events (mHotSplashConfig).
     */
    public static interface AppOpenSplashListener{
        void onAdLoad(SplashConfig splashConfig);

        void onReceiveAdSuccess(SplashConfig splashConfig);
        void onReceiveAdFailed(SplashConfig splashConfig,String msg);
        void onShowAd(SplashConfig splashConfig);
        void onCloseAd(SplashConfig splashConfig);
        void onClickAd(SplashConfig splashConfig);
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static AdmobAppOpenAdManager getInstance(){
        if (instance == null) {
            synchronized (AdmobAppOpenAdManager.class) {
                if (instance == null) {
                    instance = new AdmobAppOpenAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces mContext and the Handler. A config with hotsplash == 1 fills only the hot
     * slot, so loadSplash still needs a separate call with a non-hot config.
     */
    public void initSplash(Context context,SplashConfig splashConfig){
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        if (splashConfig.hotsplash == 1){
            mHotSplashConfig = splashConfig;
        }else{
            mSplashConfig = splashConfig;
        }
    }

    public boolean loadSplash(String posID ){
        log("loadSplash start ");
        // The context must be an Activity because it is cast. On a false return, the listener
        // hears nothing and no timeout is started. setAdListener must be called first.
        if (mContext != null && !((Activity)mContext).isFinishing() && mSplashConfig != null && !TextUtils.isEmpty(posID)) {
            mAppOpenSplashListener.onAdLoad(mSplashConfig);
            // The timeout is armed before the load, so mSplashBack is already false when any
            // callback arrives.
            startTimeOut();
            // Start time for every elapsed value reported by the launch callbacks and the timeout.
            mTime = System.currentTimeMillis();
            log("loadSplash AppOpenAd.load ");
            AppOpenAd.load(mContext, posID, mAdRequest,getOrientation((Activity) mContext), splashLoadCallback);
            return true;
        }
        return false;
    }
    /**
     * Chooses the ad orientation from whether BaseActivityHelper reports the activity as portrait.
     */
    public static int getOrientation(Activity context) {
        int orientation;
        if (BaseActivityHelper.isPortrait(context)) {
            orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
        } else {
            orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    /**
     * Load callback for the launch splash ad.
     */

    AppOpenAd.AppOpenAdLoadCallback splashLoadCallback =
            new AppOpenAd.AppOpenAdLoadCallback() {

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    long time = System.currentTimeMillis() - mTime;
                    log("loadSplash onAppOpenAdLoaded time : " + time);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type","loaded");
                    map.put("value",time);
                    BaseActivityHelper.onNewEvent("ads_admob_splash_time",map);

                    // The request was already answered, usually by the timeout: the new ad is
                    // dropped and the context released, so showSplash does nothing.
                    if (mSplashBack) {
                        mContext = null;
                        return;
                    }
                    mSplashBack = true;

                    mAppOpenAd = ad;
                    if (mAppOpenSplashListener!=null)
                        mAppOpenSplashListener.onReceiveAdSuccess(mSplashConfig);

                    log("loadSplash 开屏 成功 ");
                    log("loadSplash onAppOpenAdLoaded appOpenAd : " + ad);

                    // Show callbacks are attached before showSplash can run; they read the current
                    // mSplashConfig when they fire.
                    ad.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            log("loadSplash onAdClicked");

                            if (mAppOpenSplashListener!=null)
                                mAppOpenSplashListener.onClickAd(mSplashConfig);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            log("loadSplash onAdDismissed");
                            // Clearing the context makes any later showSplash call a no-op and
                            // releases the activity.
                            mContext = null;
                            if (mAppOpenSplashListener!=null)
                                mAppOpenSplashListener.onCloseAd(mSplashConfig);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when ad fails to show.
                            long time = System.currentTimeMillis() - mTime;

                            log("loadSplash nAdFailedToShow adError : " + adError);
                            mContext = null;
                            if (mAppOpenSplashListener!=null)
                                mAppOpenSplashListener.onCloseAd(mSplashConfig);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("type","showfail");
                            map.put("value",time);
                            BaseActivityHelper.onNewEvent("ads_admob_splash_time",map);
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            log("loadSplash onAdImpression");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            long time = System.currentTimeMillis() - mTime;
                            log("loadSplash onAdShowed");
                            if (mAppOpenSplashListener!=null)
                                mAppOpenSplashListener.onShowAd(mSplashConfig);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("type","show");
                            map.put("value",time);
                            BaseActivityHelper.onNewEvent("ads_admob_splash_time",map);
                        }
                    });

                    // The map already sent as "loaded" is overwritten and sent again as "showad",
                    // with the same load time.
                    map.put("type","showad");
                    map.put("value",time);
                    BaseActivityHelper.onNewEvent("ads_admob_splash_time",map);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    long time = System.currentTimeMillis() - mTime;
                    // Handle the error.
                    log("loadSplash onAppOpenAdFailedToLoad time : " + time);
                    log("loadSplash onAppOpenAdFailedToLoad loadAdError : " + loadAdError);
                    // The context is dropped even when the failure arrives after the timeout, but
                    // the listener is told only if nothing answered first.
                    mContext = null;
                    if (mSplashBack) {
                        return;
                    }
                    mSplashBack = true;
                    if (mAppOpenSplashListener!=null)
                        mAppOpenSplashListener.onReceiveAdFailed(mSplashConfig,"onAppOpenAdLoaded 请求开屏失败") ;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type","failed");
                    map.put("value",time);
                    BaseActivityHelper.onNewEvent("ads_admob_splash_time",map);
                }
            };
    /** Shows the loaded splash ad when the current context is the welcome activity. */
    public void showSplash() {
        // Shows only when a launch ad is held and the context is still a WelcomeAct; otherwise the
        // call does nothing and reports nothing.
        if (mAppOpenAd != null && mContext != null
                && mContext instanceof WelcomeAct) {
            mAppOpenAd.show((Activity) mContext);
        }
    }


    /**
     * 设置广告请求回调事件接口
     * @param listener
     */
    public void setAdListener(AppOpenSplashListener listener) {
        mAppOpenSplashListener = listener;
    }

    /**
     * 设置广告参数
     * @param request
     */
    public void setRequest(AdRequest request){
        this.mAdRequest = request;
    }
    /**
     * Only the upper bound is enforced: 10 becomes 8 and 5 stays 5. Zero or negative values pass
     * through and make the timeout fire at once.
     */
    public void setRequestOutTime(int out_time) {
        if (out_time > SPLASH_MAX_REQUEST_TIME) {
            mRequestOutTime = SPLASH_MAX_REQUEST_TIME;
        }else
            mRequestOutTime = out_time;
    }
    /**
     * Marks the launch request as answered, so a later load result is discarded and a pending
     * timeout does nothing.
     */
    public void setrequestTimeOut(){
        mSplashBack = true;
    }
    /**
     * The delay is mRequestOutTime seconds times 1000, so 3 gives 3000 ms. The runnable is never
     * removed; after a result it returns early because mSplashBack is already true.
     */
    private void startTimeOut() {
        log("startTimeOut RequestOutTime: " + mRequestOutTime);
        mSplashBack = false;
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reports "splash_time_out" only if neither load callback answered within the
                    // delay.
                    if (!mSplashBack) {
                        mSplashBack = true;
                        log("request time out");

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("type","request");
                        long time = System.currentTimeMillis() - mTime;
                        map.put("value",time);
                        BaseActivityHelper.onNewEvent("ads_admob_splash_time",map);

                        if (mSplashConfig != null && mAppOpenSplashListener != null)
                            mAppOpenSplashListener.onReceiveAdFailed(mSplashConfig,"splash_time_out");
                    }
                }
            }, mRequestOutTime * 1000);
        }
    }



    /**
     * Silently skipped until loadHotSplash has stored an id and while a context exists; the load
     * result goes to hotSplashLoadCallback.
     */
    private void loadHotSplashAd(){
        if (mHotSplashPid == null || mContext == null)
            return;
        if (mAppOpenSplashListener!=null)
            mAppOpenSplashListener.onAdLoad(mHotSplashConfig);
        AppOpenAd.load(mContext, mHotSplashPid, mAdRequest,
                getOrientation((Activity) mContext), hotSplashLoadCallback);
    }
    /**
     * Moment of the last successful hot load, used by showHotSplash to reject ads older than four
     * hours.
     */
    private long mHotSplashLoadedTime = 0;
    AppOpenAd.AppOpenAdLoadCallback hotSplashLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            // Called when an app open ad has loaded.
            log("loadHotSplash onAdLoaded ");
            mHotSplashLoadedTime = System.currentTimeMillis();
            mHotAppOpenAd = ad;
            mHotAppOpenAd.setFullScreenContentCallback(hotFullScreenCallback);
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onReceiveAdSuccess(mHotSplashConfig);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Called when an app open ad has failed to load.
            log("loadHotSplash onAdFailedToLoad  : " + loadAdError);
            // Any pending reload is removed before a new one is posted, so repeated failures leave
            // at most one retry queued, 60 s later.
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.postDelayed(loadHotSplashRunnable, 60 * 1000);
            }
            if (mAppOpenSplashListener!=null)
                mAppOpenSplashListener.onReceiveAdFailed(mHotSplashConfig,"onAppOpenAdLoaded 请求热开屏失败") ;
        }
    };
    FullScreenContentCallback hotFullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad.
            log("loadHotSplash onAdClicked");

            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onClickAd(mHotSplashConfig);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            log("loadHotSplash onAdDismissed");
            // After the user closes the hot ad, a fresh one is requested at once, so the next
            // showHotSplash usually finds a cached ad.
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onCloseAd(mHotSplashConfig);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            log("loadHotSplash onAdFailedToShow");
            // A failed show is handled like a dismissal: the ad is replaced immediately.
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onCloseAd(mHotSplashConfig);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            log("loadHotSplash onAdShowed");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onShowAd(mHotSplashConfig);
            }
        }
    };
    /**
     * Drops the cached hot ad before reloading, so showHotSplash returns false until the new load
     * succeeds.
     */
    private Runnable loadHotSplashRunnable = new Runnable() {
        @Override
        public void run() {
            log("loadHotSplash loadAppOpenAdRunnable run");
            mHotAppOpenAd = null;
            loadHotSplashAd();
        }
    };
    /**
     * Needs a live Activity context from initSplash. If no hot config was set, one is fetched from
     * AdManager with argument 1; when that is also null, nothing is loaded.
     */
    public void loadHotSplash(String posId){
        log("loadHotSplash ");
        if (mContext != null && !((Activity)mContext).isFinishing()){
            if (mHotSplashConfig == null){
                mHotSplashConfig = AdManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH,1);
                log("loadHotSplash mHotSplashConfig: " + mHotSplashConfig);
                if (mHotSplashConfig == null)
                    return;
            }
            mHotSplashPid = posId;

            loadHotSplashAd();
        }
    }
    public boolean showHotSplash(){
        log("showHotSplash ");

        // Freshness check: an ad loaded 5 hours ago is 18,000,000 ms old, above 14,400,000, so it
        // is not shown and a reload is queued for 60 s later.
        if (mContext != null && mHotAppOpenAd != null &&
                (System.currentTimeMillis() - mHotSplashLoadedTime <= FOUR_HOUR_TIME)){
            // The hot ad is not cleared here; hotFullScreenCallback replaces it after dismissal or
            // show failure.
            mHotAppOpenAd.show((Activity) mContext);
            return true;
        }else {
            log("未缓存到广告");
            if (mHandler != null){
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.postDelayed(loadHotSplashRunnable, 60*1000);
            }
            return false;
        }
    }


    /**
     * All messages go to DebugPanel.LogDByDebug with the TAG prefix.
     */
    private void log(String content){
        DebugPanel.LogDByDebug(TAG + content);
    }
}
