/*
 * Wraps an InMobi native ad as a BidAdController and renders it into a NativeBannerView for a host
 * container. setLatch creates the InMobiNative on the UI thread and loads it. A successful load
 * records bidPrice and sets loaded, and either outcome counts the latch down. loadAd2 then renders
 * the loaded ad through renderNativeAd, whose render callback stores adView and reports
 * onAdLoaded. showAd2 needs both the container from attachView and that adView, and destroyAd
 * removes the view and destroys the native ad.
 */
package ad.bid.engine.network.adapters.inmobi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.ads.utils.DebugPanel;
import com.jh.view.NativeBannerView;
import com.weltaria.common.utils.CommonUtil;
import com.safedk.android.internal.special.SpecialsBridge;

import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;
import ad.config.model.BidPlatformConfig;

import java.util.concurrent.CountDownLatch;

public class InMobiNativeAd extends BidAdController {

    private final Context context;
    private final BidPlatformConfig config;
    /**
     * Bid from the last successful load times 100; it is 0 after setLatch until such a load
     * arrives.
     */
    private double bidPrice;
    private AdListener2 listener;
    /**
     * True only after onAdLoadSucceeded with non-null arguments; loadAd2 renders only while it is
     * set.
     */
    private boolean loaded;
    private InMobiNative nativeAd;

    private ViewGroup container;
    /**
     * Set only in onRenderSuccess, so showAd2 has nothing to add until a render has finished.
     */
    private NativeBannerView adView;

    private void log(String msg) {
        String TAG = "Inmobi Native Banner ";
        String platformId = String.valueOf(config.platformId);
        DebugPanel.LogDByDebug(platformId + "------" + TAG + "-" + msg);
    }

    public InMobiNativeAd(Context ctx, BidPlatformConfig adConfig) {
        context = ctx;
        config = adConfig;
    }

    @Override
    public void loadAd2(com.facebook.biddingkit.gen.BidResult bidRequest) {
        log(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }

        if (loaded && nativeAd != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderNativeAd(nativeAd);
                }
            });
        } else {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }

    }

    @Override
    public void setLatch(CountDownLatch latch) {
        log(" preLoadAd ");
        String uid = config.adIdVals;
        // The placement id is the second comma-separated field of adIdVals, parsed as a long. A
        // missing or non-numeric field throws before anything is posted to the UI thread.
        final Long placementId = Long.parseLong(uid.split(",")[1]);
        // loaded and bidPrice are reset before the new load so that a result from an earlier load
        // is neither rendered nor bid.
        loaded = false;
        bidPrice = 0;

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAd = new InMobiNative(context, placementId, new NativeAdEventListener() {
                    @Override
                    public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
                        log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage() + " " + inMobiAdRequestStatus.getStatusCode());
                        // A failed load releases the latch with bidPrice left at 0, and a later
                        // loadAd2 then reports failure.
                        loaded = false;
                        latch.countDown();
                    }

                    @Override
                    public void onAdImpressed(@NonNull InMobiNative inMobiNative) {
                        super.onAdImpressed(inMobiNative);
                        log("onAdImpressed");
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                        super.onAdClicked(inMobiNative);
                        log("onAdClicked");
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
                        super.onAdFullScreenDismissed(inMobiNative);
                        log("onAdFullScreenDismissed");
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                        super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
                        log(" onAdLoadSucceeded ");
                        // If either argument is null, the latch is still released, but loaded
                        // stays false and no price is kept.
                        if (inMobiNative == null || adMetaInfo == null) {
                            latch.countDown();
                            return;
                        }

                        double price = adMetaInfo.getBid();
                        log("inmobi auction success price " + price);
                        // Bid times 100, e.g. 0.8 becomes 80.0.
                        bidPrice = price * 100.0f;
                        loaded = true;
                        latch.countDown();
                    }
                });
                if (nativeAd != null)
                    nativeAd.load();
            }
        });

    }

    @Override
    public void attachView(ViewGroup bannerContainer) {
        container = bannerContainer;
    }

    /**
     * Removes adView from the container if both exist, then destroys and nulls nativeAd. After
     * that, loadAd2 reports failure and the click forwarder in showAd2 skips the ad.
     */
    @Override
    public void destroyAd() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    if (container != null) {
                        container.removeView(adView);
                    }
                }
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
            }
        });
    }

    @Override
    public void showAd2() {
        log("showAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing unless attachView has set a container and a render has succeeded.
                if (container != null && adView != null) {
                    log("show banner ");
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // -1 is RelativeLayout.TRUE, which centres the wrap-content view in the
                    // container.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                    // The container is cleared first so this ad is its only child.
                    container.removeAllViews();
                    container.addView(adView, layoutParams);
                    // Taps on the rendered view are passed to
                    // SpecialsBridge.nativeAdEventListenerOnAdClicked with the current native ad;
                    // the null check skips this once destroyAd has nulled it.
                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            log(" adContainer onClick ");
                            if (nativeAd != null) {
                                SpecialsBridge.nativeAdEventListenerOnAdClicked(nativeAd);
                            }
                        }
                    });
                    // onAdShow fires when the view is added, not from the SDK's onAdImpressed,
                    // which only logs.
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }
        });
    }

    @Override
    public double getBidPrice2() {
        return bidPrice;
    }

    /**
     * Chooses a layout from what the ad provides: a primary view 100 dp wide if the SDK returns
     * one, else the icon URL. If the ad has neither, it reports onAdLoadFailed and builds nothing.
     * Otherwise the outcome reaches the listener only through the render callback.
     */
    private void renderNativeAd(@Nullable com.inmobi.ads.InMobiNative ad) {

        RelativeLayout mLayout = new RelativeLayout(context);
        if (ad == null) {
            return;
        }
        // mLayout is passed twice to getPrimaryViewOfWidth and is later given to the builder as
        // its native ad layout.
        View mMediaView = ad.getPrimaryViewOfWidth(context, mLayout, mLayout, CommonUtil.dip2px(context, 100));
        log("getAdIconUrl " + ad.getAdIconUrl());

        NativeBannerView nbannerView = null;
        if (mMediaView != null) {
            // media view rendering
            nbannerView = new NativeBannerView.NativeBannerBuilder()
                    .setRenderType(1)
                    .setNativeAdLayout(mLayout)
                    .setMediaView(mMediaView)
                    .setTitle(ad.getAdTitle())
                    .setDesc(ad.getAdDescription())
                    .setCtaText(ad.getAdCtaText())
                    .setMediaLayoutType(2)
                    .setMediaW(CommonUtil.dip2px(context, 100))
                    .setFixType(1)
                    .build(context);
        } else if (!TextUtils.isEmpty(ad.getAdIconUrl())) {
            // icon url rendering
            nbannerView = new NativeBannerView.NativeBannerBuilder()
                    .setRenderType(0)
                    .setNativeAdLayout(mLayout)
                    .setTitle(ad.getAdTitle())
                    .setDesc(ad.getAdDescription())
                    .setCtaText(ad.getAdCtaText())
                    .setMediaUrl(ad.getAdIconUrl())
                    .build(context);
        } else {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
            return;
        }

        // nbannerView is non-null here because the only branch that leaves it null returns early.
        nbannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView view) {
                log("onRenderSuccess");
                adView = view;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onRenderFail(String s) {
                // A render failure is reported to the listener as a load failure.
                log("onRenderFail: " + s);
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }
        });
    }

    @Override
    public void setListener2(AdListener2 adListener) {
        this.listener = adListener;
    }
}
