/*
 * Wraps an InMobi interstitial as a BidAdController. setLatch builds the interstitial on the
 * calling thread with a listener and preloads it right away; the fetch outcome sets bidPrice and
 * counts the latch down. loadAd2 completes the preload, and showAd2 shows the ad on the UI thread
 * only if the SDK reports it ready. Display, dismissal, click, reward and load events go to the
 * AdListener2 from setListener2, while attachView and destroyAd have empty bodies.
 */
package ad.bid.engine.network.adapters.inmobi;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.ads.utils.DebugPanel;

import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;
import ad.config.model.BidPlatformConfig;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class InMobiInterstitialAd extends BidAdController {

    private final Context context;
    private final BidPlatformConfig config;
    /**
     * Bid from the preload fetch times 100; it is reset to 0 at each setLatch.
     */
    private double bidPrice;
    private AdListener2 listener;

    private void log(String msg) {
        String TAG = "Inmobi Video ";
        String platformId = String.valueOf(config.platformId);
        DebugPanel.LogDByDebug(platformId + "------" + TAG + "-" + msg);
    }

    /**
     * Null until setLatch runs; loadAd2 and showAd2 skip their work while it is null.
     */
    InMobiInterstitial interstitial;

    public InMobiInterstitialAd(Context ctx, BidPlatformConfig adConfig) {
        context = ctx;
        config = adConfig;
    }

    @Override
    public void loadAd2(com.facebook.biddingkit.gen.BidResult bidRequest) {
        log(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }

        if (interstitial != null) {
            interstitial.getPreloadManager().load();
        }
    }

    @Override
    public void setLatch(CountDownLatch latch) {
        String uid = config.adIdVals;
        // The second comma-separated field of adIdVals is the placement id, e.g. "a,1234" gives
        // 1234. A missing or non-numeric field throws before the interstitial is created.
        final Long placementId = Long.parseLong(uid.split(",")[1]);
        bidPrice = 0;
        // Unlike the banner and native adapters, construction and preload are not posted to the UI
        // thread, so they run on whatever thread calls setLatch.
        interstitial = new InMobiInterstitial(context, placementId, new InterstitialAdEventListener() {

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial ad) {
                log(" onAdDismissed ");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial ad) {
                log(" onAdDisplayFailed ");
                if (listener != null) {
                    listener.onAdShowFailed("");
                }
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo adMetaInfo) {
                log(" onAdDisplayed ");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiInterstitial ad, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                log(" onAdFetchFailed inMobiAdRequestStatus " + inMobiAdRequestStatus.getMessage());
                // A fetch failure still releases the latch, leaving bidPrice at 0.
                latch.countDown();
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial ad, Map<Object, Object> map) {
                log(" onRewardsUnlocked ");

                // An unlocked reward is reported to the listener as completion.
                if (listener != null) {
                    listener.onAdCompleted();
                }
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial ad, Map<Object, Object> map) {
                log(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo adMetaInfo) {
                log(" onAdFetchSuccessful ");
                double price = adMetaInfo.getBid();
                log("inmobi auction success price " + price);
                // Stored as bid times 100, e.g. 1.5 becomes 150.0.
                bidPrice = price * 100.0f;
                latch.countDown();
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial ad, @NonNull InMobiAdRequestStatus status) {
                log(" onAdLoadFailed ");
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }

            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo adMetaInfo) {
                log(" onAdLoadSucceeded ");
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

        });
        interstitial.getPreloadManager().preload();
    }

    @Override
    public void showAd2() {
        log(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null) {
                    // If the ad is not ready, nothing is shown and no listener callback fires, so
                    // the caller gets no signal from this call.
                    boolean isReady = interstitial.isReady();
                    if (isReady) {
                        interstitial.show();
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
    public void attachView(ViewGroup bannerContainer) {

    }

    @Override
    public void destroyAd() {

    }

    @Override
    public void setListener2(AdListener2 adListener) {
        this.listener = adListener;
    }
}
