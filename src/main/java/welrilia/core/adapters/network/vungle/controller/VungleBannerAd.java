/*
 * Adapts a Vungle banner placement to the BidAdController contract. loadAd2 takes the placement id
 * from the configured id list and the payload from the bid, then asks Banners.canPlayAd whether a
 * banner is ready and reports loaded or failed to the listener. The banner view itself is built
 * later by showAd2, on the UI thread, and centered in the container passed to attachView;
 * destroyAd detaches and destroys it. adId and payload are shared from loadAd2 to showAd2, so the
 * order is setListener2 and attachView, then loadAd2, then showAd2.
 */
package welrilia.core.adapters.network.vungle.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.BidAdController;
import adsdk.bidding.platform.ads.common.AdListener2;
import ads.bidding.kit.remote.RemoteBid;
import com.ads.utils.DebugPanel;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

public class VungleBannerAd extends BidAdController {
    /**
     * Cast to Activity in destroyAd and showAd2 to reach runOnUiThread, so it must be an Activity
     * or those calls throw ClassCastException.
     */
    private Context context;
    private BidPlatformConfig settings;
    private String payload;
    private AdListener2 listener;
    /**
     * Stays null until showAd2 gets a view from Banners.getBanner; while it is null, destroyAd has
     * nothing to remove.
     */
    private VungleBanner banner;
    /**
     * Set only by attachView; while it is null, showAd2 does nothing at all.
     */
    private ViewGroup container;
    private String adId;

    public VungleBannerAd(Context context, BidPlatformConfig settings) {
        this.context = context;
        this.settings = settings;
    }

    private void log(String log) {
        // The tag starts with platformId, so log lines from different platform configs can be told
        // apart.
        String TAG = settings.platformId + "------Vungle Banner ";
        DebugPanel.LogDByDebug(TAG + "-" + log);
    }

    @Override
    public void setListener2(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd2(com.facebook.biddingkit.gen.BidResult bidResponse) {
        log(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }

        // adIdVals is a comma-separated list, and only its second entry is used as the Vungle
        // placement id: "app1,PLACE_A" gives adId "PLACE_A". A value with no comma throws
        // ArrayIndexOutOfBoundsException here.
        String[] ids = settings.adIdVals.split(",");
        adId = ids[1];

        // Cleared on every load, so a payload from an earlier bid is never reused when this
        // response is not a RemoteBid; in that case null is passed to the SDK.
        payload = null;
        if (bidResponse instanceof RemoteBid) {
            payload = ((RemoteBid) bidResponse).getPayload();
        }
        // No request is started here. The readiness answer alone picks onAdLoaded or
        // onAdLoadFailed, and both fire synchronously inside this call.
        if (Banners.canPlayAd(adId, payload, AdConfig.AdSize.BANNER)) {
            log(" onAdLoad ");
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else {
            log(" onAdFail ");
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }
    }

    @Override
    public void attachView(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void destroyAd() {
        log(" freeAd");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (banner != null) {
                    if (container != null) {
                        // The view is detached from its parent before the SDK destroys it.
                        container.removeView(banner);
                    }
                    banner.destroyAd();
                }
            }
        });
    }

    @Override
    public void showAd2() {
        log(" showAdView ");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    // Clears whatever the container held, including a banner from an earlier show,
                    // before the new one is added.
                    container.removeAllViews();
                    // Width wraps the content; height is fixed at 56dp, converted to pixels with
                    // the application context, so on a density-2.0 screen it is 112px.
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            CommonUtil.dip2px(UserApp.curApp(), 56));
                    // -1 is RelativeLayout.TRUE, which turns the centering rule on.
                    adParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    BannerAdConfig config = new BannerAdConfig();
                    config.setAdSize(AdConfig.AdSize.BANNER);
                    banner = Banners.getBanner(adId, payload, config, new PlayAdCallback() {
                        @Override
                        public void onAdEnd(String s, boolean b, boolean b1) {

                        }

                        @Override
                        public void onAdEnd(String s) {

                        }

                        @Override
                        public void onAdStart(String s) {
                            log("onAdStart");
                        }

                        @Override
                        public void onAdRewarded(String s) {

                        }

                        @Override
                        public void onAdLeftApplication(String s) {

                        }

                        // Errors are only logged; the listener hears nothing about a failed banner
                        // show.
                        @Override
                        public void onError(String s, VungleException e) {
                            log("onError " + e.getLocalizedMessage());
                        }

                        // The listener's onAdShow comes from the viewed callback; onAdStart only
                        // logs.
                        @Override
                        public void onAdViewed(String s) {
                            log("onAdViewed");
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClick(String s) {
                            log("onAdClick");
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }

                        @Override
                        public void creativeId(String s) {

                        }
                    });
                    // If getBanner returns null, the container is left empty and no event is sent.
                    if (banner != null) {
                        banner.setLayoutParams(adParams);
                        container.addView(banner);
                    }
                }
            }
        });
    }
}
