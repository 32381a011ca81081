/*
 * Wraps a PubMatic OpenWrap POBInterstitial as an interstitial adapter under the mediation base
 * class. startRequestAd parses the platform's comma-separated id string, then creates the
 * interstitial and starts loading it on the UI thread. The shared listener turns SDK callbacks
 * into the base class's notify calls. startShowAd and onFinishClearCache act on the same
 * interstitial field, so a request must run first for either to have an ad to show or destroy.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.DebugPanel;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;

import ad.config.model.InterstitialConfig;
import ad.config.model.PlatDistribConfig;
import ads.listener.InterstitialEventListener;

public class PubmaticInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 116;

    /**
     * Assigned only inside the UI-thread runnable of startRequestAd, so it stays null until that
     * runnable runs; each new request replaces the previous instance.
     */
    private POBInterstitial interstitial;

    public PubmaticInterstitialAdapter(Context context, InterstitialConfig adzConfig, PlatDistribConfig adPlatConfig, InterstitialEventListener interstitialEventListener) {
        super(context, adzConfig, adPlatConfig, interstitialEventListener);
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------Pubmatic Interstitial " + msg);
    }

    @Override
    public boolean isLoaded() {
        // A null field, meaning no request has run yet, reads as not loaded; otherwise readiness
        // comes from the SDK.
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // ctx is cast to Activity here and before every UI-thread hop, so this adapter needs an
        // Activity context.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Null when no request has run; after destroy the field still holds the
                    // destroyed instance rather than being reset.
                    if (interstitial != null) {
                        interstitial.destroy();
                    }
                }
            });
        }
    }

    @Override
    public void requestTimeOut() {

    }


    /**
     * One listener instance is shared by every POBInterstitial this adapter creates.
     */
    private POBInterstitial.POBInterstitialListener listener = new POBInterstitial.POBInterstitialListener() {
        @Override
        public void onAdClicked(@NonNull POBInterstitial ad) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(@NonNull POBInterstitial ad) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdExpired(@NonNull POBInterstitial ad) {
            log(" onAdExpired ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull POBInterstitial ad, @NonNull POBError error) {
            // Once isTimeOut is set, a late failure is not reported, and nothing is reported while
            // the Activity is finishing.
            if (isTimeOut) {
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                if (error != null) {
                    String msg = " onAdFailedToLoad 请求失败  msg:" + error.getErrorMessage() + " code:" + error.getErrorCode();
                    log(msg);
                    notifyRequestAdFail(msg);
                }
            }
        }

        @Override
        public void onAdFailedToShow(@NonNull POBInterstitial ad, @NonNull POBError error) {
            if (error != null) {
                String msg = " onAdFailedToShow 请求失败  msg:" + error.getErrorMessage() + " code:" + error.getErrorCode();
                log(msg);
                notifyShowAdError(error.getErrorCode(), error.getErrorMessage());
            }
        }

        @Override
        public void onAdOpened(@NonNull POBInterstitial ad) {
            log(" onAdOpened ");
            notifyShowAd();
        }

        @Override
        public void onAdReceived(@NonNull POBInterstitial ad) {
            // Same guard as the failure path: a fill arriving after isTimeOut is set, or while the
            // Activity is finishing, is dropped without notifying success.
            if (isTimeOut) {
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                log("onAdReceived");
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAppLeaving(@NonNull POBInterstitial ad) {
            log(" onAppLeaving ");
        }
    };

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Expects "appid,pubId,unitId". For example, "app1,156,unitA" gives appid "app1", pubId
        // "156" and unitId "unitA". String.split drops trailing empty parts, so "app1,156," has
        // length 2 and returns false.
        String[] idValues = adPlatConfig.adIdVals.split(",");
        if (idValues.length < 3) {
            return false;
        }
        final String appid = idValues[0];
        final String pubId = idValues[1];
        final String unitId = idValues[2];

        log(" appid : " + appid);
        log(" mPid : " + pubId);
        log(" unitId : " + unitId);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pubId)) {
            return false;
        }

        // Returning true only means the load was posted to the UI thread. The outcome arrives
        // later through onAdReceived or onAdFailedToLoad.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // pubId must pass isNumeric on this thread before the runnable calls Integer.parseInt
            // on it.
            if (!PubmaticInitAdapter.isNumeric(pubId)) {
                return false;
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The 0 default applies only to an empty pubId, which the earlier check
                    // already rules out; "156" yields 156.
                    int profileid = 0;
                    if (!TextUtils.isEmpty(pubId)) {
                        profileid = Integer.parseInt(pubId);
                    }
                    log(" profileid : " + profileid);
                    interstitial = new POBInterstitial(ctx, appid, profileid, unitId);
                    interstitial.setListener(listener);
                    interstitial.loadAd();
                }
            });
            return true;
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
                    // Readiness is checked again on the UI thread because the ad may have changed
                    // state since the request. If it is not ready, nothing is shown and no notify
                    // call is made here.
                    if (interstitial != null && interstitial.isReady()) {
                        interstitial.show();
                    }
                }
            });
        }
    }
}
