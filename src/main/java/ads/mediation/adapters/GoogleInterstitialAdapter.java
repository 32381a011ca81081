/*
 * Loads and shows an AdMob interstitial and reports its lifecycle to the base adapter.
 * startRequestAd reads the ad unit from config, starts the SDK if it is not ready, and then loads
 * on the UI thread. The load callback keeps the ad, stamps the load time and registers a
 * full-screen callback. That callback forwards the first click and first show of each request,
 * plus every close and show error. isLoaded needs both the loaded flag and a cache less than an
 * hour old. onFinishClearCache drops the ad and the load listener.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;
import com.ads.utils.ErrorMsgManager;
import com.ads.utils.DebugPanel;

public class GoogleInterstitialAdapter extends BaseInterstitialAdapter {

    //平台id
    public static final int ADPLAT_ID = 807;
    public static final int ADPLAT_ID2 = 881;

    private InterstitialAd mInterstitialAd;
    private String mPid;

    //缓存超过此时间（秒）后不再展示
    private static long ONE_HOUR_TIME = 60 * 60;
    //插页广告加载成功标志
    private boolean interstialLoaded = false;
    private boolean isShow = false;
    private boolean isClick = false;

    /**
     * Epoch seconds of the last accepted load; 0 means no ad has loaded yet, and isReadyShow then
     * treats the cache as fresh.
     */
    private long mInterLoadedTime = 0;
    /**
     * admob插页
     */
    private InterstitialAdLoadCallback mInterAdLoadListener
            = new InterstitialAdLoadCallback() {

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            interstialLoaded = false;
            log("FailedToLoad = " + loadAdError.getCode() + " " + loadAdError.getMessage());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());

            //上报具体错误信息
            ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(),
                    loadAdError.getMessage()));

        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // startRequestAd clears the flag, so only the first onAdLoaded after each request
            // stores an ad and notifies success.
            if (!interstialLoaded) {
                interstialLoaded = true;
                log(" Loaded");
                mInterstitialAd = interstitialAd;
                // Stored in seconds so it compares directly with ONE_HOUR_TIME (3600).
                mInterLoadedTime = System.currentTimeMillis() / 1000;

                //通知请求广告成功
                notifyRequestAdSuccess();

                //上报广告填充成功
                ErrorMsgManager.getInstance().reportAdSuccess();

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        log(" onAdClicked");
                        // isClick is reset per request, so repeated clicks on one ad report a
                        // single click.
                        if (!isClick) {
                            notifyClickAd();
                            isClick = true;
                        }

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        log(" Closed");
                        //通知关闭广告
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        log(" onAdFailedToShowFullScreenContent");
                        //广告展示失败，上报错误信息
                        notifyShowAdError(adError.getCode(), adError.getMessage());
                    }


                    @Override
                    public void onAdImpression() {
                        //当广告展示的时候回调
                        log(" onAdImpression");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        log(" Opened");

                        // Like isClick, this makes repeated open callbacks for one request report
                        // a single show.
                        if (!isShow) {
                            //通知展示广告
                            notifyShowAd();
                            isShow = true;
                        }

                    }
                });

            }

        }
    };

    //------------------------------------------------------------------------------------------------
    //context находится в базовом классе

    public GoogleInterstitialAdapter(Context context, InterstitialConfig interstitialConf, PlatDistribConfig adPlatConf, InterstitialEventListener listener) {
        super(context, interstitialConf, adPlatConf, listener);
    }

    /**
     * 构建广告请求
     *
     * @return
     */
    private AdRequest getRequest() {

        AdRequest adRequest = AdMobRequestHelper.getInstance().getRequest(ctx, null);
        return adRequest;
    }

    private boolean isReadyShow() {
        //距离上次缓存是否超过1小时
        long difftime = System.currentTimeMillis() / 1000 - mInterLoadedTime;
        DebugPanel.LogE("showInterstitial time : " + difftime);
        // Example: loaded at 1000 s and checked at 4700 s gives difftime 3700 > 3600, so not
        // ready. At exactly 3600 s the ad still counts as ready.
        if (mInterLoadedTime != 0 && difftime > ONE_HOUR_TIME) {
            DebugPanel.LogE("showInterstitial over time  ");
            return false;
        }
        return true;
    }

    private void log(String msg) {
        // Picks the log label from the zone code, so home-screen interstitials are told apart in
        // debug output.
        String shotName = TextUtils.equals("INTERSTITAL3", adzConfig.adzCode) ? "Home Interstitial" : "Interstitial";
        String tag = adPlatConfig.platId + "------A4g " + shotName;
        DebugPanel.LogDByDebug(tag + msg);
    }


    //-------------------------------------------------------------------------------------------------

    /**
     * 广告缓存是否成功
     */
    @Override
    public boolean isLoaded() {

        return (interstialLoaded && isReadyShow());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstialLoaded = false;
        if (mInterAdLoadListener != null) {
            mInterAdLoadListener = null;
        }

        if (mInterstitialAd != null)
            mInterstitialAd = null;

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {

        log("广告开始");

        // Resets the per-request flags so the next load, click and show are counted afresh.
        interstialLoaded = false;
        isShow = false;
        isClick = false;

        //获取配置ID
        String[] splitValue = this.adPlatConfig.adIdVals.split(",");
        if (splitValue.length >= 2) {
            String admob_id = splitValue[0];
            String admob_mid = splitValue[1];

            mPid = admob_id + "," + admob_mid;
            log("pid : " + mPid);

        } else {
            return false;
        }


        if (TextUtils.isEmpty(mPid))
            return false;

        // ctx is cast to Activity here and below, so a non-Activity context throws
        // ClassCastException.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not yet initialised, this starts init and reports the request as failed;
        // the caller must request again later.
        if (AdmobInitManager.getInstance().isInit() == false) {
            //初始化SDK
            AdmobInitManager.getInstance().initSDK(ctx, null);
            return false;
        }

        log("loadInters mInterstitialAd : " + mInterstitialAd);
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = getRequest();
                InterstitialAd.load(ctx, mPid, adRequest, mInterAdLoadListener);
            }
        });

        log("return true");

        return true;
    }

    /**
     * 注意：在调用show之前，请务必先使用{@link #isLoaded()}返回值true判断是否可以展示
     */
    @Override
    public void startShowAd() {

        log(" startShowAd  ");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Guards against show being called before a load or after onFinishClearCache has
                // dropped the ad.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show((Activity) ctx);
                }
            }
        });

    }

}
