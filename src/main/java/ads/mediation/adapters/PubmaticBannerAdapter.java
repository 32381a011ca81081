/*
 * Loads a 320x50 PubMatic OpenWrap banner and places it in the host container. startRequestAd()
 * reads the app id, profile id and ad unit id from the platform's adIdVals and validates them. It
 * then builds and loads a POBBannerView on the UI thread. The SDK listener forwards fill, failure
 * and click to the base class notify methods; on fill it also swaps the banner into rootView and
 * reports a show. onFinishClearCache() destroys the view when the adapter finishes.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ads.utils.DebugPanel;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

/**
 * Pubmatic Banner
 *
 */
public class PubmaticBannerAdapter extends AbstractBannerAdapter {

    public final static int ADPLAT_ID = 116;//Platform ID
    /**
     * Created anew on each request on the UI thread; the listener also reads it, and
     * onFinishClearCache destroys it.
     */
    private POBBannerView bannerView;


    public PubmaticBannerAdapter(ViewGroup rootView, Context ctx, BannerConfig adzConfig, PlatDistribConfig adPlatConfig,
                                      BannerAdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }

    //Log
    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------Pubmatic Banner " + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The view is destroyed only while the activity is not finishing; otherwise destroy() is
        // not called here.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerView != null) {
                        bannerView.destroy();
                    }
                }
            });
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        //  Parse data
        String[] ids = adPlatConfig.adIdVals.split(",");
        // String.split drops trailing empty fields, so "a,123," gives two parts and is rejected;
        // "a,123,u" passes with profile 123.
        if(ids.length < 3) {
            return false;
        }

        String appid = ids[0];

        String mPid = ids[1]; // profile id
        String unitId = ids[2];
        log(" appid : " + appid);
        log(" mPid : " + mPid);
        log(" unitId : " + unitId);

        // The unit id may be empty here; only the app id and profile id are required.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The profile id must pass PubmaticInitAdapter.isNumeric before it is parsed as an int
        // below.
        if (!PubmaticInitAdapter.isNumeric(mPid)) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int profileid = 0;
                if (!TextUtils.isEmpty(mPid)) {
                    profileid = Integer.parseInt(mPid);
                }
                log(" profileid : " + profileid);
                bannerView = new POBBannerView(ctx);
                bannerView.init(appid, profileid, unitId, POBAdSize.BANNER_SIZE_320x50);

                bannerView.setListener(listener);
                bannerView.loadAd();
            }
        });
        // Returns true once the load is queued on the UI thread, before the SDK has been called;
        // the outcome arrives through listener.
        return true;
    }



    /**
     * The callback parameters named bannerView shadow the field, hence
     * PubmaticBannerAdapter.this.bannerView below.
     */
    private POBBannerView.POBBannerViewListener listener = new POBBannerView.POBBannerViewListener() {
        @Override
        public void onAdReceived(@NonNull POBBannerView bannerView) {
            // Callbacks that arrive after the request timed out, or after the activity started
            // finishing, are dropped.
            if (isTimeOut){
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdReceived");
            // The fill is reported before the view is attached; the show is reported only after
            // the view is added.
            notifyRequestAdSuccess();
            if (rootView == null || PubmaticBannerAdapter.this.bannerView == null) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.dip2px(UserAppHelper.curApp(), 50f)
            );
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // Replaces any earlier banner in the container; the view fills the width, is 50 dp
            // tall and is centred.
            rootView.removeAllViews();
            rootView.addView(PubmaticBannerAdapter.this.bannerView, params);
            notifyShowAd();
        }

        @Override
        public void onAdFailed(@NonNull POBBannerView bannerView,
                               @NonNull POBError error) {
            if (isTimeOut){
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if(error == null){
                return;
            }
            // The message carries the SDK's error text and code into the base failure report.
            String msg = " onAdFailed 请求失败 "
                    +" msg:"+error.getErrorMessage()
                    +" code:"+error.getErrorCode();
            log(msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdOpened(@NonNull POBBannerView bannerView) {
            log(" onAdOpened ");
        }

        @Override
        public void onAdClosed(@NonNull POBBannerView bannerView) {
            log(" onAdClosed ");
        }

        @Override
        public void onAdClicked(@NonNull POBBannerView bannerView) {
            log(" onAdClicked 点击广告");
            // Clicks are forwarded without the timeout and activity checks used for fill and
            // failure.
            notifyClickAd();
        }


        @Override
        public void onAppLeaving(@NonNull POBBannerView bannerView) {
            log(" onAppLeaving ");

        }



    };
}
