/*
 * Wraps a MAX native ad so it can bid and then show as a banner built from a NativeBannerView
 * layout. setLatch loads a native ad through a new MaxNativeAdLoader. On success it keeps the
 * MaxAd, records revenue times 100000 and maps the network to a platform id before counting the
 * latch down. loadAd2 then renders that ad on the UI thread: renderBanner builds the layout,
 * buildAdView binds its views to a MaxNativeAdView, and the loader fills that view before the
 * listener hears onAdLoaded. attachView must supply the container before showAd2 places the view
 * in it, and destroyAd removes the view and frees the ad and the loader.
 */
package welrilia.platform.adapter.bid.max.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.ads.utils.DebugPanel;
import com.jh.view.NativeBannerView;

import java.util.concurrent.CountDownLatch;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;

public class MaxNativeBannerBidder extends BidAdController {
    private Context context;
    private BidPlatformConfig bidConfig;
    private AdListener2 listener;
    private PlatDistribConfig bidPlatform;
    private double revenue;
    /**
     * Kept after loading because render and destroy both go through the same loader that produced
     * nativeAd.
     */
    private MaxNativeAdLoader nativeLoader;
    /**
     * Loaded ad waiting to be rendered; loadAd2 checks whether it is present.
     */
    private MaxAd nativeAd;
    /**
     * Rendered view, built in the renderBanner callback and added to the container by showAd2.
     */
    private MaxNativeAdView adView;
    /**
     * Set only through attachView; without it showAd2 shows nothing.
     */
    private ViewGroup container;

    public MaxNativeBannerBidder(Context context, BidPlatformConfig bidConfig, PlatDistribConfig bidPlatform) {
        this.context = context;
        this.bidConfig = bidConfig;
        this.bidPlatform = bidPlatform;
    }

