/*
 * Loads and shows an AppLovin interstitial for the zone id held in the first entry of adIdVals.
 * startRequestAd resets the flags and, once the SDK is initialised, calls loadAd. loadAd registers
 * display, hide and click callbacks with ApplovinInitManager for that zone, then asks the ad
 * service for the next ad. mIsCallBack lets only the first load result through for each request.
 * isLoaded, like startShowAd, needs both a stored ad and the loaded flag, and the ad is shown
 * through the manager's dialog on the UI thread.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

import ad.config.model.InterstitialConfig;
import ad.config.model.PlatDistribConfig;
import ads.listener.InterstitialEventListener;
import com.ads.utils.DebugPanel;

public class ApplovinInterstitialAdapter extends BaseInterstitialAdapter{
    public final static int ADPLAT_ID = 657;//Applovin平台ID
    public final static int ADPLAT_ID2 = 658;
    public final static int ADPLAT_ID3 = 659;
    private AppLovinAd interstitialAd;
    private boolean loaded;
    /**
     * Guard that lets only the first load result of a request through. loadAd clears it, and so
     * does each show that starts.
     */
    private boolean mIsCallBack = false;
    /**
     * True from adDisplayed until adHidden, and cleared by each new request and by
     * onFinishClearCache.
     */
    private boolean isShow = false;

    public ApplovinInterstitialAdapter(Context ctx,
            InterstitialConfig adPlatConfigSetting, PlatDistribConfig adPlatConfig, InterstitialEventListener listener) {
        super(ctx, adPlatConfigSetting, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && loaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(interstitialAd != null) {
            interstitialAd = null;
        }
        // With the ad dropped and loaded cleared, isLoaded returns false until the next successful
        // load.
        loaded = false;
        isShow = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        log( " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        log( " onResume");
    }

    @Override
    public void onShowDelay() {
        log( " onShowDelay");
    }

    @Override
    public void requestTimeOut() {
        log( " requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        loaded = false;
        isShow = false;
        String adKey = adPlatConfig.adIdVals;
        String[] adKeyValsList = adKey.split(",");
        // split always returns at least one element. An empty adIdVals gives [""], which the
        // isEmpty check below rejects.
        if (adKeyValsList.length >= 1) {
            String pid = adKeyValsList[0];// zoneid
            log("广告开始 pid : " +pid);
            if (!TextUtils.isEmpty(pid) && ctx != null && !((Activity) ctx).isFinishing()) {
                // If the SDK is not initialised, this call only starts initialisation and returns
                // false without loading.
                if (!ApplovinInitManager.getInstance().isInit()) {
                    ApplovinInitManager.getInstance().initSDK(ctx, null);
                    return false;
                } else {
                    log("onInitSucceed");
                    loadAd(pid);
                    return true;
                }
            }
        }
        return false;
    }
    private void loadAd(String zoneID) {
        log("loadAd");
        mIsCallBack = false;
        // The show callbacks are registered by zone before loading, so display, hide and click
        // events for this zone's ad come back to this adapter.
        ApplovinInitManager.getInstance().addShowListener(zoneID, new ApplovinInitManager.ApplovinShowListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                //当全屏广告展示时，可以在此处获得展示回调
                isShow = true;
                log( "adDisplayed:"+ad.getZoneId());
                notifyShowAd();
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                //当全屏广告关闭时，可以在此处获得关闭回调
                isShow = false;
                log( "adHidden:"+ad.getZoneId());

                notifyCloseAd();
            }

            @Override
            public void adClicked(AppLovinAd ad) {
                //当全屏广告点击时，可以在此处获得点击回调
                log( "adClicked:"+ad.getZoneId());
                notifyClickAd();
            }
        });
        AppLovinSdk.getInstance(ctx).getAdService().loadNextAdForZoneId(zoneID, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                if (mIsCallBack) {
                    return;
                }
                mIsCallBack = true;
                loaded = true;
                log( "加载成功:"+ad.getZoneId());
                // The ad is stored only after the guard passes; startShowAd needs both it and
                // loaded.
                interstitialAd = ad;
                log("interstitialAd : " + interstitialAd);
                notifyRequestAdSuccess();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (mIsCallBack) {
                    return;
                }
                mIsCallBack = true;
                log("加载失败");
                notifyRequestAdFail(String.valueOf(errorCode));
            }
        });


    }
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // State is checked again on the UI thread, because the ad may have been
                    // cleared after the call was posted.
                    if (interstitialAd != null && loaded  ) {
                        log("startShowAd interstitialAd : " + interstitialAd);
                        ApplovinInitManager.getInstance().getDialog(ctx).showAndRender(interstitialAd);
                        // Reopens the guard after a show is started.
                        mIsCallBack = false;
                    }
                }
            });
        }
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Applovin Interstitial ";
        DebugPanel.LogDByDebug(tag + msg);
    }
}
