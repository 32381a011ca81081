/*
 * Connects the mediation banner flow to the Unity Ads banner SDK. startRequestAd reads the app id
 * and placement id from the platform config and makes sure the SDK is initialised through
 * UnityInitManager. It then builds and loads a 320x50 BannerView whose listener field reports
 * load, failure and click events back through the inherited notify methods. onFinishClearCache
 * destroys that view and drops the listener.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ads.utils.DebugPanel;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

public class UnityBannerAdapter extends AbstractBannerAdapter {

    public final static int ADPLAT_ID = 642;//平台id

    private String placementId = null;
    private BannerView mBannerView;


    public UnityBannerAdapter(ViewGroup rootView, Context ctx, BannerConfig adzConfig, PlatDistribConfig adPlatConfig,
                                     BannerAdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        finish();
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }

    //弹回调日志
    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------Unity Banner " + msg);
    }





    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        // The context is cast to Activity here and in startRequestAd, so the adapter expects an
        // Activity; cleanup is skipped once it is finishing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (mBannerView != null){
            mBannerView.destroy();
        }
        if(mUnityBannerListener!=null){
            mUnityBannerListener =null;
        }

    }

    @Override
    public boolean startRequestAd() {
        // The config value holds comma-separated ids, app id first and placement id second: "A,B"
        // gives appId "A" and placementId "B", while a single id returns false.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");// 广告 id

        if (adIdVals.length >= 2) {
            String appId = adIdVals[0];
            placementId = adIdVals[1];
            // SDK not ready yet: start initialization and fail this request
            if (!UnityInitManager.getInstance().isInit()) {
                // Initialisation starts with no listener, so this call returns false and only a
                // later startRequestAd, after isInit turns true, loads a banner.
                UnityInitManager.getInstance().initSDK(ctx, appId, null);
                return false;
            }

            log("广告开始请求 placementId:" + placementId);
            mBannerView = new BannerView((Activity) ctx, placementId, new UnityBannerSize(320, 50));
            mBannerView.setListener(mUnityBannerListener);
            mBannerView.load();
            return true;
        }

        return false;
    }

    /**
     * Shared by every BannerView this adapter creates.
     */
    private BannerView.IListener mUnityBannerListener = new BannerView.Listener() {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
            // A load arriving after isTimeOut was set is dropped without reporting success or
            // adding the view.
            if (isTimeOut){
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onUnityBannerLoaded 请求成功:");
            notifyRequestAdSuccess();

            // Success is reported first, then the loaded view is handed to addAdView for display.
            addAdView(bannerAdView);
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
            log("onUnityBannerClick :"  );
            notifyClickAd();
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo bannerErrorInfo) {
            log("onUnityBannerUnloaded :");

            // The SDK's error message text becomes the failure reason.
            notifyRequestAdFail(bannerErrorInfo.errorMessage);
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerAdView) {
            log("onBannerLeftApplication :");
            // Leaving the app is reported through the same notifyClickAd call as onBannerClick.
            notifyClickAd();
        }
    };
}
