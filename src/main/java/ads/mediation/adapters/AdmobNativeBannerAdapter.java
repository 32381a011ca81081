/*
 * Loads one AdMob native ad and shows it as a banner drawn by NativeBannerView. startRequestAd
 * takes the ad unit id from the configured id string and, once the SDK is initialised, starts an
 * AdLoader that reports to nativeAdLoadedListener and adListener. The loaded callback rejects ads
 * that lack a headline, call-to-action, body or image, or that carry video. It then binds the ad
 * to a NativeAdView with its own text and media views and renders it, and success is reported only
 * after the render works. isTimeOut, set by requestTimeOut, makes later load results return early,
 * and mHasBannerClick limits clicks to one report per loaded ad.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import ad.config.model.BannerConfig;
import ad.config.model.PlatDistribConfig;
import ads.listener.BannerAdapterListener;
import com.ads.utils.DebugPanel;
import com.jh.view.NativeBannerView;
import java.util.HashMap;

public class AdmobNativeBannerAdapter extends AbstractBannerAdapter {

    public AdmobNativeBannerAdapter(ViewGroup adsContainer, Context context, BannerConfig adPlatConfigSetting,
            PlatDistribConfig adPlatConfig, BannerAdapterListener adsListener) {
        super(adsContainer, context, adPlatConfigSetting, adPlatConfig, adsListener);
    }

    public final static int ADPLAT_ID = 144;


    /**
     * Ad now bound to the view; onFinishClearCache destroys it.
     */
    private NativeAd mNativeAd;
    /**
     * Set by whichever of onAdOpened or onAdClicked fires first and reset for each newly loaded
     * ad, so notifyClickAd runs at most once per ad.
     */
    private boolean mHasBannerClick = false;
    /**
     * The first two comma-separated entries of adIdVals, joined again with a comma, used as the
     * AdMob ad unit id.
     */
    private String mPid;

    private NativeAdView nativeAdView;
    private NativeBannerView nativeBannerView;

    //获取请求构造
    private AdRequest getRequest(Context ctx) {
        // No extras are given to the shared request helper.
        HashMap<String, Object> extras = null;
        return AdMobRequestHelper.getInstance().getRequest(ctx, extras);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeAdLoadedListener != null) nativeAdLoadedListener = null;
                if (adListener != null) adListener = null;
                if (mNativeAd != null) {
                    mNativeAd.destroy();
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
        // Sets the flag that both load callbacks check, so a result that arrives late is dropped
        // without a report; a banner view that is already built is also told.
        isTimeOut = true;
        if (nativeBannerView != null) {
            nativeBannerView.setTimeOut();
        }
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        hideCloseBtn();
        String adKey = adPlatConfig.adIdVals;
        // For example, "a,b,c" gives mPid "a,b". A string with only one entry skips the request
        // and returns false.
        String[] adKeyValsList = adKey.split(",");
        log("ids : " + adKeyValsList);
        if (adKeyValsList.length >= 2) {
            mPid = adKeyValsList[0] + "," + adKeyValsList[1];
            log("pid : " + mPid);
            if (!TextUtils.isEmpty(mPid) && ctx != null && !((Activity) ctx).isFinishing()) {
                // If the SDK is not ready, this call only starts initialisation and returns false,
                // so no request goes out this time.
                if (!AdmobInitManager.getInstance().isInit()) {
                    AdmobInitManager.getInstance().initSDK(ctx, null);
                    return false;
                }
                log("start request");
                AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);
                // Image URLs are turned off so the SDK supplies loaded drawables, which the banner
                // uses later as its main picture. Several images are requested, with AdChoices
                // placed top left and aspect ratio code 2.
                AdLoader adLoader = builder.forNativeAd(nativeAdLoadedListener)
                        .withAdListener(adListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setReturnUrlsForImageAssets(false)
                                .setMediaAspectRatio(2)
                                .setRequestMultipleImages(true)
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                                .build()).build();
                AdRequest adRequest = getRequest(ctx);
                adLoader.loadAd(adRequest);
                return true;
            }
        }
        return false;
    }

    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {

        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log("onNativeAdLoaded");
            // Results that arrive after a timeout, or after the activity has started finishing,
            // are ignored without any success or failure report.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());
            // Headline, call-to-action and body are all needed by the banner builder below; if any
            // is missing, the load is reported as a failure.
            if (unifiedNativeAd.getHeadline() == null) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getCallToAction() == null) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getBody() == null) {
                log("requestNativeAds unifiedNativeAd.getBody() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            // Video creatives are rejected, because only a static image is drawn.
            if (unifiedNativeAd.getMediaContent() != null && unifiedNativeAd.getMediaContent().hasVideoContent()) {
                log("mediaView getMediaContent " + unifiedNativeAd.getMediaContent().hasVideoContent());
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            // At least one image is needed because image 0's drawable becomes the main picture.
            if(unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().size() == 0){
                log("requestNativeAds unifiedNativeAd.getImages() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            log("requestNativeAds success");
            mNativeAd = unifiedNativeAd;
            mHasBannerClick = false;
            // The headline, body and call-to-action TextViews and the MediaView are registered on
            // the NativeAdView, so the SDK tracks clicks and impressions on the views the banner
            // shows.
            nativeAdView = new NativeAdView(ctx);
            MediaView mediaView = new MediaView(ctx);
            mediaView.setMediaContent(mNativeAd.getMediaContent());
            nativeAdView.setMediaView(mediaView);
            TextView title = new TextView(ctx);
            nativeAdView.setHeadlineView(title);
            TextView subTitle = new TextView(ctx);
            nativeAdView.setBodyView(subTitle);
            TextView callToAction = new TextView(ctx);
            nativeAdView.setCallToActionView(callToAction);
            nativeAdView.setNativeAd(mNativeAd);
            // Timeout and activity state are checked again before the banner view is built.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            nativeBannerView = new NativeBannerView.NativeBannerBuilder()
                    .setRenderType(1) //渲染类型
                    .setNativeAdLayout(nativeAdView) //广告布局NativeAdView
                    .setMediaView(mediaView) //提供MediaView
                    .setTitle(mNativeAd.getHeadline()) //提供title内容
                    .setTitleView(title) //提供title的view
                    .setDesc(mNativeAd.getBody()) //提供desc内容
                    .setDescView(subTitle) //提供desc的view
                    .setCtaText(mNativeAd.getCallToAction()) //提供cta内容
                    .setActionView(callToAction) //提供cta的view
                    .setMediaLayoutType(0) //设置广告的渲染图的显示的布局
                    .setFixType(2) //类型
                    .setMainDrawable(mNativeAd.getImages().get(0).getDrawable()) //主图
                    .build(ctx);
            // Success is reported before the rendered view is added to the container. A render
            // failure is reported as a load failure.
            nativeBannerView.render(new NativeBannerView.RenderCallback() {
                @Override
                public void onRenderSuccess(NativeBannerView nativeBannerView) {
                    notifyRequestAdSuccess();
                    addAdView(nativeBannerView);
                }

                @Override
                public void onRenderFail(String msg) {
                    log("render fail");
                    notifyRequestAdFail("onAdFailedToLoad");
                }
            });
        }
    };

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // A failure after a timeout is dropped; otherwise the SDK error code goes into the
            // failure reason.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            // onAdClicked shares this guard, so a click followed by an open gives only one
            // notifyClickAd.
            if (mHasBannerClick) {
                return;
            }
            mHasBannerClick = true;
            notifyClickAd();
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (mHasBannerClick) {
                return;
            }
            mHasBannerClick = true;
            notifyClickAd();
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
        }
    };

    private void log(String msg) {
        // Every log line starts with the platform id and this adapter's label.
        String tag = adPlatConfig.platId + "------A4g Native Banner ";
        DebugPanel.LogDByDebug(tag + msg);
    }

    @Override
    public int getCostomSkipOutTime() {
        return 10000;
    }

}
