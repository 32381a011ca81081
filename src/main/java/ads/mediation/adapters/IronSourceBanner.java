/*
 * Runs an IronSource demand-only banner request and reports results through the base adapter's
 * notify methods. startRequestAd reads an app key and instance id from the config and makes sure
 * the SDK is initialised. It destroys the banner of the previous instance id recorded in
 * IronSourceInitManager, records the new id, then calls load on the UI thread. load creates the
 * banner layout and attaches it to rootView before loading, and the listener forwards load,
 * failure, show and click events. onFinishClearCache detaches and empties the layout.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyBannerListener;
import com.ads.utils.DebugPanel;

import ads.listener.BannerAdapterListener;
import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;

/**
 * Ironsource banner管理类
 */
public class IronSourceBanner extends AbstractBannerAdapter {

    public static final int ADPLAT_ID = 647;

    private static final String INSTANCE_ID = "instance_id";
    private String appKey;
    private String mInstanceID;

    /**
     * Current banner view; created in load and set to null by onFinishClearCache, so it is null
     * before the first load and after cleanup.
     */
    ISDemandOnlyBannerLayout bannerLayout;

    public IronSourceBanner(ViewGroup parent, Context context, BannerConfig bannerConfig, PlatDistribConfig platConfig,
                            BannerAdapterListener callback) {
        super(parent, context, bannerConfig, platConfig, callback);

    }

    private void log(String msg) {
        msg = adPlatConfig.platId + "------" + "Ironsource  " + "Banner " + msg;
        DebugPanel.LogDByDebug(msg);
    }

    @Override
    public void onFinishClearCache() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerLayout != null) {
                    if (rootView != null) {
                        rootView.removeView(bannerLayout);
                    }
                    log("banner：" + bannerLayout);
                    // Empties and drops the layout after detaching it, so a later load works on a
                    // freshly created layout.
                    bannerLayout.removeAllViews();
                    bannerLayout = null;
                }
            }
        });

    }

    @Override
    public void onPause() {
        log("onPause");
        // Forwards the activity lifecycle to the SDK; ctx is cast to Activity here as everywhere
        // in this class.
        IronSource.onPause((Activity) ctx);
    }

    @Override
    public void onResume() {
        log("onResume");
        IronSource.onResume((Activity) ctx);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        finish();
    }

    private void load() {

        // Runs on the UI thread, as startRequestAd arranges, because it creates and attaches a
        // view.
        bannerLayout = IronSource.createBannerForDemandOnly((Activity) ctx, ISBannerSize.BANNER);

        bannerLayout.setBannerDemandOnlyListener(bannerListener);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // The layout is placed in rootView, replacing its earlier children, before the load is
        // issued; the listener never attaches it again.
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.addView(bannerLayout, layoutParams);
        }

        if (bannerLayout != null) {
            log("开始加载");
            IronSource.loadISDemandOnlyBanner((Activity) ctx, bannerLayout, mInstanceID);
        }

    }

    @Override
    public boolean startRequestAd() {

        // Needs at least two comma-separated values: for example "abc,xyz" gives appKey "abc" and
        // instance id "xyz"; any further values are ignored.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }

        appKey = ids[0];
        mInstanceID = ids[1];

        log("广告开始" + " pid : " + mInstanceID + ", appKey : " + appKey);

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mInstanceID)
                || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // If the SDK is not yet initialised, this starts initialisation with the app key and fails
        // this attempt; a later request can proceed.
        if (!IronSourceInitManager.getInstance().isInit()) {
            IronSourceInitManager.getInstance().initSDK(ctx, appKey, null);
            return false;
        }

        // The init manager keeps the instance id of the last banner requested; that banner is
        // destroyed before this id replaces it.
        String lastInstanceId = IronSourceInitManager.getInstance().getBannerInstanceId();
        if (lastInstanceId != null) {
            log("销毁上一次的 lastInstanceId：" + lastInstanceId);
            IronSource.destroyISDemandOnlyBanner(lastInstanceId);
        }
        IronSourceInitManager.getInstance().setBannerInstanceId(mInstanceID);
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
        return true;
    }


    ISDemandOnlyBannerListener bannerListener = new ISDemandOnlyBannerListener() {

        @Override
        public void onBannerAdLoaded(String s) {
            // Load, failure and show callbacks are ignored after a timeout or once the activity is
            // gone, so no late result is reported.
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("instanceId :" + mInstanceID);
            log("onBannerAdLoaded :" + s);
            // supersonic banner成功回调
            notifyRequestAdSuccess();
        }

        @Override
        public void onBannerAdLoadFailed(String s, IronSourceError ironSourceError) {


            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // supersonic banner失败回调
            String errorMsg = "onBannerAdLoadFailed:" + s + " error:" + ironSourceError.getErrorMessage()
                    + " ErrorCode：" + ironSourceError.getErrorCode();
            log(errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onBannerAdShown(String s) {
            log("onBannerAdShown :" + s);
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // supersonic banner展示成功回调
            notifyShowAd();
        }

        // Clicks are reported without the timeout or activity checks used by the other callbacks.
        @Override
        public void onBannerAdClicked(String s) {
            log("onBannerAdClicked :" + s);
            // supersonic banner点击回调
            notifyClickAd();
        }

        @Override
        public void onBannerAdLeftApplication(String s) {
            log("onBannerAdLeftApplication :" + s);//离开应用；点击广告后回调
        }
    };
}
