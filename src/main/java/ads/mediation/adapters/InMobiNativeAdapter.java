/*
 * Adapts an InMobi native ad into the mediation banner slot. startRequestAd reads the account and
 * placement ids from the config, starts SDK init when it is not ready, and otherwise loads a
 * native ad on the UI thread. A load that brings a title and description goes to render. render
 * builds a NativeBannerView from the SDK's primary view or, failing that, from the icon URL, and
 * on render success centers it in rootView and reports success and show. The isTimeOut flag set by
 * requestTimeOut makes late callbacks return early, and onFinishClearCache destroys the ad and
 * detaches the view.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.ads.utils.DebugPanel;
import com.jh.view.NativeBannerView;
import com.weltaria.common.utils.CommonUtil;
import com.safedk.android.internal.special.SpecialsBridge;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

/**
 * Inmobi 原生banner 广告
 */
public class InMobiNativeAdapter extends AbstractBannerAdapter {
    public final static int ADPLAT_ID = 107;

    /**
     * Placement id parsed from the second config value on each request and passed to the
     * InMobiNative constructor.
     */
    private Long mPid;
    /**
     * Created anew inside each UI-thread load, forwarded pause and resume, and set to null after
     * destroy in onFinishClearCache.
     */
    private InMobiNative inMobiNative;
    /**
     * Assigned only after render has built a view and the request has not timed out or lost its
     * activity; used for timeout marking and removal from its parent.
     */
    private NativeBannerView nativeBannerView;

