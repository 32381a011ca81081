/*
 * Runs interstitial ads by combining the waterfall logic inherited from AdGroupController with the
 * inherited bidding helpers, and forwards each outcome to the app's SimpleAdListener. Waterfall
 * adapters report back through the InterstitialEventListener methods, and bidding reports back
 * through bidAdListener. Both paths notify the app, update the group's load state and may start a
 * new request round after a close. show either displays a loaded ad and arms TimeShowRunnable as a
 * watchdog that the show callbacks cancel, or starts loading when no round is running. The
 * orientation is recorded at show time and on configuration change for comparison in needReload.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;

import adsdk.bidding.platform.ads.common.AdListener2;
import ads.config.adapter.AdapterBase;
import ads.mediation.adapters.BaseInterstitialAdapter;
import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.config.holder.AdManager;
import ads.listener.InterstitialEventListener;
import ads.listener.SimpleAdListener;
import com.ads.utils.DebugPanel;

public class InterstitialController extends AdGroupController implements InterstitialEventListener {
    String logTag = "DAUInterstitialController";
    Context context;
    SimpleAdListener adCallback;
    /**
     * Written by setOrientation at the end of each show call and compared with mShowOrientation in
     * needReload.
     */
    private int mLoadOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Changed only through onConfigChanged.
     */
    private int mShowOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Adapter classes are looked up under "inters" before AdType may be renamed, so all three
     * variants share one adapter list. For example, an adzCode of "x2" gives AdType "play inters"
     * but still uses the "inters" adapters. A code containing both "2" and "4" becomes "play
     * inters", because that branch is tested first. bidAdListener is a field initializer, so it is
     * already set when initBid runs here.
     */
    public InterstitialController(InterstitialConfig intersConfig, Context context, SimpleAdListener callback) {
        config = intersConfig;
        this.context = context;
        adCallback = callback;
        AdType = "inters";
        adapters = (List) AdManager.getInstance().getAdapterClass().get(AdType);
        if (intersConfig.adzCode.contains("2") || intersConfig.adzCode.contains("3")) {
            AdType = "play inters";
        } else if (intersConfig.adzCode.contains("4")) {
            AdType = "tplay inters";
        }
        intersConfig.AdType = AdType;
        super.init(context);
        initBid(context, bidAdListener);
    }

    /**
     * Gives the watchdog delay in milliseconds: the showing adapter's own value, or the inherited
     * fallbackDelayMs when no adapter is showing.
     */
    private int getShowOutTime() {
        if (showingAdapter != null) {
            return showingAdapter.getShowOutTime();
        }
        return fallbackDelayMs;
    }

    private void log(String s) {
        DebugPanel.LogDByDebug(logTag + "-" + AdType + "-" + s);
    }

    /**
     * True only when the adapter opts in to reloading on configuration change and the orientation
     * at show time differs from the one recorded by setOrientation.
     */
    private boolean needReload(BaseInterstitialAdapter adapter) {
        return adapter.reLoadByConfigChang() && mShowOrientation != mLoadOrientation;
    }

    private void reportIntersBack() {
        log("DAUInterstitialController reportIntersBack");
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    private void reportIntersRequest() {
        log("DAUInterstitialController reportIntersRequest");
        super.reportPlatformRequest();
    }

    /**
     * Passes the inherited adapter field to onAdClosed, because the bid listener receives no
     * adapter of its own.
     */
    private void setBidClosed() {
        super.onAdClosed(adapter);
    }

    private void setOrientation() {
        if (context != null && context.getResources() != null) {
            mLoadOrientation = context.getResources().getConfiguration().orientation;
        }
    }

    @Override
    public void close() {
        context = null;
    }

    /**
     * Builds the adapter reflectively through a constructor taking exactly Context,
     * InterstitialConfig, PlatDistribConfig and InterstitialEventListener, passing this controller
     * as the listener so adapter callbacks land here. Any failure, including a missing constructor
     * or a class that is not a BaseInterstitialAdapter, prints the stack trace and yields null.
     * After close, the context passed in is null.
     */
    @Override
    public AdapterBase newDAUAdsdapter(Class<?> cls, PlatDistribConfig entry) {
        try {
            return (BaseInterstitialAdapter) cls.getConstructor(new Class[]{
                    Context.class,
                    InterstitialConfig.class,
                    PlatDistribConfig.class,
                    InterstitialEventListener.class
            }).newInstance(context, config, entry, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void notifyReceiveAdFailed(String error) {
        adCallback.onReceiveAdFailed(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickAd(BaseInterstitialAdapter adapter) {
        adCallback.onClickAd();
    }

    /**
     * Notifies the app, lets the base class clean up, then always starts a new request round to
     * refill.
     */
    @Override
    public void onCloseAd(BaseInterstitialAdapter adapter) {
        adCallback.onCloseAd();
        super.onAdClosed(adapter);
        requestAdapters();
    }

    public void onConfigChanged(int orientation) {
        mShowOrientation = orientation;
    }

    /**
     * A single adapter failure is not reported to the app; checkRequestComplete decides whether
     * the whole round has ended.
     */
    @Override
    public void onReceiveAdFailed(BaseInterstitialAdapter adapter, String error) {
        log("onReceiveAdFailed adapter " + adapter);
        super.checkRequestComplete();
    }

    @Override
    public void onReceiveAdSuccess(BaseInterstitialAdapter adapter) {
        // Base bookkeeping records the load before the app is told.
        super.onAdLoaded(adapter);
        adCallback.onReceiveAdSuccess();
    }

    /**
     * A confirmed show cancels the watchdog armed in show.
     */
    @Override
    public void onShowAd(BaseInterstitialAdapter adapter) {
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        reportIntersBack();
        adCallback.onShowAd();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * Each call reports a request first, even when nothing is loaded.
     */
    public void show() {
        if (config == null) {
            return;
        }
        reportIntersRequest();
        if (isLoaded()) {
            log(" show ");
            super.show(new AdShowCallback() {

                @Override
                public void onAdFailedToShow(String message) {
                    adCallback.onReceiveAdFailed(message);
                }

                @Override
                public void onAdSuccessShow() {
                    // Arms the watchdog: if neither onShowAd nor the bid onAdShow cancels it
                    // within getShowOutTime milliseconds, TimeShowRunnable runs.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });
        } else {
            log(" show false to load ");
            // When requestComplete is false, a round is already running, so no second round is
            // started.
            if (requestComplete) {
                requestAdapters();
            }
        }
        // Runs on both branches, after the show or load attempt.
        setOrientation();
    }

    /**
     * Watchdog for a show that was never confirmed. It tells the adapter about the delay, fires
     * adsOnNewEvent(4) and handle(0), then clears showingAdapter so that a later run does nothing.
     */
    private Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (showingAdapter != null) {
                showingAdapter.onShowDelay();
                int platId = showingAdapter.getAdPlatId();
                log(" inter TimeShowRunnable platId " + platId);
                showingAdapter.adsOnNewEvent(4);
                showingAdapter.handle(0);
                showingAdapter = null;
            }
        }
    };

    /**
     * Mirrors the waterfall callbacks for the bidding path and is handed to initBid in the
     * constructor.
     */
    AdListener2 bidAdListener = new AdListener2() {
        @Override
        public void onAdCompleted() {
            log("bidAdListener onAdCompleted  ");
        }

        @Override
        public void onAdShow() {
            log("bidAdListener onAdShow  ");
            if (mHandler != null) {
                mHandler.removeCallbacks(TimeShowRunnable);
            }
            reportIntersBack();
            adCallback.onShowAd();
            // Resets the show count of the adapter chosen for showing once a bid ad has appeared.
            onBidAdStarted();
        }

        @Override
        public void onAdShowFailed(String errorMessage) {
            log("bidAdListener onAdShowFailed  ");
        }

        // Reloads only when the waterfall holds no loaded ad and no round is running, unlike
        // onCloseAd, which always requests.
        @Override
        public void onAdClosed() {
            log("bidAdListener onAdClosed  ");
            setDefaultAdState();
            setBidClosed();
            adCallback.onCloseAd();
            if (!isWaterfallLoaded() && requestComplete) {
                requestAdapters();
            }
        }

        @Override
        public void onAdClick() {
            log("bidAdListener onAdClick  ");
            adCallback.onClickAd();
        }

        @Override
        public void onAdLoaded() {
            log("bidAdListener onAdLoaded  ");
            adCallback.onReceiveAdSuccess();
            // Records the bid load in the round bookkeeping, then marks the ad state with
            // setOldAdState.
            checkRequestComplete(false, true);
            setOldAdState();
        }

        @Override
        public void onAdLoadFailed() {
            log("bidAdListener onAdLoadFailed  ");
            // Passes an empty error string because this callback carries no message.
            adCallback.onReceiveAdFailed("");
            setDefaultAdState();
            checkRequestComplete();
        }

        @Override
        public void onAdRequest() {
            log("bidAdListener onAdRequest  ");
        }

        @Override
        public void onAdRewarded(String rewardItem) {
            log("bidAdListener onAdRewarded  ");
        }

        @Override
        public void onAdBidPrice(int platform) {
            log("bidAdListener onAdBidPrice platform: " + platform);
            // A received bid price also counts toward completing the current round.
            checkRequestComplete();
        }

        //执行竞价
        @Override
        public void onAdBidAuction() {
            log("bidAdListener onAdBidAuction  ");
            reportBidderRequest();
        }
    };
}
