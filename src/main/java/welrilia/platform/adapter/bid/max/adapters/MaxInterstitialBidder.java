/*
 * Wraps a MAX interstitial so it can take part in a bid, with the same flow as the app-open
 * bidder. setLatch creates and loads a new interstitial, then counts the latch down on success or
 * failure while storing revenue times 100000 and the mapped platform id. loadAd2 only reports to
 * the listener whether that interstitial is ready, and showAd2 displays it on the UI thread. SDK
 * display, hide and click callbacks are passed on to the AdListener2. The context must be an
 * Activity, since both setLatch and showAd2 cast it.
 */
package welrilia.platform.adapter.bid.max.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ads.utils.DebugPanel;

import java.util.concurrent.CountDownLatch;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;

public class MaxInterstitialBidder extends BidAdController {
    private Context context;
    private BidPlatformConfig bidConfig;
    private MaxInterstitialAd interstitialAd;
    private AdListener2 listener;
    private PlatDistribConfig bidPlatform;
    /**
     * Bid value from the most recent load; it stays 0 when the load fails or returns no ad.
     */
    private double revenue;

    public MaxInterstitialBidder(Context context, BidPlatformConfig bidConfig, PlatDistribConfig bidPlatform) {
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
        logInter(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // Nothing is loaded here; whether a ready interstitial exists from an earlier setLatch
        // decides between onAdLoaded and onAdLoadFailed.
        if (interstitialAd != null && interstitialAd.isReady()) {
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
    public void setLatch(CountDownLatch latch) {
        // Cleared before loading so a failed round does not reuse the last price.
        revenue = 0;
        // Uses the first comma-separated value of adIdVals as the ad unit id, so "u1,u2" gives
        // "u1".
        String adUnitId = bidConfig.adIdVals.split(",")[0];
        // Any previous interstitial is destroyed so this bidder keeps only one instance alive.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new MaxInterstitialAd(adUnitId, (Activity) context);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                logInter(" onAdLoaded ");
                // Counts down even without an ad so the waiting auction moves on with a 0 bid.
                if (ad == null) {
                    latch.countDown();
                    return;
                }
                String getRevenuePrecision = ad.getRevenuePrecision();
                double getRevenue = ad.getRevenue();
                String getNetworkName = ad.getNetworkName();
                logInter("Max auction success price " + getRevenue + " network " + getNetworkName + " getRevenuePrecision " + getRevenuePrecision);
                // Worked example: a revenue of 0.004 becomes a bid of 400.0.
                revenue = getRevenue * 100000;
                setPlatIdByNetwork(getNetworkName);
                latch.countDown();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                logInter(" onAdLoadFailed " + error.getMessage());
                // Setting the ad to null makes loadAd2 and showAd2 treat it as not ready.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                latch.countDown();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                logInter(" onAdShow ");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                logInter(" onAdDisplayFailed ");
                if (listener != null) {
                    listener.onAdShowFailed(error.getMessage());
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                logInter(" onAdHidden ");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                logInter(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Does nothing; the interstitial is released only when setLatch starts a new load or a load
     * fails.
     */
    @Override
    public void destroyAd() {
    }

    @Override
    public void attachView(ViewGroup container) { }

    // Reports the winning network's platform id
    private void setPlatIdByNetwork(String networkName) {
        // Network names that are not listed keep the platId already in the config.
        switch (networkName) {
            case "APPLOVIN_EXCHANGE":
                bidPlatform.platId = 871;
                break;
            case "AppLovin":
                bidPlatform.platId = 859;
                break;
            default:
                break;
        }
    }

    @Override
    public void showAd2() {
        logInter(" showAdView ");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the ad can be replaced or dropped between
                // the call and the run.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }
        });
    }

    @Override
    public double getBidPrice2() {
        return revenue;
    }

    private void logInter(String string) {
        // Prefixes each message with the platform id.
        String tag = bidConfig.platformId + "------Max Inter ";
        DebugPanel.LogDByDebug(tag + "-" + string);
    }
}
