/*
 * Adapts a MyTarget 320x50 banner to the AbstractBannerAdapter contract. startRequestAd reads the
 * slot id from adIdVals and makes sure MyTargetInitManager has initialized the SDK. It then builds
 * a MyTargetView with automatic refresh turned off and loads it, with myTargetListener attached.
 * On load, the listener reports success and places the view at the bottom of rootView; it also
 * reports no-ad, show and click events. onFinishClearCache destroys the view on the UI thread.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ads.utils.DebugPanel;
import com.my.target.ads.MyTargetView;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

/**
 * MyTarget Banner广告
 */
public class MyTargetBannerAdapter extends AbstractBannerAdapter {
    public final static int ADPLAT_ID = 726;
    /**
     * Created anew on each request that reaches loading, and destroyed in onFinishClearCache.
     */
    private MyTargetView adView;


    public MyTargetBannerAdapter(ViewGroup adsContainerLayout, Context ctx, BannerConfig bc, PlatDistribConfig config2, BannerAdapterListener baBannerListener) {
        super(adsContainerLayout, ctx, bc, config2, baBannerListener);

    }

    /**
     * TAG is built on each call from adPlatConfig.platId.
     */
    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Mytarget Banner ";
        DebugPanel.LogDByDebug(TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // View teardown runs on the UI thread, as Android views require.
                if (adView != null){
                    adView.destroy();
                }

                if (myTargetListener != null) {
                    myTargetListener = null;
                }
            }
        });



    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // finish is inherited; the load, no-ad and show callbacks check the base isTimeOut field
        // and stay silent after a timeout.
        this.finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // For example, "x,12345" gives mPid 12345; the first field is not used, and a value with a
        // single field returns false.
        String[] adIdStrings = adPlatConfig.adIdVals.split(",");
        String mPid = "";
        /*
         * 获取adUnitID
         */
        if (adIdStrings.length >= 2) {
            mPid = adIdStrings[1];
        } else {
            return false;
        }
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx != null && !((Activity)ctx).isFinishing()) {

            // If the SDK is not ready, this call only starts initialization and reports failure,
            // so a later request does the load.
            if (!MyTargetInitManager.getInstance().isInit()) {
                MyTargetInitManager.getInstance().initSDK(ctx, null);
                return false;
            }

            log("mpid ==>> " + mPid);

            adView = new MyTargetView(ctx);
            // The slot id must be a decimal integer; otherwise Integer.parseInt throws
            // NumberFormatException out of this method.
            adView.setSlotId(Integer.parseInt(mPid));

            MyTargetView.AdSize adSize = MyTargetView.AdSize.ADSIZE_320x50;

            adView.setAdSize(adSize);

            // disabling automatic refresh
            adView.setRefreshAd(false);

            // The listener is attached before load so that the result callbacks reach it.
            adView.setListener(myTargetListener);

            adView.load();


            // True means loading has started; the result arrives in onLoad or onNoAd.
            return true;
        }
        return false;
    }

    /**
     * 监听
     */
    MyTargetView.MyTargetViewListener myTargetListener = new MyTargetView.MyTargetViewListener() {
        @Override
        public void onLoad(@NonNull MyTargetView banner) {
            // Results that arrive after a timeout, or after the activity has gone, are ignored.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onLoad");
            // Success is reported before the view is attached, and it is reported even when
            // rootView or adView is null.
            notifyRequestAdSuccess();

            if (rootView != null && adView != null ) {

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, -1);
                // Clearing the container first leaves this banner as its only child.
                rootView.removeAllViews();
                rootView.addView(adView, layoutParams);
            }

        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull MyTargetView banner) {
            //在一个错误返回时调用，将从服务器接收到的错误的文字描述
            //传递给回调。
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String error = "onError:" + reason;
            log(error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onClick(@NonNull MyTargetView banner) {
            //在点击广告时调用。
            log("onClick");
            // Clicks are reported without the timeout and activity checks that the other callbacks
            // use.
            notifyClickAd();//广告点击
        }

        @Override
        public void onShow(@NonNull MyTargetView banner) {
            // Impressions that arrive after a timeout or after the activity has gone are not
            // reported.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onShow");
            notifyShowAd();
        }

    };

}
