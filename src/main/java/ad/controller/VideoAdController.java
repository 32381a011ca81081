/*
 * Coordinates rewarded-video ads for the "video" ad type by combining waterfall adapters with a
 * bidding path, and forwards their events to one VideoAdCallback. The constructor loads the
 * adapter classes registered for this type, then runs the base init and the bidding init.
 * Waterfall adapters report through the VideoRewardListener methods, and bid results arrive
 * through bidListener. Both paths report load state through setVideoStateCallBack, which asks the
 * base class whether any ad is loaded. After a successful show, a timeout runnable is posted; a
 * start event from either path cancels it before it can force-close the showing adapter.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Constructor;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.config.holder.AdManager;
import ads.listener.VideoAdCallback;
import ads.listener.VideoRewardListener;
import com.ads.utils.DebugPanel;
import ads.config.adapter.AdapterBase;
import ads.mediation.adapters.BaseVideoAdapter;
import adsdk.bidding.platform.ads.common.AdListener2;

public class VideoAdController extends AdGroupController implements VideoRewardListener {


    Context context;
    VideoAdCallback videoListener;
    String logTag = "DAUVideoController";

    /**
     * The order matters here: AdType must be set before it is copied into config and used as the
     * key for the adapter-class lookup. bidListener is a field initializer, so it is already
     * assigned when initBid runs.
     */
    public VideoAdController(VideoConfig config, Context context, VideoAdCallback videoListener) {

        this.config = config;
        this.context = context;
        this.videoListener = videoListener;
        AdType = "video";
        config.AdType = AdType;
        // 平台
        adapters = AdManager.getInstance().getAdapterClass().get(AdType);
        super.init(context);
        initBid(context,bidListener);
    }

    /**
     * Set when a bid ad is shown and cleared on reward, show failure or close. onAdClosed checks
     * it to send a "close" reward when no reward event came first.
     */
    boolean adShown = false;


    // 获取超时时间
    private int getShowOutTime() {

        AdapterBase adapter = showingAdapter;

        if (adapter != null) {

            return adapter.getShowOutTime();
        }

        return fallbackDelayMs;

    }


    private void log(String content) {

        DebugPanel.LogDByDebug(logTag + "-" + AdType + "-" + content);

    }


    /**
     * Reports the overall state rather than the event that triggered it, so one adapter's failure
     * still yields onVideoAdLoaded while another ad stays loaded. Failures carry an empty message.
     */
    private void setVideoStateCallBack() {

        if (super.isLoaded()) {

            videoListener.onVideoAdLoaded();
        } else {

            videoListener.onVideoAdFailedToLoad("");
        }
    }


    /**
     * Runs only if neither onVideoStarted nor bid onAdShow removed it first. Clearing
     * showingAdapter makes the next getShowOutTime fall back to fallbackDelayMs.
     */
    private Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {

            AdapterBase adapter = showingAdapter;

            if (adapter != null) {

                int platId = adapter.getAdPlatId();

                log("video TimeShowRunnable platId " + platId);

                adapter.adsOnNewEvent(4);
                adapter.handle(0);
                showingAdapter = null;

            }

        }
    };

    @Override
    public AdapterBase newDAUAdsdapter(Class<?> adapterClass, PlatDistribConfig config2) {

        try {
            Constructor<?> constructor = adapterClass.getConstructor(Context.class, VideoConfig.class,
                    PlatDistribConfig.class, VideoRewardListener.class);
            BaseVideoAdapter adapter = (BaseVideoAdapter) constructor.newInstance(context, config, config2, this);
            return adapter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public boolean isLoaded() {
        return super.isLoaded();
    }

    @Override
    public void notifyReceiveAdFailed(String str) {
        setVideoStateCallBack();
    }

    @Override
    public void onVideoStarted(BaseVideoAdapter adapter) {
        videoListener.onVideoStarted();
        if (mHandler != null) {
            // The show timeout is cancelled before the base class records the start.
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        super.onAdStarted(adapter);
    }

    @Override
    public void onVideoCompleted(BaseVideoAdapter adapter) {
        videoListener.onVideoCompleted();
    }

    @Override
    public void onVideoRewarded(BaseVideoAdapter adapter, String reward) {
        videoListener.onVideoRewarded(reward);
    }

    @Override
    public void onVideoAdClicked(BaseVideoAdapter adapter) {
        videoListener.onVideoAdClick();
    }

    @Override
    public void onVideoAdClosed(BaseVideoAdapter adapter) {

        videoListener.onVideoAdClosed();

        super.onAdClosed(adapter);
    }

    @Override
    public void onVideoAdFailedToLoad(BaseVideoAdapter adapter, String errorMsg) {
        log("onVideoAdFailedToLoad adapter " + adapter);
        // A single waterfall failure is not passed to the callback; it only lets the base class
        // check whether the request round has finished.
        super.checkRequestComplete();
    }

    @Override
    public void onVideoAdLoaded(BaseVideoAdapter adapter) {
        // The base class records the loaded adapter first, so isLoaded already counts it when the
        // state is reported.
        super.onAdLoaded(adapter);
        setVideoStateCallBack();
    }

    // 上面是瀑布流的事件监听 ---------------------------------

    // 下面是竞价的事件监听

    AdListener2 bidListener = new AdListener2() {
        @Override
        public void onAdRequest() {
            log("bidAdListener onAdRequest  ");
            setVideoStateCallBack();
        }

        @Override
        public void onAdLoaded() {
            log("bidAdListener onAdLoaded  ");
            checkRequestComplete(false,true);
            setVideoStateCallBack();
            setOldAdState();

        }

        @Override
        public void onAdLoadFailed() {
            log("bidAdListener onAdLoadFailed  ");
            // Reset the bid state before the round check so the reported state no longer counts
            // the failed bid.
            setDefaultAdState();
            checkRequestComplete();
            setVideoStateCallBack();
        }

        @Override
        public void onAdShowFailed(String err) {
            log("bidAdListener onAdShowFailed  ");
            adShown = false;
        }

        @Override
        public void onAdShow() {
            log("bidAdListener onAdShow  ");
            adShown = true;
            videoListener.onVideoStarted();
            if (mHandler != null) {
                mHandler.removeCallbacks(TimeShowRunnable);
            }
            onBidAdStarted();
        }

        @Override
        public void onAdCompleted() {
            log("bidAdListener onAdCompleted  ");
        }

        @Override
        public void onAdRewarded(String reward) {
            log("bidAdListener onAdRewarded  ");
            adShown = false;
            videoListener.onVideoRewarded(reward);
        }

        @Override
        public void onAdClick() {
            log("bidAdListener onAdClick  ");
        }

        @Override
        public void onAdClosed() {
            log("bidAdListener onAdClosed  ");
            setDefaultAdState();
            setVideoStateCallBack();
            // A bid ad closed while still marked as shown is rewarded with the string "close"
            // before the close event.
            if (adShown) {
                videoListener.onVideoRewarded("close");
            }
            adShown = false;
            videoListener.onVideoAdClosed();

            // A new waterfall round starts only when no waterfall ad is loaded and the previous
            // round has finished.
            if(!isWaterfallLoaded() && requestComplete){
                requestAdapters();
            }
        }

        @Override
        public void onAdBidPrice(int price) {
            log("bidAdListener onAdBidPrice  platform : " + price);
            checkRequestComplete();
        }

        @Override
        public void onAdBidAuction() {
            log("bidAdListener onAdBidAuction  ");
            reportBidderRequest();
        }
    };

    public void reportVideoRequest() {

        // The reporting methods below do nothing until a config is present.
        if (this.config == null) {

            return;

        }

        super.reportPlatformRequest();
    }

    public void reportVideoBack() {

        if (this.config == null) {

            return;

        }

        super.reportPlatformBack();
    }


    public void reportVideoClick() {


        log("DAUVideoController reportVideoClick");

        if (this.config == null) {

            return;

        }

        super.reportPlatformClick();
    }


    public void show() {
        super.show(new AdShowCallback() {
            @Override
            public void onAdSuccessShow() {

                // Both timers start only after the base class confirms the show: the show timeout
                // uses the adapter's own delay, and the request runnable uses groupTimeoutMs.
                mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                mHandler.postDelayed(RequestAdRunnable , groupTimeoutMs);
            }

            @Override
            public void onAdFailedToShow(String err) {

                // A failed show re-reports the current load state so the caller can decide whether
                // to retry.
                setVideoStateCallBack();
            }
        });
    }
}