    @Override
    public void setListener2(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd2(com.facebook.biddingkit.gen.BidResult response) {
        logBanner(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // When an ad is held, success is reported later from the render callback, not here.
        if (nativeAd != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderBanner();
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
        // Reset so a load that fails or returns no ad bids 0.
        revenue = 0;
        String id = bidConfig.adIdVals.split(",")[0];
        nativeLoader = new MaxNativeAdLoader(id, context);
        nativeLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd ad) {
                logBanner("onNativeAdLoaded MaxNativeAdView " + nativeAdView + " MaxAd " + ad);
                if (ad == null) {
                    latch.countDown();
                    return;
                }
                String getRevenuePrecision = ad.getRevenuePrecision();
                double getRevenue = ad.getRevenue();
                String getNetworkName = ad.getNetworkName();
                logBanner("Max auction success price " + getRevenue + " network " + getNetworkName + " getRevenuePrecision " + getRevenuePrecision);
                // Stored before the latch is released so that loadAd2, called after the auction,
                // finds it.
                nativeAd = ad;
                revenue = getRevenue * 100000;
                setPlatIdByNetwork(getNetworkName);
                latch.countDown();
            }

            @Override
            public void onNativeAdLoadFailed(String s, MaxError maxError) {
                logBanner(" onNativeAdLoadFailed error" + maxError.getMessage());
                // With the loader set to null, any later render callback reports onAdLoadFailed
                // instead of filling the view.
                latch.countDown();
                if (nativeLoader != null) {
                    nativeLoader.destroy();
                    nativeLoader = null;
                }
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                logBanner(" onNativeAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
                logBanner(" onNativeAdExpired ");
            }
        });

        if (nativeLoader != null) {
            nativeLoader.loadAd();
        }
    }

    @Override
    public void attachView(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void destroyAd() {
        logBanner(" freeAd");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is freed unless a view was rendered. The view is detached only when a
                // container was attached, and the ad and loader are destroyed only if both are
                // still held.
                if (adView != null) {
                    if (container != null) {
                        container.removeView(adView);
                        adView = null;
                    }
                    if (nativeLoader != null && nativeAd != null) {
                        nativeLoader.destroy(nativeAd);
                        nativeLoader.destroy();
                        nativeAd = null;
                    }
                }
            }
        });
    }

    private void renderBanner() {
        // Relies on loadAd2 having checked that nativeAd is non-null; the log lines record the
        // assets the layout will use.
        MaxNativeAd max = nativeAd.getNativeAd();
        logBanner(" renderBannerView getTitle " + max.getTitle());
        logBanner(" renderBannerView getBody " + max.getBody());
        logBanner(" renderBannerView getCallToAction " + max.getCallToAction());
        logBanner(" renderBannerView getMainImage " + max.getMainImage());
        logBanner(" renderBannerView getDrawable " + (max.getMainImage() != null ? max.getMainImage().getDrawable() : null));
        logBanner(" renderBannerView getMediaContentAspectRatio " + max.getMediaContentAspectRatio());
        logBanner(" renderBannerView getMediaView " + max.getMediaView());
        logBanner(" renderBannerView getOptionsView " + max.getOptionsView());
        // Empty frame that the builder fills with the banner layout.
        FrameLayout nativeView = new FrameLayout(context);
        NativeBannerView.NativeBannerBuilder nativeBannerBuilder = new NativeBannerView.NativeBannerBuilder();
        // The ad's media aspect ratio sets the layout ratio; the other builder values are passed
        // as they stand.
        NativeBannerView nativeBannerView = nativeBannerBuilder.setRenderType(2).setNativeAdLayout(nativeView)
                                    .setMediaLayoutType(3).setFixType(2)
                                    .setRatio(max.getMediaContentAspectRatio())
                                    .build(context);
        nativeBannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView view) {
                // Saved on the outer field so that showAd2 and destroyAd can reach it.
                MaxNativeAdView adView = buildAdView(view);
                MaxNativeBannerBidder.this.adView = adView;
                // The loader can be gone if a later load failed in the meantime, and the render is
                // then reported as a load failure.
                if (nativeLoader != null && nativeAd != null) {
                    nativeLoader.render(adView, nativeAd);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    if (listener != null) {
                        listener.onAdLoadFailed();
                    }
                }
            }

            @Override
            public void onRenderFail(String message) {
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }
        });
    }

    /**
     * Binds each SDK asset slot to the matching view id in the rendered banner, so the loader's
     * render call fills those views with the ad's title, body, icon, media, options and
     * call-to-action.
     */
    private MaxNativeAdView buildAdView(NativeBannerView bannerView) {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(bannerView)
                .setMediaContentViewGroupId(bannerView.getMediaViewResId())
                .setTitleTextViewId(bannerView.getTitleResId())
                .setBodyTextViewId(bannerView.getDescResId())
                .setIconImageViewId(bannerView.getIconViewResId())
                .setOptionsContentViewGroupId(bannerView.getAdchoiceViewResId())
                .setCallToActionButtonId(bannerView.getActionResId())
                .build();
        MaxNativeAdView adView = new MaxNativeAdView(binder, context);
        return adView;
    }

    // Reports the winning network's platform id
    private void setPlatIdByNetwork(String networkName) {
        // Network names that are not listed keep the existing platId.
        switch (networkName) {
            case "APPLOVIN_EXCHANGE":
                bidPlatform.platId = 146;
                break;
            case "AppLovin":
                bidPlatform.platId = 145;
                break;
            default:
                break;
        }
    }

    @Override
    public void showAd2() {
        logBanner(" showAdView ");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips without notice if no container was attached or rendering has not finished.
                if (container != null && adView != null) {
                    // Clears the container first so it holds only this banner.
                    container.removeAllViews();
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Full width and content height, centred; the centring rule takes effect when
                    // the container is a RelativeLayout.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(adView, layoutParams);
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }
        });

    }

    @Override
    public double getBidPrice2() {
        return revenue;
    }

    private void logBanner(String string) {
        // Prefixes each message with the platform id.
        String tag = bidConfig.platformId + "------Max Native Banner ";
        DebugPanel.LogDByDebug(tag + "-" + string);
    }
}
