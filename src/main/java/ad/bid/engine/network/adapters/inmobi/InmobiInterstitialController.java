/*
 * Wraps one InMobi interstitial placement for the bidding flow: setLatch builds the ad object and
 * starts a preload whose fetch callbacks record the bid and release the caller's latch.
 * getBidPrice2 then reports that bid, loadAd2 finishes loading the preloaded ad, and showAd2
 * displays it on the UI thread. SDK callbacks are forwarded to the AdListener2 given through
 * setListener2, and every forward is null-checked, so the listener may be left unset. setLatch
 * must run before loadAd2 and showAd2, because both do nothing while interstitial is null.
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

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.BidAdController;
import adsdk.bidding.platform.ads.common.AdListener2;

public class InmobiInterstitialController extends BidAdController {

    InMobiInterstitial interstitial;
    private AdListener2 listener;
    private Context context;
    private BidPlatformConfig adConfig;

    /**
     * Auction bid in the SDK's CPM scaled by 100; stays 0 when the fetch fails.
     */
    private double bidPrice;

    public InmobiInterstitialController(Context context, BidPlatformConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    private void logDebug(String msg) {
        DebugPanel.LogDByDebug(adConfig.platformId + "------" + "Inmobi Inter " + "-" + msg);
    }

    @Override
    public void setListener2(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd2(com.facebook.biddingkit.gen.BidResult currentMDom) {
        logDebug(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }

        if (interstitial != null) {

            // Only acts after setLatch has created the ad; the outcome arrives through
            // onAdLoadSucceeded or onAdLoadFailed.
            interstitial.getPreloadManager().load();

        }
    }

    @Override
    public void setLatch(final CountDownLatch latch) {

        // The second comma-separated entry of adIdVals is the numeric placement id, e.g.
        // "app,12345" gives 12345; fewer than two entries or a non-numeric value throws here
        // before any ad is created.
        long adPlacementId = Long.parseLong(adConfig.adIdVals.split(",")[1]);
        // Reset so a failed fetch in this round reports 0 rather than an earlier round's price.
        this.bidPrice = 0;

        interstitial = new InMobiInterstitial(
                context, adPlacementId, new InterstitialAdEventListener() {

            //加载广告成功
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {

                logDebug(" onAdLoadSucceeded ");

                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            //加载广告失败
            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {

                logDebug(" onAdLoadFailed ");
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {

                logDebug(" onAdFetchSuccessful ");

                double cpm = adMetaInfo.getBid();
                logDebug("inmobi auction success price " + cpm);
                // A bid of 1.25, for example, is stored as 125.0.
                bidPrice = cpm * 100;

                // Counted down on both fetch success and fetch failure, so whoever waits on the
                // latch is released either way.
                latch.countDown();
            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {

                logDebug(" onAdFetchFailed inMobiAdRequestStatus " + inMobiAdRequestStatus.getMessage());

                latch.countDown();
            }

            //广告展示
            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {

                logDebug(" onAdDisplayed ");

                if (listener != null) {
                    listener.onAdShow();
                }
            }

            //广告被关闭
            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {

                logDebug(" onAdDismissed ");

                if (listener != null) {
                    listener.onAdClosed();
                }
            }


            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

                logDebug(" onAdClicked ");

                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });

        // Starts the fetch that ends in onAdFetchSuccessful or onAdFetchFailed.
        interstitial.getPreloadManager().preload();

    }

    @Override
    public void showAd2() {
        // context must be an Activity, since the show is posted to its UI thread; if the ad is not
        // ready, nothing is shown and no callback fires.
        logDebug(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null && interstitial.isReady()) {

                    interstitial.show();
                }
            }
        });
    }

    @Override
    public double getBidPrice2() {
        return bidPrice;
    }

    @Override
    public void attachView(ViewGroup container) {

    }

    @Override
    public void destroyAd() {

    }

}