    public InMobiNativeAdapter(ViewGroup container, Context context, BannerConfig bannerConfigmodel,
                               PlatDistribConfig adPlatConfigmodel, BannerAdapterListener adapterListener) {
        super(container, context, bannerConfigmodel, adPlatConfigmodel, adapterListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals holds "account,placement": for "abc,1234" accountId is "abc" and mPid is 1234,
        // parts after the second are ignored, and a value with no comma returns false.
        String[] adIdSplit = adPlatConfig.adIdVals.split(",");

        if (adIdSplit.length >= 2) {
            String accountId = adIdSplit[0];
            try {
                // A non-numeric placement such as "abc,x12" throws here, so the request fails with
                // false before anything is logged.
                mPid = Long.parseLong(adIdSplit[1]);
            } catch (NumberFormatException e) {
                return false;
            }
            log("pid : " + mPid);
            // An empty account, as in ",1234", fails the request.
            if (TextUtils.isEmpty(accountId) || mPid == null) {
                return false;
            }

            // ctx is cast to Activity here and in later checks, so it must be an Activity and one
            // that is not finishing.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // When the SDK is not ready this attempt starts init and reports false; only a later
            // request made after init completes reaches the load branch.
            if (!InmobiInitManager.getInstance().isInit()) {
                InmobiInitManager.getInstance().initSDK(ctx, accountId, null, null);
                return false;
            } else {
                log("start request");

                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener below receives every callback for this instance, and the
                        // field is replaced on each new load.
                        inMobiNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                        inMobiNative.load();
                    }
                });
                log("return true");
                // true only means the load was posted to the UI thread; success or failure arrives
                // later through the listener.
                return true;
            }
        }
        return false;
    }

    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative im, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(im, adMetaInfo);
            log(" onAdLoadSucceeded ");
            // After requestTimeOut has set the flag, a late load neither renders nor reports
            // anything.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            if (im == null) {
                notifyRequestAdFail("InMobiNative null");
                return;
            }

            // Both title and description must be non-empty for render to run; otherwise this
            // callback ends without notifying.
            if (!TextUtils.isEmpty(im.getAdTitle()) && !TextUtils.isEmpty(im.getAdDescription())) {
                render(ctx, im);// 自己渲染
            }
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage() + " " + inMobiAdRequestStatus.getStatusCode());
            // The SDK status message becomes the failure reason passed upward.
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());

        }

        @Override
        public void onAdImpressed(@NonNull InMobiNative inMobiNative) {

        }

        @Override
        public void onAdImpression(@NonNull InMobiNative inMobiNative) {
            super.onAdImpression(inMobiNative);
            log("onAdImpressed");
        }

        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            super.onAdClicked(inMobiNative);
            log("onAdClicked");
            // SDK click events are reported to the mediation layer as an ad click.
            notifyClickAd();
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdFetchSuccessful(inMobiNative, adMetaInfo);
            log("onAdFetchSuccessful: ");
        }

        @Override
        public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
            super.onAdFullScreenDismissed(inMobiNative);
            log("onAdFullScreenDismissed");
            // Dismissing the ad's full-screen view is reported as the ad closing.
            notifyCloseAd();
        }
    };

    private void render(Context context, InMobiNative nativeAd) {
        NativeBannerView nativeBannerView1 = null;

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // Asks the SDK for a primary view 100 dp wide, passing the new layout both as the reused
        // view and as its parent.
        View mediaView = nativeAd.getPrimaryViewOfWidth(context, relativeLayout, relativeLayout, CommonUtil.dip2px(context, 100));
        log("getAdIconUrl " + nativeAd.getAdIconUrl());

        // A media view gives render type 1 with that view at 100 dp; without one, a non-empty icon
        // URL gives render type 0 from the URL; with neither the request fails.
        if (mediaView != null) {
            nativeBannerView1 = new NativeBannerView.NativeBannerBuilder()
                    .setRenderType(1)
                    .setNativeAdLayout(relativeLayout)
                    .setMediaView(mediaView)
                    .setTitle(nativeAd.getAdTitle())
                    .setDesc(nativeAd.getAdDescription())
                    .setCtaText(nativeAd.getAdCtaText())
                    .setMediaLayoutType(2)
                    .setMediaW(CommonUtil.dip2px(context, 100))
                    .setFixType(1)
                    .build(context);
        } else {
            if (!TextUtils.isEmpty(nativeAd.getAdIconUrl())) {
                nativeBannerView1 = new NativeBannerView.NativeBannerBuilder()
                        .setRenderType(0)
                        .setNativeAdLayout(relativeLayout)
                        .setTitle(nativeAd.getAdTitle())
                        .setDesc(nativeAd.getAdDescription())
                        .setCtaText(nativeAd.getAdCtaText())
                        .setMediaUrl(nativeAd.getAdIconUrl())
                        .build(context);
            } else {
                notifyRequestAdFail(" bannerView null");
                return;
            }
        }

        // The built view is dropped here if the request timed out or the activity is gone, and the
        // field keeps its earlier value.
        if (isTimeOut || context == null || ((Activity) context).isFinishing()) {
            return;
        }

        nativeBannerView = nativeBannerView1;

        nativeBannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView bv) {
                // Success is reported before attaching, so a null rootView or view still counts as
                // a loaded ad but never reaches notifyShowAd.
                notifyRequestAdSuccess();

                if (rootView == null || bv == null) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParamsF = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParamsF.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // Clearing the container first leaves only this banner shown, centered by the rule
                // above.
                rootView.removeAllViews();
                rootView.addView(bv, layoutParamsF);
                bv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log(" adContainer onClick ");
                        if (nativeAd != null) {
                            // A tap anywhere on the banner hands the native ad to SpecialsBridge.
                            SpecialsBridge.nativeAdEventListenerOnAdClicked(nativeAd);
                        }
                    }
                });
                notifyShowAd();
            }

            @Override
            public void onRenderFail(String msg) {
                // Render failure reports the same reason as the case with no media view and no
                // icon.
                notifyRequestAdFail(" bannerView null");
            }
        });


    }


    @Override
    public void onPause() {
        log("onPause");
        if (inMobiNative != null) {
            inMobiNative.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (inMobiNative != null) {
            inMobiNative.resume();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Destroy and view removal are wrapped so an exception is printed instead of
                // escaping the posted runnable.
                try {
                    if (inMobiNative != null) {
                        inMobiNative.destroy();
                        inMobiNative = null;
                    }

                    if (nativeBannerView != null && nativeBannerView.getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) nativeBannerView.getParent();
                        viewGroup.removeView(nativeBannerView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // The flag is set before finish so that any callback arriving afterwards sees the timeout
        // and returns early.
        isTimeOut = true;
        if (nativeBannerView != null) {
            nativeBannerView.setTimeOut();
        }
        finish();
    }

    private void log(String log) {
        // Each line is prefixed with the platform id from the config.
        String tag = adPlatConfig.platId + "------Inmobi Native Banner ";
        DebugPanel.LogDByDebug(tag + log);
    }


}
