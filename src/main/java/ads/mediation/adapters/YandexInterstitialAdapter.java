/*
 * Interstitial adapter for Yandex Mobile Ads. startRequestAd takes the placement id from adIdVals.
 * If YandexInitManager is not ready, it starts initialization and gives up this request; otherwise
 * it loads a new InterstitialAd with adListener attached. adListener turns SDK events into the
 * base class's notify calls and sets isLoad when an ad arrives. isLoad and the SDK's own isLoaded
 * together decide both isLoaded() and whether startShowAd really shows anything.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ads.utils.DebugPanel;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public class YandexInterstitialAdapter extends BaseInterstitialAdapter {


    public final static int ADPLAT_ID = 844;
    private InterstitialAd interstitialAd;
    /**
     * Reset at each startRequestAd and set only by onAdLoaded, so it reflects the current request.
     */
    private boolean isLoad;

    public YandexInterstitialAdapter(Context ctx, InterstitialConfig adsConfig, PlatDistribConfig adPlatConfig, InterstitialEventListener adsListener) {
        super(ctx, adsConfig, adPlatConfig, adsListener);
    }

    @Override
    public boolean isLoaded() {
        // All three are needed: an ad object exists, this adapter's listener saw it load, and the
        // SDK still reports it as loaded.
        boolean isLoaded = interstitialAd != null && isLoad && interstitialAd.isLoaded();
        return isLoaded;
    }

    @Override
    public void onFinishClearCache() {
    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isLoad = false;
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Only the second comma field is used: "a,b" gives pid "b". A single field leaves pid
        // empty and the request is refused.
        String pid = "";
        if (ids.length >= 2) {
            pid = ids[1];
        }
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        if (ctx != null && !((Activity) ctx).isFinishing()) {

            // When the SDK is not ready, initialization starts and false is returned, so this
            // request is dropped and only a later one can load.
            if (!YandexInitManager.getInstance().isInit()) {
                YandexInitManager.getInstance().initSDK(ctx, null);
                return false;
            }
            //创建插屏广告并设置广告单元ID
            interstitialAd = new InterstitialAd(ctx.getApplicationContext());
            // Each request makes a fresh ad on the application context, which replaces any earlier
            // one.
            interstitialAd.setAdUnitId(pid);
            //设置广告事件侦听程序以接收所有可用的广告事件。
            interstitialAd.setInterstitialAdEventListener(adListener);
            //创建广告请求
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // The show is posted to the UI thread, and the load state is checked again inside the
        // runnable because it runs later.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null && isLoad && interstitialAd.isLoaded()) {
                        //调用show（）显示广告。
                        interstitialAd.show();
                    }
                }
            });
        }
    }


    InterstitialAdEventListener adListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoaded() {
            log("onLoad");
            notifyRequestAdSuccess();
            // Once this is set, isLoaded() and startShowAd accept the ad.
            isLoad = true;
        }

        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            String msg = "onNoAd:" + adRequestError.getDescription();
            log(msg);
            // isLoad stays false, so a failed load can never be shown.
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdShown() {
            log("onDisplay");
            notifyShowAd();
        }

        @Override
        public void onAdDismissed() {
            log("onDismiss");
            notifyCloseAd();
        }

        @Override
        public void onLeftApplication() {
        }

        @Override
        public void onReturnedToApplication() {
        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            // Only logged; showing is reported from onAdShown.
            log("onImpression");
        }

        @Override
        public void onAdClicked() {
            log("onClick");
            notifyClickAd();
        }
    };

    private void log(String msg) {
        // The tag uses the configured platId rather than ADPLAT_ID.
        String tag = adPlatConfig.platId + "------Yandex Inter ";
        DebugPanel.LogDByDebug(tag + msg);
    }

}
