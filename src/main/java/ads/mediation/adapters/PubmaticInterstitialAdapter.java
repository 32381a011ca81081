package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.DebugPanel;
import com.pubmatic.sdk.openwrap.msvey.vnJxy;

import ad.config.model.InterstitialConfig;
import ad.config.model.PlatDistribConfig;
import ads.listener.InterstitialEventListener;

public class PubmaticInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 116;

    private vnJxy interstitial;

    public PubmaticInterstitialAdapter(Context context, InterstitialConfig adzConfig, PlatDistribConfig adPlatConfig, InterstitialEventListener interstitialEventListener) {
        super(context, adzConfig, adPlatConfig, interstitialEventListener);
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------Pubmatic Interstitial " + msg);
    }

    @Override
    public boolean isLoaded() {
        return interstitial != null && interstitial.ByZh();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitial != null) {
                        interstitial.GIH();
                    }
                }
            });
        }
    }

    @Override
    public void requestTimeOut() {

    }


    private vnJxy.msvey listener = new vnJxy.msvey() {
        @Override
        public void onAdClicked(@NonNull vnJxy ad) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(@NonNull vnJxy ad) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdExpired(@NonNull vnJxy ad) {
            log(" onAdExpired ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull vnJxy ad, @NonNull com.pubmatic.sdk.common.vnJxy error) {
            if (isTimeOut) {
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                if (error != null) {
                    String msg = " onAdFailedToLoad 请求失败  msg:" + error.GtyQM() + " code:" + error.vnJxy();
                    log(msg);
                    notifyRequestAdFail(msg);
                }
            }
        }

        @Override
        public void onAdFailedToShow(@NonNull vnJxy ad, @NonNull com.pubmatic.sdk.common.vnJxy error) {
            if (error != null) {
                String msg = " onAdFailedToShow 请求失败  msg:" + error.GtyQM() + " code:" + error.vnJxy();
                log(msg);
                notifyShowAdError(error.vnJxy(), error.GtyQM());
            }
        }

        @Override
        public void onAdOpened(@NonNull vnJxy ad) {
            log(" onAdOpened ");
            notifyShowAd();
        }

        @Override
        public void onAdReceived(@NonNull vnJxy ad) {
            if (isTimeOut) {
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                log("onAdReceived");
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAppLeaving(@NonNull vnJxy ad) {
            log(" onAppLeaving ");
        }
    };

    @Override
    public boolean startRequestAd() {
        log("广告开始");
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

        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (!PubmaticInitAdapter.isNumeric(pubId)) {
                return false;
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int profileid = 0;
                    if (!TextUtils.isEmpty(pubId)) {
                        profileid = Integer.parseInt(pubId);
                    }
                    log(" profileid : " + profileid);
                    interstitial = new vnJxy(ctx, appid, profileid, unitId);
                    interstitial.Br(listener);
                    interstitial.vqQgV();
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
                    if (interstitial != null && interstitial.ByZh()) {
                        interstitial.NZ();
                    }
                }
            });
        }
    }
}
