/*
 * Loads and shows a myTarget interstitial, using the numeric slot id taken from the second
 * comma-separated config entry. startRequestAd clears isLoad, makes sure the SDK is initialised
 * (starting it and returning false if not), destroys any earlier ad and loads a new one. The
 * listener field turns SDK events into the base class notifications, and onLoad marks the ad as
 * ready. startShowAd posts show to the UI thread and shows only a loaded ad. onFinishClearCache
 * destroys the ad.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.DebugPanel;
import com.my.target.ads.InterstitialAd;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public class MyTargetInterstitial extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 726;

    private InterstitialAd interstitialAd;

    /**
     * Cleared at the start of each request and set true only by onLoad; isLoaded and startShowAd
     * both require it.
     */
    private boolean isLoad;

    public MyTargetInterstitial(Context context, InterstitialConfig adPlatConfig, PlatDistribConfig adzConfig, InterstitialEventListener adListener) {
        super(context, adPlatConfig, adzConfig, adListener);
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        //清除数据
        if (interstitialAd != null) {
            // The ad is destroyed and dropped, so isLoaded returns false until a new load
            // succeeds.
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (adListener != null) {
            adListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        //结束调用
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isLoad = false;
        String mpid = null;
        // Only the second entry is used, e.g. "x,123" gives slot 123. The entry must be a decimal
        // integer, because Integer.parseInt throws otherwise.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length >= 2) {
            mpid = adIds[1];
            if (TextUtils.isEmpty(mpid)) {
                return false;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            if (!MyTargetInitManager.getInstance().isInit()) {
                MyTargetInitManager.getInstance().initSDK(ctx, null);
                return false;
            }
            // Any earlier ad is destroyed before a new one replaces it.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
            log("mpid：" + mpid);
            interstitialAd = new InterstitialAd(Integer.parseInt(mpid), ctx);
            interstitialAd.setListener(adListener);
            interstitialAd.load();
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted runnable, because the ad may have been cleared
                // before the UI thread runs.
                if (interstitialAd != null && isLoad) {
                    interstitialAd.show();
                }
            }
        });
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------Mytarget Inter " + msg);
    }

    /**
     * Passes load, no-fill, display, dismiss and click events to the base class; video completion
     * is only logged.
     */
    InterstitialAd.InterstitialAdListener adListener = new InterstitialAd.InterstitialAdListener() {
        @Override
        public void onLoad(@NonNull InterstitialAd ad) {
            log("onLoad");
            notifyRequestAdSuccess();
            isLoad = true;
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull InterstitialAd ad) {
            log("onNoAd:" + reason);
            notifyRequestAdFail("onNoAd:" + reason);
        }

        @Override
        public void onDisplay(@NonNull InterstitialAd ad) {
            log("onDisplay");

            notifyShowAd();
        }

        @Override
        public void onDismiss(@NonNull InterstitialAd ad) {
            log("onDismiss");

            notifyCloseAd();
        }

        @Override
        public void onVideoCompleted(@NonNull InterstitialAd ad) {
            log("onVideoCompleted");

        }

        @Override
        public void onClick(@NonNull InterstitialAd ad) {
            log("onClick");

            notifyClickAd();
        }

    };
}
