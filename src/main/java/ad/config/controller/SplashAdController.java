/*
 * Loads and shows splash ads, both through mediation adapters and through a bidding path. The
 * constructor stores the container, context, config and app listener, takes the adapter classes
 * registered under "splash", initialises the base rotation logic and starts a bid request.
 * Mediation adapters are built by reflection with this controller as their event listener. Their
 * events, and those of the bidding listener, are passed on to the AdStatusListener when one is
 * set. The inherited adapter field holds the current ad, and pause, resume, back and close all act
 * on it.
 */
package ad.config.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import ads.config.holder.AdManager;
import ad.config.model.PlatDistribConfig;
import ad.config.model.SplashConfig;
import ad.controller.BannerRotationAd;
import ads.listener.AdEventListener;
import ads.listener.AdStatusListener;
import com.ads.utils.DebugPanel;
import ads.mediation.adapters.AbstractAdapter;
import ads.config.adapter.AdapterBase;
import adsdk.bidding.platform.ads.common.AdListener2;

public class SplashAdController extends BannerRotationAd implements AdEventListener {
    /**
     * Splash 广告控制器，管理开屏广告的事件监听器、容器视图以及上下文
     */
    AdStatusListener adListener; // 广告状态监听器
    ViewGroup container; // 开屏广告的容器视图
    Context context; // 上下文信息
    private final String TAG = "DAUSplashController";

    /**
     * Reads an int from the private TEST_SPLASH preferences file; a key that was never written
     * yields 0.
     */
    public int getTestPreference(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("TEST_SPLASH",
                Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    private void log(String print) {
        DebugPanel.LogDByDebug(TAG + "-" + print);
    }

    /**
     * Writes with commit(), which runs synchronously, and its boolean result is not checked.
     */
    public void setTestPreference(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("TEST_SPLASH",
                Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * Bidding callbacks log the event and pass most of them on to adListener, each behind a null
     * check, because remove() clears that field.
     */
    AdListener2 bidAdListener = new AdListener2() {
        @Override
        public void onAdRequest() {
            log("bidAdListener------onAdRequest  ");
        }

        @Override
        public void onAdLoadFailed() {
            log("bidAdListener------onAdLoadFailed  ");
            if (adListener != null) {
                // No message is available on this path, so the app listener receives an empty
                // string.
                adListener.onReceiveAdFailed("");
            }
        }

        @Override
        public void onAdLoaded() {
            log("bidAdListener------onAdLoaded  ");
            if (adListener != null) adListener.onReceiveAdSuccess();
            // A loaded bid ad is shown right after success is reported, without waiting for a call
            // to show().
            showBid();
        }

        @Override
        public void onAdClick() {
            log("bidAdListener------onAdClick  ");
            if (adListener != null) adListener.onClickAd();
        }

        @Override
        public void onAdClosed() {
            log("bidAdListener------onAdClosed  ");
            if (adListener != null) adListener.onCloseAd();
        }

        @Override
        public void onAdCompleted() {
            log("bidAdListener------onAdCompleted  ");
        }

        @Override
        public void onAdShow() {
            log("bidAdListener------onAdShow  ");
            // Makes the bid adapter the current adapter, so pause, resume, back and close reach
            // the ad that is now showing.
            adapter = getBidAdapter();
            if (adListener != null) adListener.onShowAd();
        }

        @Override
        public void onAdShowFailed(String errorMsg) {
            log("bidAdListener------onAdShowFailed  ");
            // A failed show is reported to the app as a close, not as a load failure.
            if (adListener != null) adListener.onCloseAd();
        }

        @Override
        public void onAdBidAuction() {
            log("bidAdListener------onAdBidAuction  ");
            reportBidderRequest();
        }

        @Override
        public void onAdBidPrice(int price) {
            log("bidAdListener------onAdBidPrice  ");
        }

        @Override
        public void onAdRewarded(String reward){
            log("bidAdListener------onAdRewarded reward : "+reward);
        }

    };
    /**
     * The adapter classes for "splash" are looked up before super.init runs. Bidding starts last,
     * after initBid has been given the bidding listener.
     */
    public SplashAdController(ViewGroup container, SplashConfig config, Context context, AdStatusListener adListener) {

        this.config = config;
        this.context = context;
        this.container = container;
        this.adListener = adListener;
        this.AdType = "Splash";
        adapters = AdManager.getInstance().getAdapterClass().get("splash");
        super.init(context);
        initBid(context, bidAdListener);
        startRequestBid();
    }

    @Override
    public void close() {
        if (adapter != null) {
            adapter.finish();
            adapter = null;
        }
    }

    /**
     * The adapter class needs a public constructor taking exactly (ViewGroup, Context,
     * SplashConfig, PlatDistribConfig, AdEventListener). Any failure, including a missing
     * constructor, an exception inside it or a failed cast, is printed and returns null. If
     * remove() has already run, the container and context passed here are null.
     */
    @Override
    protected AdapterBase newDAUAdsdapter(Class<?> cls, PlatDistribConfig platDistribConfig) {

        try {
            return (AbstractAdapter) cls
                    .getConstructor(
                            ViewGroup.class,
                            Context.class,
                            SplashConfig.class,
                            PlatDistribConfig.class,
                            AdEventListener.class)
                    .newInstance(container, context, config, platDistribConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        if (adListener == null) {
            return;
        }
        adListener.onReceiveAdFailed(msg);
    }

    /**
     * Returns false when there is no current adapter, so the ad does not handle the back press.
     */
    public boolean onBackPressed() {
        if (adapter != null)
            return adapter.onBackPressed();
        return false;
    }

    @Override
    public void onClickAd(AbstractAdapter adapter) {
        if (adListener == null) {
            return;
        }
        adListener.onClickAd();
    }

    @Override
    public void onCloseAd(AbstractAdapter adapter) {
        if (adListener == null) {
            return;
        }
        adListener.onCloseAd();
    }

    @Override
    public void onReceiveAdFailed(AbstractAdapter adapter, String msg) {

    }

    @Override
    public void onReceiveAdSuccess(AbstractAdapter adapter) {
        // The adapter is stored before the listener check, so pause, resume and close still reach
        // it when no app listener is set.
        this.adapter = adapter;
        if (adListener == null) {
            return;
        }
        adListener.onReceiveAdSuccess();
    }

    @Override
    public void onShowAd(AbstractAdapter adapter) {
        if (adListener == null) {
            return;
        }
        adListener.onShowAd();
    }

    public void pause() {
        if (adapter != null)
            adapter.onPause();
    }

    /**
     * close() runs first, while the context and container are still set. The references are
     * dropped afterwards, so later adapter callbacks no longer reach the app listener.
     */
    public void remove() {
        close();
        if (container != null) {
            container = null;
        }
        if (adListener != null) {
            adListener = null;
        }
        if (context != null) {
            context = null;
        }
    }

    public void resume() {

        if (adapter != null)
            adapter.onResume();
    }

    /**
     * Starts a mediation request through the base class with 0; bidding was already started in the
     * constructor.
     */
    public void show() {
        startRequestAd();
    }

    public void startRequestAd() {
        super.startRequestAd(0);
    }
}
