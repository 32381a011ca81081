/*
 * Runs one AppLovin MAX banner as a bidder: setLatch creates the banner view, starts its load and
 * counts the latch down when the load succeeds, returns a null ad or fails. A successful load
 * hides the view, stops refresh, stores the revenue times 100000 as the bid and writes a platform
 * id for the winning network into networkInfo. loadAd2 then reports loaded or failed by whether
 * the view still exists, and showAd2 places it into the container given to attachView. The context
 * must be an Activity, because setLatch, showAd2 and destroyAd cast it.
 */
package welrilia.platform.adapter.bid.max.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.ads.utils.DebugPanel;
import com.weltaria.common.utils.CommonUtil;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.concurrent.CountDownLatch;

import ad.config.model.BidPlatformConfig;
import ad.config.model.PlatDistribConfig;
import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;

public class MaxBannerAdapter extends BidAdController {
    /**
     * Bid value, reset to 0 by each setLatch and set only by a successful load, so it stays 0 when
     * the load fails.
     */
    private double revenue;
    /**
     * Banner height in pixels, computed in setLatch and used by showAd2 as the layout height.
     */
    private int adHeightPx;
    private Context context;
    private BidPlatformConfig adConfig;
    /**
     * Shared config object whose platId resolvePlatId overwrites after a successful load.
     */
    private PlatDistribConfig networkInfo;
    private AdListener2 listener;
    /**
     * Created in setLatch and set to null when a load fails; loadAd2 reports its result from this
     * null check.
     */
    private MaxAdView adView;
    /**
     * Set by attachView; showAd2 does nothing while it is null.
     */
    private ViewGroup container;

    public MaxBannerAdapter(Context context, BidPlatformConfig adConfig, PlatDistribConfig networkInfo) {
        this.context = context;
        this.adConfig = adConfig;
        this.networkInfo = networkInfo;
    }

    private void logEvent(String event) {
        DebugPanel.LogDByDebug(adConfig.platformId + "------Max Banner " + "-" + event);
    }

    /**
     * Writes a fixed platform id for the two network names handled here; any other name leaves
     * networkInfo.platId as it was.
     */
    private void resolvePlatId(String networkName) {
        switch (networkName) {
            case "AppLovin":
                networkInfo.platId = 859;
                break;
            case "APPLOVIN_EXCHANGE":
                networkInfo.platId = 871;
                break;
            default:
                break;
        }
    }

    /**
     * Used before the load, after the load and at show time, so the banner stays on the ad whose
     * revenue was recorded instead of refreshing to another.
     */
    private void disableAutoRefresh() {
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        adView.stopAutoRefresh();
    }

    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void setListener2(AdListener2 listener2) {
        this.listener = listener2;
    }

    /**
     * Ignores the bid result passed in, because the real load already ran in setLatch. It reports
     * onAdRequest, then reports loaded if adView is still set, or failed if a failed load nulled
     * it.
     */
    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void loadAd2(com.facebook.biddingkit.gen.BidResult Auction) {
        logEvent(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }

        if (adView != null) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    /**
     * Starts the actual load. The success, null-ad and failure callbacks each count the latch
     * down, so anything waiting on it wakes once the load settles, with revenue and adView already
     * updated.
     */
    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void setLatch(CountDownLatch latch) {
        revenue = 0;
        // Only the first comma-separated id is used, e.g. "idA,idB" yields "idA".
        String adUnitId = adConfig.adIdVals.split(",")[0];
        adView = new MaxAdView(adUnitId, (Activity) context);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                logEvent(" onAdLoaded ");
                if (ad == null) {
                    latch.countDown();
                    return;
                }

                String pricePrecision = ad.getRevenuePrecision();
                double price = ad.getRevenue();
                String network = ad.getNetworkName();
                logEvent("Max auction success price " + price + " network " + network + " getRevenuePrecision " + pricePrecision);
                // Kept hidden until showAd2 attaches it and makes it visible.
                adView.setVisibility(View.GONE);
                disableAutoRefresh();
                // Example: a reported revenue of 0.0025 gives a bid of 250.0.
                revenue = price * 100000;
                resolvePlatId(network);
                latch.countDown();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                logEvent(" onAdDisplayed ");
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                logEvent(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                logEvent(" onAdLoadFailed error" + maxError.getMessage());
                // Destroying and nulling the view here is what makes a later loadAd2 report
                // failure.
                if (adView != null) {
                    SpecialsBridge.maxAdViewDestroy(adView);
                    adView = null;
                }

                latch.countDown();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }
        });

        // Adaptive banner height: full-width in portrait, 360dp wide otherwise
        int heightDp;
        // Portrait sizes the adaptive banner for the activity's width; other orientations size it
        // for a 360dp width, which matches the width showAd2 uses.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize((Activity) context).getHeight();
        } else {
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize(360, context).getHeight();
        }
        // Converted to pixels because RelativeLayout.LayoutParams in showAd2 takes pixel sizes.
        adHeightPx = AppLovinSdkUtils.dpToPx(context, heightDp);

        adView.setExtraParameter("adaptive_banner", "true");
        disableAutoRefresh();
        adView.loadAd();
    }

    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void attachView(ViewGroup container) {
        this.container = container;
    }

    /**
     * Runs on the UI thread because it touches views; the view is detached from the container
     * before it is destroyed.
     */
    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void destroyAd() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    if (container != null) {
                        container.removeView(adView);
                    }
                    SpecialsBridge.maxAdViewDestroy(adView);
                }
            }
        });
    }

    /**
     * On the UI thread, clears the container and adds the banner centered, full width in portrait
     * or 360dp wide otherwise, at the height from setLatch. If the container or the view is null,
     * nothing is shown and onAdShow is not called.
     */
    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void showAd2() {
        logEvent(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != container && null != adView) {
                    container.removeAllViews();
                    int w;
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        w = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        w = CommonUtil.dip2px(context, 360.0F);
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, adHeightPx);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(adView, layoutParams);
                    adView.setVisibility(View.VISIBLE);
                    // Refresh is stopped again once the view is visible, so it keeps showing the
                    // ad that won the bid.
                    disableAutoRefresh();

                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }
        });
    }

    /**
     * Returns the scaled revenue from the last successful load, or 0.
     */
    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public double getBidPrice2() {
        return revenue;
    }
}
