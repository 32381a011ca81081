/*
 * Base class for rewarded video adapters that runs a load cycle and forwards its results.
 * startloadVideo passes a series of gates, records the start time, arms a timeout on the handler
 * and runs the subclass's startRequestAd on a background task. Subclass callbacks come back
 * through notifyRequestAdSuccess or notifyRequestAdFail and are held until 500 ms after the
 * request start. Because success, failure and timeout all require mState to be STATE_REQUEST, only
 * the first of them is delivered. Closing the ad resets the state and starts the next load, and
 * each stage bumps daily counters through setNumCount.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;
import com.ads.utils.FullScreenViewManager;
import com.ads.utils.GdprManager;
import com.ads.utils.DailyNumCounter;
import com.weltaria.common.utils.SharedPreferencesUtil;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;
import ads.config.adapter.AdapterBase;

public abstract class BaseVideoAdapter extends AdapterBase {

    protected VideoRewardListener coreListener;
    protected boolean isVideoClose;// 广告是否关闭
    /**
     * Counts load failures and is reset to 0 on success. startloadVideo refuses to load once this
     * exceeds mMaxReqFailTimes, so a cap of 3 allows four failed attempts.
     */
    private int mFailTime = 0;// 失败次数
    private double mMaxReqFailTimes = 9999999;// 最大请求失败次数
    /**
     * Minimum seconds between request starts. A nonzero getDelayReqTime() from a subclass wins
     * over the config's reqInter, and 0 turns the interval check off.
     */
    protected double mReqInter = 0;// 多久请求一次广告
    private boolean mStopLoad = false;// 是否停止请求了
    /**
     * Wall-clock ms of the last request start. It drives both the 500 ms callback hold and the
     * interval check, and it stays 0 until the first request.
     */
    private long mFirstRequestTime;
    /**
     * new Handler() binds to the constructing thread's Looper, so the timeout and the held
     * callbacks run on that thread.
     */
    private Handler mHandler;

    public BaseVideoAdapter(Context ctx, VideoConfig adzConfig, PlatDistribConfig adPlatConfig, VideoRewardListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        this.mHandler = new Handler();
        if (adPlatConfig.maxReqFailTimes > 0) {
            mMaxReqFailTimes = adPlatConfig.maxReqFailTimes;
        }
        if(getDelayReqTime() != 0){
            mReqInter = getDelayReqTime();
        }else {
            if (adPlatConfig.reqInter > 0) {
                mReqInter = adPlatConfig.reqInter;
            }
        }
        mStopLoad = false;
    }

    /**
     * Delegates the daily quota check to DailyNumCounter. A false result makes startloadVideo stop
     * with STATE_FAIL.
     */
    private boolean canReaVideo() {
        return DailyNumCounter.getInstance().canReqMaxNum(adPlatConfig, 4);
    }

    @Override
    public abstract boolean isLoaded();

    public abstract boolean startRequestAd();

    @Override
    public abstract void startShowAd();

    @Override
    public abstract void onPause();


    @Override
    public abstract void onResume();

    @Override
    public void addFullScreenView() {
        // Cleared on every show so the close logic runs once per displayed ad.
        isVideoClose = false;
        FullScreenViewManager.getInstance(ctx).addFullScreenView(new FullScreenViewManager.OnTouchCloseListener() {
            @Override
            public void onTouchCloseAd() {
                notifyCloseVideoAd();
            }
        });
    }


    @Override
    public void finish() {
        onFinishClearCache();
        // Every notify method checks coreListener for null, so events arriving after finish are
        // dropped.
        coreListener = null;
    }

    @Override
    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    @Override
    public double getAdPriorityPercent() {
        // Example: priority 2, percent 0.3 and platId 521 give 2.3*100 + 0.000521 = 230.000521, so
        // the platId fraction breaks ties between equal weights.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + (adPlatConfig.platId / 1000000.0);
    }

    @Override
    public Double getShowNumPercent() {
        DebugPanel.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Reads the counter that setNumCount(2) always writes. Example: 6 shows with percent 0.3
        // give 20.0.
        return DailyNumCounter.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
    }

    /**
     * Cancels only a pending timeout and leaves any held success or failure runnables queued.
     */
    public void notifyCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeDownRunnable);
        }
    }


    @Override
    public void notifyClickAd() {
        DebugPanel.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        setNumCount(3);
        if (coreListener != null) {
            coreListener.onVideoAdClicked(this);
        }
    }

    public void notifyCloseVideoAd() {
        // Guard that keeps the close logic from running twice when both the overlay touch and the
        // subclass report a close.
        if (isVideoClose) return;
        isVideoClose = true;
        FullScreenViewManager.getInstance(ctx).removeFullScreenView();
        DebugPanel.LogD(getClass().getSimpleName() + " notifyCloseVideoAd");
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onVideoAdClosed(this);
        }
        // Requires ctx to be an Activity because of the cast. The reload is posted to its UI
        // thread and skipped once the Activity is finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                public void run() {
                    startloadVideo();
                }
            });
        }

    }

    /**
     * Drops the failure if success, timeout or a close has already moved mState off STATE_REQUEST.
     */
    private void delayFail(String msg) {
        if (mState != STATE_REQUEST) {
            DebugPanel.LogD(getClass().getSimpleName() + "video notifyRequestVideoAdFail 已触发过回调，不重复接收");
            return;
        }
        DebugPanel.LogD(getClass().getSimpleName() + " notifyRequestVideoAdFail:" + msg);
        mHandler.removeCallbacks(TimeDownRunnable);
        reportRequestAdFail(msg);
        setLoadFail("fail");
        if (coreListener != null) {
            coreListener.onVideoAdFailedToLoad(this, msg);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        // Results arriving within 500 ms of the request start are delayed by a full 500 ms, not by
        // the remainder. Example: a failure at 120 ms is delivered at about 620 ms.
        long delay = System.currentTimeMillis() - mFirstRequestTime >= 500 ? 0 : 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(msg);
            }
        }, delay);
    }

    private void delaySuccess() {
        if (mState != STATE_REQUEST) {
            DebugPanel.LogD(getClass().getSimpleName() + "video notifyRequestVideoAdSuccess 已触发过回调，不重复接收");
            return;
        }
        DebugPanel.LogD(getClass().getSimpleName() + " notifyRequestVideoAdSuccess");
        // A success clears the failure streak so the mMaxReqFailTimes cap restarts.
        mFailTime = 0;
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        if (isCacheRequest()) {
            reportRequestAdScucess();
        }
        setNumCount(1);
        if (coreListener != null) {
            coreListener.onVideoAdLoaded(BaseVideoAdapter.this);
        }
    }

    @Override
    public void notifyRequestAdSuccess() {
        long delay = System.currentTimeMillis() - mFirstRequestTime >= 500 ? 0 : 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delay);
    }

    @Override
    public void notifyShowAd() {
    }

    @Override
    public void notifyShowAdError(int resCode, String errorMsg) {
        reportShowAdError(resCode, errorMsg);
    }

    public void notifyVideoCompleted() {
        DebugPanel.LogD(getClass().getSimpleName() + " notifyVideoCompleted");
        reportVideoCompletedAd();
        setNumCount(16);
        if (coreListener != null) {
            coreListener.onVideoCompleted(this);
        }
    }

    public void notifyVideoRewarded(String api) {
        DebugPanel.LogD(getClass().getSimpleName() + " notifyVideoRewarded");
        if (coreListener != null) {
            coreListener.onVideoRewarded(this, api);
        }
    }

    public void notifyVideoStarted() {
        notifyVideoStarted(null, 0);
    }

    public void reSetConfig(VideoConfig adzConfig, PlatDistribConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    @Override
    public void resetBidShowNumCount() {
        setNumCount(2);
    }

    /**
     * Each early return leaves STATE_FAIL without notifying the listener or counting a failure, so
     * callers learn of a refused load only through the state.
     */
    public void startloadVideo() {
        mState = STATE_START;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            mState = STATE_FAIL;
            return;
        }
        if (mFailTime > mMaxReqFailTimes) {
            mState = STATE_FAIL;
            return;
        }
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }
        // Example: an interval of 30 s with the last request 10 s ago leaves 20000 ms remaining,
        // so this attempt is refused.
        if (mReqInter > 0) {
            long delayTime = getRequestDelayTime((long) (mReqInter * 1000));
            if (delayTime > 0) { // 还没到请求时间
                mState = STATE_FAIL;
                return;
            }
        }

        if (!canReaVideo()) {
            mState = STATE_FAIL;
            return;
        }
        // Stamped before the request, so the next interval check measures from this start and not
        // from its result.
        mFirstRequestTime = System.currentTimeMillis();

        mState = STATE_REQUEST;
        // The timeout is armed before the background task so a slow or hanging startRequestAd
        // still ends in a timeout.
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        GdprManager.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                // A false return means no request went out, so the timeout is cancelled and no
                // request is counted.
                if (startRequestAd()) {
                    if (isCacheRequest()) {
                        reportRequestAd();
                    }
                    setNumCount(0);
                } else {
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
                }
            }
        });


    }

    @Override
    public boolean handle(int eventId) {
        startloadVideo();
        return false;
    }

    // 请求超时
    private Runnable TimeDownRunnable = new Runnable() {

        // Runs getReqOutTime() ms after the request start. If the request is still pending, it
        // records a failure like delayFail but without the 500 ms hold.
        @Override
        public void run() {
            DebugPanel.LogDByDebug("TimeDownRunnable run video : " + adPlatConfig.platId);
            if (mState != STATE_REQUEST) {
                DebugPanel.LogD(getClass().getSimpleName() + "video time out 已触发过回调，不重复接收");
                return;
            }
            setLoadFail("time out");
            reportTimeOutFail();
            if (coreListener != null) {
                coreListener.onVideoAdFailedToLoad(BaseVideoAdapter.this, "time out");
            }
        }
    };

    @Override
    public void stopLoad() {
        // Removing every handler message also discards held success and failure runnables, so
        // mState can stay STATE_REQUEST. Only the constructor clears mStopLoad.
        mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    public abstract void onFinishClearCache();

    public void notifyVideoStarted(String msg, int actType) {
        DebugPanel.LogD(getClass().getSimpleName() + " notifyVideoStarted");
        reportShowAd(msg, actType);
        // Counts a show; type 2 is always recorded per zone and platform in setNumCount.
        setNumCount(2);
        if (coreListener != null) {
            coreListener.onVideoStarted(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_video_time";

    /**
     * Subclasses returning true measure the request interval from the last stored failure instead
     * of the last request start.
     */
    public boolean isFailedReload() {
        return false;
    }

    /**
     * The key is a constant, so all video adapters share one stored failure time, kept as int
     * seconds.
     */
    private void setLoadFail(String msg) {
        DebugPanel.LogDByDebug("setLoadFail  adapter: " + this);
        long curtime = System.currentTimeMillis() / 1000;
        SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME, (int) curtime);
        mState = STATE_FAIL;
        mFailTime++;
    }

    private long getLastFailedTime() {
        int time = SharedPreferencesUtil.getInstance().getInt(KEY_FAILED_LOAD_TIME, 0);
        DebugPanel.LogDByDebug("getLastFailedTime failedTime : " + time);
        // Converts the stored seconds back to ms and returns 0 when nothing has been stored.
        return time * 1000L;
    }

    /**
     * Returns the ms left before another request is allowed. Example: a base of 100000, a gap of
     * 30000 and a current time of 110000 give 20000, while any current time past 130000 gives 0.
     */
    private long getRequestDelayTime(long time) {
        long reqTime = mFirstRequestTime;
        if (isFailedReload()) {
            reqTime = getLastFailedTime();
        }
        long curTime = System.currentTimeMillis();
        // A zero base, meaning no request or stored failure yet, never delays.
        if (reqTime == 0) {
            return 0;
        }
        long nextTime = reqTime + time;
        if (nextTime < curTime) {
            return 0;
        } else {
            DebugPanel.LogDByDebug("getFirstRequestDelayTime 间隔请求 ");
            return nextTime - curTime;
        }
    }

    public long getDelayReqTime(){
        return 0;
    }

    public int getDelayBackTime(){
        return 0;
    }

    /**
     * The platform counters are written for type 2 or when the platform timesLimit is set and is
     * not "0,0,0,0". The zone-wide counter depends only on the zone's timesLimit, and platform 521
     * also keeps a separate show counter.
     */
    private void setNumCount(int type){
        boolean isNeedTime = false;
    	if(type == 2){
    		isNeedTime = true;
    	}else {
            if (adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0")) {
                isNeedTime = true;
            }
        }
    	if (isNeedTime) {
            DailyNumCounter.getInstance().setNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_" + type);
            DailyNumCounter.getInstance().setNumCount("4_" + adPlatConfig.platId + "_" + type);
        }

        if (adzConfig.timesLimit != null && !TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
            DailyNumCounter.getInstance().setNumCount("4_" +  adzConfig.adzId + "_all_" + type);
        }

        if (adPlatConfig.platId == 521 && type == 2) {
            DailyNumCounter.getInstance().setNumCount("4_521_show");
        }
    }
}
