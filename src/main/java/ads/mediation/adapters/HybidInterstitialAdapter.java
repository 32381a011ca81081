/*
 * Interstitial adapter for HyBid. startRequestAd reads an app token and zone id from adIdVals and
 * makes sure HybidInitManager is initialized. It then replaces any earlier HyBidInterstitialAd
 * with a new one wired to adListener and loads it. adListener turns SDK load, impression, dismiss
 * and click events into the base class notify calls. startShowAd shows the ad on the UI thread
 * only when it reports ready, and onFinishClearCache destroys it, so interstitialAd is the single
 * state these methods share.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;
import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

/**
 *  Hybid 插屏
 *
 */
public class HybidInterstitialAdapter extends BaseInterstitialAdapter {

    // 平台id
    public static final int ADPLAT_ID = 814;
    // 当前插屏广告
    private HyBidInterstitialAd interstitialAd;


    public HybidInterstitialAdapter (Context context,
                 InterstitialConfig config,
                 PlatDistribConfig platConfig,
                 InterstitialEventListener listener
    ) {
        super(context, config, platConfig, listener);
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------Hybid Interstitial " + msg);
    }

    @Override
    public boolean isLoaded() {
        log("interstitialAd isReady "+(interstitialAd != null && interstitialAd.isReady()));
        // Both conditions are needed: the object exists and the SDK reports it ready.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null){
            // The ad is destroyed before the reference is dropped. Afterwards isLoaded is false
            // and startShowAd does nothing.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // On timeout, only logs and calls the base class finish().
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Two ids are needed. "tok,zone" gives token "tok" and zone "zone". "tok," splits to
        // ["tok"] because trailing empty strings are dropped, so it returns false.
        if (ids.length < 2) {
            return false;
        }
        String appToken = ids[0];
        String zoneId = ids[1];
        log("zoneId : " + zoneId);
        if (TextUtils.isEmpty(appToken) || TextUtils.isEmpty(zoneId)) {
            return false;
        }
        if (ctx != null) {
            if (((Activity) ctx).isFinishing()) {
                return false;
            }
        } else {
            return false;
        }

        // When the SDK is not initialized yet, this call only starts initialization, with no
        // listener, and reports that no request was started.
        if (!HybidInitManager.getInstance().isInit()) {
            HybidInitManager.getInstance().initSDK(ctx, appToken, null);
            return false;
        }

        log("start request");
        // The previous ad is destroyed first, so at most one HyBidInterstitialAd is held.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new HyBidInterstitialAd(ctx,
                zoneId, adListener);
        // true once load() is called; the result comes back through adListener.
        interstitialAd.load();
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null) {
            if (((Activity) ctx).isFinishing()) {
                return;
            }
        } else {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the UI-thread task, because the ad may be cleared or not ready by
                // the time it runs.
                if (interstitialAd != null) {
                    if (interstitialAd.isReady()) {
                        interstitialAd.show();
                    }
                }
            }
        });
    }

    /**
     * An instance field, so it already exists when startRequestAd passes it to the ad.
     */
    HyBidInterstitialAd.Listener adListener = new  HyBidInterstitialAd.Listener() {

        @Override
        public void onInterstitialLoaded() {
            log("onInterstitialLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onInterstitialLoadFailed(Throwable error) {
            log("onInterstitialLoadFailed error: " + error.getMessage());
            // The error text is only logged; listeners get a fixed message.
            notifyRequestAdFail(" onInterstitialLoadFailed");
        }

        @Override
        public void onInterstitialImpression() {
            log("onInterstitialImpression");
            // The impression event is what counts as the ad being shown.
            notifyShowAd();
        }

        @Override
        public void onInterstitialDismissed() {
            log("onInterstitialDismissed");
            notifyCloseAd();
        }

        @Override
        public void onInterstitialClick() {
            log("onInterstitialClick");
            notifyClickAd();
        }
    };

}
