/*
 * Wraps an InMobi banner as a BidAdController so it can take part in bidding and then be shown in
 * a host container. setLatch must come first: on the UI thread it builds the banner inside a
 * 320x50 dp RelativeLayout, wires the SDK listener and starts a preload. The outcome of that
 * preload fetch records bidPrice and counts the latch down. loadAd2 then turns the preload into a
 * full load, and attachView stores the host ViewGroup. showAd2 and destroyAd move bannerLayout in
 * and out of that container on the UI thread, and SDK callbacks are relayed to the AdListener2
 * given to setListener2.
 */
package ad.bid.engine.network.adapters.inmobi;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;
import com.weltaria.common.utils.CommonUtil;

import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;
import ad.config.model.BidPlatformConfig;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class InMobiBannerAd extends BidAdController {

    private final Context context;
    private final BidPlatformConfig config;
    /**
     * Bid from the last preload fetch, scaled by 100. It is reset to 0 in each setLatch, so it
     * stays 0 if the fetch fails.
     */
    private double bidPrice;
    private AdListener2 listener;
    /**
     * Host view set by attachView; showAd2 and destroyAd leave the view tree untouched while it is
     * null.
     */
    private ViewGroup container;

    private void log(String msg) {
        String TAG = "Inmobi Banner ";
        String platformId = String.valueOf(config.platformId);
        DebugPanel.LogDByDebug(platformId + "------" + TAG + "-" + msg);
    }

    /**
     * Created on the UI thread inside setLatch, so it can still be null if loadAd2 runs before
     * that runnable has run. bannerLayout is the wrapper that gets added to the container, not the
     * banner itself.
     */
    InMobiBanner banner;
    RelativeLayout bannerLayout;

    public InMobiBannerAd(Context ctx, BidPlatformConfig adConfig) {
        context = ctx;
        config = adConfig;
    }

    /**
     * Reports the request, then completes the preload started in setLatch; the bid result argument
     * is not read. If the banner has not been created yet, no load starts and the listener only
     * sees onAdRequest.
     */
    @Override
    public void loadAd2(com.facebook.biddingkit.gen.BidResult bidRequest) {
        log(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }

        if (banner != null) {
            banner.getPreloadManager().load();
        }
    }

    @Override
    public void setLatch(CountDownLatch latch) {
        String uid = config.adIdVals;
        // The placement id is the second comma-separated field of adIdVals, e.g. "a,1234" gives
        // 1234. Fewer than two fields throws ArrayIndexOutOfBoundsException and a non-numeric
        // field throws NumberFormatException, both before anything is posted to the UI thread.
        final Long placementId = Long.parseLong(uid.split(",")[1]);
        bidPrice = 0;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerLayout = null;
                banner = new InMobiBanner(context, placementId);
                // Auto refresh and animation are off, so the banner only changes through the
                // explicit preload and load calls.
                banner.setEnableAutoRefresh(false);
                banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                bannerLayout = new RelativeLayout(context);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 320), CommonUtil.dip2px(context, 50));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                bannerLayout.addView(banner, layoutParams);

                banner.setListener(new BannerAdEventListener() {

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiBanner ad, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdFetchSuccessful ");
                        double price = adMetaInfo.getBid();
                        log("inmobi auction success price " + price);
                        // The bid is multiplied by 100 before it is stored, e.g. a bid of 0.42 is
                        // held as 42.0, and getBidPrice2 returns this value.
                        bidPrice = price * 100.0f;
                        latch.countDown();
                    }

                    @Override
                    public void onAdDismissed(InMobiBanner inMobiBanner) {
                        log(" onAdDismissed ");
                    }

                    @Override
                    public void onAdDisplayed(InMobiBanner inMobiBanner) {
                        log(" onAdDisplayed ");
                    }

                    @Override
                    public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdFetchFailed inMobiAdRequestStatus " + inMobiAdRequestStatus.getMessage());
                        // A fetch failure releases the latch too, leaving bidPrice at 0.
                        latch.countDown();
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiBanner ad, Map<Object, Object> map) {
                        log(" onAdClicked ");
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    // Load callbacks follow loadAd2 and are passed on to the listener; display and
                    // dismiss events are only logged.
                    @Override
                    public void onAdLoadFailed(@NonNull InMobiBanner ad, @NonNull InMobiAdRequestStatus status) {
                        log(" onAdLoadFailed ");
                        if (listener != null) {
                            listener.onAdLoadFailed();
                        }
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiBanner ad, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                });
                // The preload is handed to GdprManager.startAsyncTask instead of being called
                // directly, and banner is checked for null again when the task runs.
                GdprManager.getInstance().startAsyncTask(new Runnable() {
                    @Override
                    public void run() {
                        log("banner preload ");
                        if (banner != null) {
                            banner.getPreloadManager().preload();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void attachView(ViewGroup bannerContainer) {
        container = bannerContainer;
    }

    @Override
    public void destroyAd() {
        log(" finishAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerLayout != null) {
                    if (container != null) {
                        container.removeView(bannerLayout);
                    }
                    if (banner != null) {
                        banner.destroy();
                    }
                }
            }
        });

    }

    @Override
    public void showAd2() {
        log(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    // Clears anything already in the container so only this banner is shown.
                    // onAdShow fires when the layout is added, not on the SDK's onAdDisplayed.
                    container.removeAllViews();

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 320), CommonUtil.dip2px(context, 50));
                    // -1 is RelativeLayout.TRUE, so this matches the single-argument addRule used
                    // in setLatch.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    if (bannerLayout != null) {
                        container.addView(bannerLayout, layoutParams);
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }
                }
            }
        });
    }

    @Override
    public double getBidPrice2() {
        return bidPrice;
    }

    @Override
    public void setListener2(AdListener2 adListener) {
        this.listener = adListener;
    }
}
