/*
 * Runs one interstitial ad request at a time: it gates, times out and reports the request, then
 * passes the result to a listener. startloadInter checks a stop flag, a minimum interval since the
 * last request or stored failure, and a daily cap. It then enters STATE_REQUEST, arms a timeout on
 * the Handler and runs the subclass's startRequestAd on an async task. Subclasses report back
 * through notifyRequestAdSuccess or notifyRequestAdFail, which post to the Handler and settle only
 * while the state is still STATE_REQUEST, so the first of success, failure or timeout wins. Show,
 * click and close notifications update daily counters, send reports and call the listener.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ads.utils.DailyNumCounter;
import com.ads.utils.DebugPanel;
import com.ads.utils.FullScreenViewManager;
import com.ads.utils.GdprManager;
import com.weltaria.common.utils.SharedPreferencesUtil;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;
import ads.config.adapter.AdapterBase;

public abstract class BaseInterstitialAdapter extends AdapterBase {
    /**
     * Preferences key for the last failure time in whole seconds. The key is a constant, so every
     * adapter of this class reads and writes the same value.
     */
    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_inter_time";
    /**
     * Set by delaySuccess and cleared by the first reported show, so a show is reported at most
     * once per successful load.
     */
    private boolean canReportShow = false;//控制进行上报缓存计费和展示代码位
    /**
     * Seconds since the epoch of the last reported show. 0 means none is pending, so notifyCloseAd
     * skips the close report.
     */
    private long intersShowTime = 0;
    protected boolean isInterClose;

    //请求广告时conf延迟
    protected double mReqInter = 0;//间隔加载
    /**
     * The timeout and the posted success and failure settlements all run on this Handler, so they
     * are handled one after another.
     */
    private Handler mHandler;
    /**
     * Only the constructor sets this false. Once stopLoad sets it, every later startloadInter ends
     * in STATE_FAIL without requesting.
     */
    private boolean mStopLoad = false;   // 停止加载

    protected InterstitialEventListener coreListener;//核心逻辑Listener


    public BaseInterstitialAdapter(Context context, InterstitialConfig adzConfig, PlatDistribConfig adPlatConfig,
                                   InterstitialEventListener coreListener) {
        this.ctx = context;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;

        mHandler = new Handler();
        mStopLoad = false;

        // A nonzero getDelayReqTime overrides reqInter, and a reqInter of 0 or less leaves
        // mReqInter at 0, which disables the interval check; e.g. overrides 0 and reqInter 30 give
        // a 30-second gap.
        if (getDelayReqTime() != 0) {
            mReqInter = getDelayReqTime();
        } else if (adPlatConfig.reqInter > 0) {
            mReqInter = adPlatConfig.reqInter ;
        }
    }

    private boolean canRequstAd() {

        // The request cap and its counts live in the shared DailyNumCounter, not in this class.
        boolean canrequest = DailyNumCounter.getInstance().canReqMaxNum(adPlatConfig, 1) ;
        return canrequest ;
    }

    private Runnable TimeDownRunnable = new Runnable() {

        @Override
        public void run() {
            DebugPanel.LogDByDebug("TimeDownRunnable run inter : " + adPlatConfig.platId);
            // Fires after getReqOutTime. If a success or failure already moved the state off
            // STATE_REQUEST, the timeout is dropped; otherwise it stores a failure time, reports a
            // timeout and tells the listener.
            if (mState != STATE_REQUEST) {
                DebugPanel.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail \u5df2\u89e6\u53d1\u8fc7\u56de\u8c03\uff0c\u4e0d\u91cd\u590d\u63a5\u6536");
                return;
            }
            String failMsg = "time out";
            setLoadFail(failMsg);
            reportTimeOutFail();
            // Reads the field once, so the null check and the call use the same reference even if
            // finish clears it.
            InterstitialEventListener listener = coreListener;
            if (listener != null) {
                listener.onReceiveAdFailed(BaseInterstitialAdapter.this, failMsg);
            }
        }
    };

    private void delayFail(String msg) {
        if (mState != STATE_REQUEST) {
            DebugPanel.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail \u5df2\u89e6\u53d1\u8fc7\u56de\u8c03\uff0c\u4e0d\u91cd\u590d\u63a5\u6536");
            return;
        }
        // The state changes first so that a later timeout or a duplicate callback is dropped by
        // the guard. Removing TimeDownRunnable keeps the timeout from reporting a second failure.
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);
        DebugPanel.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + msg);
        reportRequestAdFail(msg);
        InterstitialEventListener listener = coreListener;
        if (listener != null) {
            listener.onReceiveAdFailed(BaseInterstitialAdapter.this, msg);
        }
        // Stores the failure time that getFirstRequestDelayTime reads when isFailedReload is true.
        setLoadFail("fail");
    }

    private void delaySuccess() {
        if (mState != STATE_REQUEST) {
            DebugPanel.LogD(getClass().getSimpleName() + "inter notifyRequestAdSuccess \u5df2\u89e6\u53d1\u8fc7\u56de\u8c03\uff0c\u4e0d\u91cd\u590d\u63a5\u6536");
            return;
        }
        mState = STATE_SUCCESS;
        //取消请求超时
        mHandler.removeCallbacks(TimeDownRunnable);
        DebugPanel.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        InterstitialEventListener listener = coreListener;
        if (listener != null) {
            listener.onReceiveAdSuccess(BaseInterstitialAdapter.this);
        }

        // Request success is reported only for cache requests, matching the reportRequestAd call
        // in startloadInter.
        if (isCacheRequest()) {
            reportRequestAdScucess();
        }
        canReportShow = true;
        // Type 1 counts a filled request.
        setNumCount(1);
    }

    /**
     * Returns the milliseconds left before the interval passes, or 0 if no time is recorded or the
     * interval has elapsed; e.g. last 10,000, delay 30,000, now 25,000 gives 15,000, so
     * startloadInter gives up.
     */
    protected long getFirstRequestDelayTime(long delayTime) {
        // 未设置时间间隔，不需要延时加载
        long lastTime = mFirstRequestTime;
        if (isFailedReload()) {
            lastTime = getLastFailedTime();//检查是否有延时加载信息
        }
        long currentTime = System.currentTimeMillis();
        if (lastTime == 0) {
            return 0;
        } else if (lastTime + delayTime < currentTime) {
            return 0;
        } else {
            DebugPanel.LogDByDebug("getFirstRequestDelayTime \u95f4\u9694\u8bf7\u6c42 ");
            return lastTime + delayTime - currentTime;
        }
    }

    public boolean reLoadByConfigChang() {
        return false;
    }

    /**
     * When true, the interval is measured from the stored failure time instead of the last request
     * start.
     */
    public boolean isFailedReload() {
        return false;
    }

    /**
     * Read once in the constructor, in seconds. A nonzero value replaces the platform's reqInter.
     */
    public long getDelayReqTime() {
        return 0;
    }

    private long getLastFailedTime() {
        int failedTime = SharedPreferencesUtil.getInstance().getInt(KEY_FAILED_LOAD_TIME, 0);
        DebugPanel.LogDByDebug("getLastFailedTime failedTime : " + failedTime);
        // Stored as int seconds and converted to milliseconds. 0 means no failure is saved, so no
        // delay applies.
        return (long) failedTime * 1000;
    }

    private void setLoadFail(String msg) {
        DebugPanel.LogDByDebug("setLoadFail " + " adapter: " + this);
        long fiailedTime = System.currentTimeMillis() / 1000 ;
        SharedPreferencesUtil.getInstance().setInt( KEY_FAILED_LOAD_TIME, (int) fiailedTime);

        mState = STATE_FAIL;
    }

    /**
     * 停止加载
     */
    @Override
    public void stopLoad() {
        // Passing null removes the pending timeout and any queued settlement, so the current state
        // stays as it is.
        mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    public double getCountDown( ) {
        double val = ((InterstitialConfig)adzConfig).countDown;
        // A negative countDown falls back to 5, while 0 is returned unchanged.
        return  val < 0 ? 5 : val ;
    }



    @Override
    public abstract void startShowAd();

    @Override
    public void onShowDelay() {
    }

    //启动requestAd定时器
    @Override
    public boolean handle(int msg) {
        // Any message value starts a load.
        startloadInter();
        return false;
    }

    public boolean isLoadFaile() {
        return mState == STATE_FAIL;
    }

    //销毁广告
    @Override
    public void finish() {
        // The subclass clears its cached ad first. Once coreListener is null, later notifications
        // still report but skip the listener.
        onFinishClearCache();
        coreListener = null;
    }

    //生命周期
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract boolean isLoaded();

    //是否真实请求到广告
    public abstract boolean startRequestAd();

    public abstract void onFinishClearCache();


    /**
     * Each early return leaves STATE_FAIL without calling the listener, so callers can see it only
     * through isLoadFaile.
     */
    public void startloadInter() {
        mState = STATE_START;
        if (this.mStopLoad) {

            mState = STATE_FAIL ;
            return;
        }

        //检查请求间隔
        if (mReqInter > 0) {
            // Seconds become milliseconds before truncation, so 1.5 gives 1500.
            long delayTime = getFirstRequestDelayTime((long) (mReqInter * 1000));
            if (delayTime > 0) {
                mState = STATE_FAIL;
                return;
            }
        }

        //检查ad没有加载次数 超过 了ads 中的次配置
        if (!canRequstAd()) {
            mState = STATE_FAIL ;
            return;
        }

        //重置首次加载时间
        mFirstRequestTime = System.currentTimeMillis();
        //状态标记为请求中
        mState = STATE_REQUEST;
        //设置超时回调
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        //开启异步线程请求广告
        GdprManager.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                // Runs on the async task. False means nothing was requested, so the timeout is
                // cancelled and the state fails without a listener call.
                boolean ret = startRequestAd();
                if (ret) {
                    if (isCacheRequest()) {
                        reportRequestAd();

                    }
                    // Type 0 counts a request that was actually sent.
                    setNumCount(0);
                } else {
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
                }
            }
        });
    }

    /**
     * The types used here are 0 for request, 1 for fill, 2 for show and 3 for click. For adzId 12,
     * platId 7 and type 2, the keys are "12_7_2" and "1_7_2", plus "1_12_all_2" when the slot has
     * a non-default timesLimit.
     */
    private void setNumCount(int type) {
        //单个广告位(timesLimit为空或者"0,0,0,0"时不记录，展示除外)和“1_adzId_all”的(为空或者"0,0,0,0"时不记录)
        if (type == 2
                || (adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0"))) {
            DailyNumCounter.getInstance().setNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_" + type);
            DailyNumCounter.getInstance().setNumCount(1 + "_" + adPlatConfig.platId + "_" + type);
        }

        if (adzConfig.timesLimit != null && !TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
            DailyNumCounter.getInstance().setNumCount(1 + "_" + adzConfig.adzId + "_" + "all" + "_" + type);
        }

        if (adPlatConfig.platId == 521 && type == 2) {
            DailyNumCounter.getInstance().setNumCount("1_521_show");
        }
    }
    //----------------------------------------------------------------//
    private long mFirstRequestTime;

    @Override
    public int getAdPlatId() {
        return adPlatConfig.platId;
    }


    @Override
    public double getAdPriorityPercent() {
        // Priority and percent are scaled by 100, and platId/1e6 breaks ties; e.g. priority 2,
        // percent 0.5 and platId 7 give 250.000007.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100.0 + adPlatConfig.platId / 1E06;
    }

    @Override
    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    @Override
    public double getAdPercent() {
        return adPlatConfig.percent;
    }

    @Override
    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    @Override
    public Double getShowNumPercent() {
        DebugPanel.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Today's show count divided by percent, so 30 shows at percent 0.5 give 60.
        return DailyNumCounter.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2")
                / adPlatConfig.percent;
    }

    //----------------------------------------------------------------//
    public void notifyShowAd(String arg,int platid) {
        DebugPanel.LogD(getClass().getSimpleName() + " notifyShowAd");
        // Shows are counted on every call, even when the report is suppressed because
        // canReportShow is false.
        setNumCount(2);
        if (!canReportShow) {
            return;
        }
        canReportShow = false;
        // Kept for notifyCloseAd to work out how long the ad was shown.
        intersShowTime = System.currentTimeMillis() / 1000;
        reportShowAd(arg,platid);

        InterstitialEventListener listener = coreListener;
        if (listener != null) {
            listener.onShowAd(BaseInterstitialAdapter.this);
        }
    }

    @Override
    public void notifyShowAd() {
        // Passes a null arg and a platid of 0 straight through to reportShowAd.
        notifyShowAd(null,0);
    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }

    @Override
    public void notifyClickAd() {
        DebugPanel.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        InterstitialEventListener listener = coreListener;
        if (listener != null) {
            listener.onClickAd(BaseInterstitialAdapter.this);
        }
        setNumCount(3);
    }

    //添加全屏瞄点，触摸关闭时通知关闭广告
    @Override
    public void addFullScreenView() {
        // Reset so that whichever close comes first, the overlay touch or the ad's own callback,
        // is the only one handled.
        isInterClose = false;
        FullScreenViewManager.getInstance(ctx).addFullScreenView(new FullScreenViewManager.OnTouchCloseListener() {
            @Override
            public void onTouchCloseAd() {
                notifyCloseAd();
            }
        });
    }

    public void notifyCloseAd() {
        //如果已经关闭全屏瞄点，则不再重复关闭
        if (isInterClose)
            return;
        isInterClose  = true;
        FullScreenViewManager.getInstance(ctx).removeFullScreenView();
        DebugPanel.LogD(getClass().getSimpleName() + "playinters: " + ((InterstitialConfig)adzConfig).playinters);
        //通知AdConfig关闭广告
        int closeTime = (int) (System.currentTimeMillis() / 1000 - intersShowTime);
        DebugPanel.LogD(getClass().getSimpleName() + " closeTime : " + closeTime);
        DebugPanel.LogD(getClass().getSimpleName() + " intersShowTime : " + intersShowTime);
        if (intersShowTime != 0 && closeTime >= 0) {
            intersShowTime = 0;
            reportIntersClose(closeTime);
        }
        //关闭是广告播放完成了
        mState = STATE_START;
        DebugPanel.LogD(getClass().getSimpleName() + " notifyCloseAd");
        InterstitialEventListener listener = coreListener;
        if (listener != null) {
            listener.onCloseAd(BaseInterstitialAdapter.this);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        // A failure within 500 ms of the request start is held for 500 ms; e.g. at 120 ms,
        // delayFail runs 500 ms later. Later failures post with no delay, and both cases settle on
        // the Handler.
        long diffTime = System.currentTimeMillis() - mFirstRequestTime;
        long delayTime;
        if (diffTime >= 500) {
            delayTime = 0;
        } else {
            delayTime = 500;
        }
        final String failMsg = msg;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(failMsg);
            }
        }, delayTime);
    }

    @Override
    public void notifyRequestAdSuccess() {
        // Uses the same 500 ms rule as notifyRequestAdFail before delaySuccess settles the
        // request.
        long diffTime = System.currentTimeMillis() - mFirstRequestTime;
        long delayTime;
        if (diffTime >= 500) {
            delayTime = 0;
        } else {
            delayTime = 500;
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                delaySuccess();
            }
        }, delayTime);
    }

    /**
     * Replaces both configs, but mReqInter, which the constructor computed, keeps its old value.
     */
    public void reSetConfig(InterstitialConfig adzConfig, PlatDistribConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

}
