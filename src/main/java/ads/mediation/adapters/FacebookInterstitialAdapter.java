/*
 * Adapts the Facebook Audience Network interstitial SDK to the mediation base adapter. It splits
 * the configured id string into placement ids, picks one per request, loads an InterstitialAd with
 * one shared listener and shows it on the UI thread. SDK callbacks are passed on to the base
 * class's notify methods. A load needs an initialised SDK: a request that finds it uninitialised
 * starts init and returns false, so only a later request loads.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ads.utils.DebugPanel;

import java.util.Random;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public class FacebookInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Placement id of the last request; the next request moves on from it in mInterIds.
     */
    private String mPid;
    private String[] mInterIds;
    private InterstitialAd interstitialAd;

    public static final int ADPLAT_ID = 664;

    public FacebookInterstitialAdapter(Context context, InterstitialConfig config, PlatDistribConfig adPlatConfig2, InterstitialEventListener eventListener) {

        super(context, config, adPlatConfig2, eventListener);

        log("FacebookInterstitialAdapter adPlatConfig.adIdVals : " + adPlatConfig2.adIdVals);
        // Only the first comma-separated entry is used, split on "/" into rotation candidates; for
        // example "a/b,c" gives {"a","b"}.
        mInterIds = adPlatConfig2.adIdVals.split(",")[0].split("/");
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------Facebook Interstitial " + msg);
    }


    @Override
    public boolean isLoaded() {
        if (interstitialAd == null) {
            return false;
        }
        log("interstitialAd.isAdInvalidated  " + interstitialAd.isAdInvalidated());
        // A loaded ad that the SDK has since invalidated counts as not ready, so it is reloaded
        // rather than shown.
        return interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAdListener != null) {
            interstitialAdListener = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timed-out request is ended through the base class's finish.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        String[] idVals = adPlatConfig.adIdVals.split(",");
        if (idVals.length >= 1) {
            // rotate to the next placement id; the first request picks one at random
            if (!TextUtils.isEmpty(mPid)) {
                // Round-robin with wrap-around: with ids {"a","b","c"} and mPid "c", i reaches 2,
                // the last index, so mPid becomes "a". If mPid is not in the list, it stays
                // unchanged.
                for (int i = 0; i < mInterIds.length; i++) {
                    if (TextUtils.equals(mPid, mInterIds[i])) {
                        if (i == mInterIds.length - 1) {
                            mPid = mInterIds[0];
                        } else {
                            mPid = mInterIds[i + 1];
                        }
                        break;
                    }
                }
            } else {
                Random r = new Random();
                // String.split returns at least one element, so the length is at least 1 and the
                // index falls in [0, length).
                int d = r.nextInt(mInterIds.length);
                log("startRequestAd d : " + d);
                mPid = mInterIds[d];
            }
            log("startRequestAd mPid : " + mPid);
            if (!TextUtils.isEmpty(mPid)) {
                // ctx must be an Activity, since it is cast without a check; requests are skipped
                // while it is finishing.
                if (ctx != null && !((Activity) ctx).isFinishing()) {

                    if (!FacebookInitManager.getInstance().isInit()) {
                        FacebookInitManager.getInstance().initSDK(ctx, null, null, null);
                        // Init is started with no callbacks and false is returned, so nothing is
                        // loading yet.
                        return false;
                    }
                    log("startRequestAd callBack  loadAd ");
                    // The previous ad is destroyed before it is replaced, keeping at most one SDK
                    // ad alive per adapter.
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                    }

                    interstitialAd = new InterstitialAd(ctx, mPid);
                    InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build();
                    interstitialAd.loadAd(interstitialLoadAdConfig);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The state is checked again inside the posted task, because the ad may become
                    // invalid between posting and running.
                    if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }

    /**
     * Created with the adapter and passed to every load, so all ads this adapter loads report
     * through these callbacks.
     */
    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            log("onInterstitialDisplayed");
            notifyShowAd();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            log("onInterstitialDismissed");
            notifyCloseAd();

        }

        @Override
        public void onError(Ad ad, AdError error) {
            log("onError:" + error.getErrorMessage());
            notifyRequestAdFail(error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Impressions are only logged; a show is reported from onInterstitialDisplayed.
            log("onLoggingImpression");
        }
    };
}
