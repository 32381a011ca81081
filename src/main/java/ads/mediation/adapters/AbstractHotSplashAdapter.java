/*
 * Base class for hot-splash ad adapters that gates each load, runs the platform request in a
 * GdprManager async task and turns the platform's callbacks into one result per request. handle()
 * starts startloadHotSplash(), which checks the activity, the minimum interval since the last
 * request, the stop flag and the daily cap. If all pass, it enters STATE_REQUEST, arms a timeout
 * and calls the subclass's startRequestAd(). Subclasses report back through the notify methods;
 * success and failure are posted to a main-thread Handler and accepted only while mState is still
 * STATE_REQUEST, so the first of success, failure or timeout wins. Each stage also bumps daily
 * counters in DailyNumCounter under keys built from the zone and platform ids.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ads.utils.DailyNumCounter;
import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;
import com.weltaria.common.utils.SharedPreferencesUtil;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ad.config.model.SplashConfig;
import ads.listener.BannerEventListener;
import ads.config.adapter.AdapterBase;

public abstract class AbstractHotSplashAdapter extends AdapterBase {
    protected BannerEventListener coreListener;
    protected ViewGroup rootView;
    /**
     * Main-looper handler that carries the request timeout and the delayed success and fail
     * deliveries; stopLoad() drops all of them at once.
     */
    private Handler mHandler;
    /**
     * Wall-clock ms at the start of the current request; it stays 0 until the first request, which
     * makes getFirstRequestDelayTime skip the interval check.
     */
    private long mFirstRequestTime = 0;
    /**
     * Minimum gap between requests in seconds (startloadHotSplash multiplies it by 1000); 0
     * disables the gap.
     */
    protected double mReqHotSplash = 0d;
    /**
     * Once stopLoad() sets it, nothing here clears it, so every later startloadHotSplash fails at
     * once.
     */
    private boolean mStopLoad = false;//是静止在加载

    /**
     * Preferences key for the last failed load time, stored as epoch seconds in an int.
     */
    private final static String KEY_FAILED_LOAD_TIME = "key_failed_load_hotSplash_time";

    /**
     * When true, the request interval is measured from the last stored failure instead of the last
     * request start; it is false here and subclasses may override it.
     */
    public boolean isFailedReload() {
        return false;
    }
    private boolean isHotSplashClose = false;
    /**
     * Armed for getReqOutTime() ms when a request starts; if no result has arrived by then it
     * marks the request failed and reports a timeout, without calling the listener or storing a
     * failure time.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            DebugPanel.LogDByDebug("TimeDownRunnable run inter : " + adPlatConfig.platId);
            if (mState != AdapterBase.STATE_REQUEST) {
                DebugPanel.LogD(getClass().getSimpleName() + "splash notifyRequestAdFail 已触发过回调，不重复接收");
                return;
            }
            mState = AdapterBase.STATE_FAIL;
            reportTimeOutFail();
        }
    };

    public AbstractHotSplashAdapter(ViewGroup rootView, Context ctx, SplashConfig adzConfig, PlatDistribConfig adPlatConfig,
                                    BannerEventListener listener) {
        this.ctx = ctx;
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        mHandler = new Handler(Looper.getMainLooper());
        coreListener = listener;
        // A nonzero getDelayReqTime() override takes precedence over the platform's reqInter; with
        // both at 0 the interval stays off.
        if (getDelayReqTime() != 0) {
            mReqHotSplash = getDelayReqTime();
        } else if (adPlatConfig.reqInter > 0) {
            mReqHotSplash = adPlatConfig.reqInter;
        }

    }


    public abstract boolean startRequestAd();

    @Override
    public abstract boolean isLoaded();

    @Override
    public abstract void startShowAd();


    @Override
    public boolean handle(int event) {
        startloadHotSplash();
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    public long getDelayReqTime() {
        return 0;
    }

    private boolean canRequstAd() {
        boolean canReq = DailyNumCounter.getInstance().canReqMaxNum(adPlatConfig, 2);

        return canReq;
    }


    @Override
    public void finish() {
        // Subclass cleanup runs before the listener is dropped; after that, every callback path
        // skips the null listener.
        onFinishClearCache();
        coreListener = null;
    }

    public abstract void onFinishClearCache();


    @Override
    public void notifyRequestAdSuccess() {
        // A result that arrives under 500 ms after the request is held for a full 500 ms, not the
        // remainder: a success at 200 ms is delivered at about 700 ms, while one at 600 ms is
        // posted with no delay.
        long time = 500;
        long delta = System.currentTimeMillis() - mFirstRequestTime;
        if (delta >= 500) {
            time = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, time);
    }

    @Override
    public void notifyRequestAdFail(String msg) {

        // Same 500 ms hold as notifyRequestAdSuccess, with delivery on the main thread.
        long time = 500;
        long delta = System.currentTimeMillis() - mFirstRequestTime;
        if (delta >= 500) {
            time = 0;
        }
        final String message = msg;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(message);
            }
        }, time);
    }

    /**
     * Reports a failed load, unless a result was already delivered for this request.
     *
     * @param msg
     */
    private void delayFail(String msg) {
        // A timeout, an earlier success or notifyCloseAd() moves mState off STATE_REQUEST, so a
        // late failure is only logged.
        if (mState != AdapterBase.STATE_REQUEST) {
            DebugPanel.LogD(this.getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
            return;
        }
        mState = AdapterBase.STATE_FAIL;
        // Cancels the pending timeout; if it ran later it would find STATE_FAIL and return.
        mHandler.removeCallbacks(TimeDownRunnable);

        DebugPanel.LogD(this.getClass().getSimpleName() + " notifyRequestAdFail:" + msg);
        reportRequestAdFail(msg);
        if (coreListener != null){
            coreListener.onReceiveAdFailed(this,msg);
        }
        // Records the failure time in preferences, which getFirstRequestDelayTime reads when
        // isFailedReload() is true.
        setLoadFail("fail");
    }

    private void delaySuccess() {
        // First result wins: a success after a timeout or failure is ignored.
        if (mState != AdapterBase.STATE_REQUEST) {
            DebugPanel.LogD(this.getClass().getSimpleName() + "inter notifyRequestAdSuccess 已触发过回调，不重复接收");
            return;
        }
        mState = AdapterBase.STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);

        DebugPanel.LogD(this.getClass().getSimpleName() + " notifyRequestAdSuccess");
        if (coreListener != null){
            coreListener.onReceiveAdSuccess(this);
        }
        // The success is reported only for cache requests, matching the reportRequestAd()
        // condition in startloadHotSplash.
        if (isCacheRequest()) {
            reportRequestAdScucess();
        }
        // Counts a fill under state 1.
        setNumCount(1);

    }

    /**
     * Returns the ms left before delay ms have passed since the reference time, or 0 when there is
     * no reference or the gap has passed. Example: last request at T, delay 30000, now T+10000
     * gives 20000, so startloadHotSplash refuses the load; at T+31000 it gives 0.
     */
    protected long getFirstRequestDelayTime(long delay) {
        long lastTime = mFirstRequestTime;

        if (isFailedReload()) {
            lastTime = getLastFailedTime();
        }
        long currTime = System.currentTimeMillis();
        // Zero means no earlier request or stored failure, so there is nothing to wait for.
        if (lastTime == 0) {
            return 0;
        }
        long time = lastTime + delay;
        if (time < currTime) {
            return 0;
        }
        DebugPanel.LogDByDebug("getFirstRequestDelayTime 间隔请求 ");
        return time - currTime;
    }

    private long getLastFailedTime() {
        long time = SharedPreferencesUtil.getInstance().getInt(KEY_FAILED_LOAD_TIME, 0);
        DebugPanel.LogDByDebug("getLastFailedTime failedTime : " + time);
        // The value is stored in seconds and converted back to ms so it can be compared with
        // currentTimeMillis().
        time = time * 1000;
        return time;
    }

    private void setLoadFail(String msg) {
        DebugPanel.LogDByDebug("setLoadFail  adapter: " + this);
        long failedTime = System.currentTimeMillis() / 1000;
        // Epoch seconds are cast to int so they fit the int preference.
        SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME, (int) failedTime);
        mState = AdapterBase.STATE_FAIL;
    }



    @Override
    public void notifyShowAd() {
        DebugPanel.LogD(this.getClass().getSimpleName() + " notifyShowAd");
        // isTimeOut comes from AdapterBase; a show after a timeout is neither counted nor
        // reported.
        if(isTimeOut){
            return;
        }
        notifyShowAd(null,0);
    }



    @Override
    public void notifyShowAdError(int event,String msg) {
        reportShowAdError(event, msg);
    }


    @Override
    public void notifyClickAd() {
        DebugPanel.LogD(this.getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null){
            coreListener.onClickAd(this);
        }
        setNumCount(3);
    }

    public void notifyCloseAd() {
        DebugPanel.LogD(this.getClass().getSimpleName() + " notifyCloseAd");
        // Returns to STATE_START so the next handle() can load again; any result still pending for
        // an earlier request is then ignored by the state guards.
        mState = AdapterBase.STATE_START;
        if (coreListener != null){
            coreListener.onCloseAd(this);
        }
    }


    @Override
    public Double getShowNumPercent() {
        DebugPanel.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Divides today's show count for this zone and platform (the state 2 key) by the
        // platform's configured percent.
        return DailyNumCounter.getInstance().getNumCount(
                adzConfig.adzId + "_" + adPlatConfig.platId + "_2")
                / (adPlatConfig.percent);
    }


    @Override
    public void stopLoad() {
        mStopLoad = true;
        // Clears every pending task on this handler, including the timeout and any held success or
        // failure delivery, so those results are never delivered.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * State codes used in this class are 0 request, 1 fill, 2 show and 3 click. Per-platform keys
     * are counted for shows always, and for other states only when the platform's timesLimit is
     * set and not "0,0,0,0"; the zone-wide key needs such a zone timesLimit. Example: zone 7,
     * platform 116, state 2 increments "7_116_2" and "2_116_2".
     */
    private void setNumCount(int state) {
        if (state == 2 || (adPlatConfig.timesLimit != null
                && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0"))) {
            DailyNumCounter.getInstance().setNumCount(
                    adzConfig.adzId + "_" + adPlatConfig.platId + "_" + state);
            DailyNumCounter.getInstance().setNumCount(
                    "2_" + adPlatConfig.platId + "_" + state);
        }
        if (adzConfig.timesLimit != null && !TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
            DailyNumCounter.getInstance().setNumCount("2_" + adzConfig.adzId + "_"
                    + "all_" + state);
        }

        // Platform 521 also keeps a separate show counter.
        if (adPlatConfig.platId == 521 && state == 2) {
            DailyNumCounter.getInstance().setNumCount("1_521_show");
        }
    }


    public double getCountDown() {
        // A negative countdown falls back to 5.
        double downTime = ((InterstitialConfig) adzConfig).countDown;
        if (downTime < 0) {
            downTime = 5;
        }
        return downTime;
    }

    public void startloadHotSplash() {

        // Each gate below that fails leaves STATE_FAIL without calling the listener or storing a
        // failure time.
        mState = AdapterBase.STATE_START;
        if(ctx == null || ((Activity)ctx).isFinishing()){
            mState = AdapterBase.STATE_FAIL;
            return;
        }
        // Example: with mReqHotSplash at 30 and the last request 10 s ago, 20000 ms remain, so the
        // load is refused.
        if (mReqHotSplash > 0 && getFirstRequestDelayTime((long) (mReqHotSplash * 1000)) > 0) {
            mState = AdapterBase.STATE_FAIL;
            return;
        }
        if (mStopLoad) {
            mState = AdapterBase.STATE_FAIL;
            return;
        }
        if (!canRequstAd()) {
            mState = AdapterBase.STATE_FAIL;
            return;
        }
        // The timestamp is taken only after every gate passes, so refused attempts do not restart
        // the interval.
        mFirstRequestTime = System.currentTimeMillis();
        mState = AdapterBase.STATE_REQUEST;
        // The timeout is armed before the subclass request, so it covers the whole platform call.
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());

        // A false return from startRequestAd() means the subclass could not start, so the timeout
        // is cancelled and the state set to failed without a listener callback.
        GdprManager.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                if (startRequestAd()) {
                    if(isCacheRequest()){
                        reportRequestAd();
                    }
                    setNumCount(0);
                    return;
                } else {
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = AdapterBase.STATE_FAIL;
                }
            }
        });
    }


    /**
     * Central show path: counts state 2, reports the ad name and index, then tells the listener;
     * notifyShowAd() passes null and 0.
     */
    public void notifyShowAd(String adName, int index) {
        DebugPanel.LogD(this.getClass().getSimpleName() + " notifyShowAd");
        setNumCount(2);
        reportShowAd(adName, index);
        if (coreListener != null){
            coreListener.onShowAd(this);
        }
    }
}
