/*
 * Runs one AppLovin MAX rewarded ad as a bidder: setLatch destroys any earlier ad object, gets one
 * for the first ad unit id, starts its load and counts the latch down when the load succeeds,
 * returns a null ad or fails. On success it stores the revenue times 100000 as the bid and writes
 * a platform id for the winning network into networkInfo; on failure it destroys the ad and nulls
 * the field. loadAd2 reports loaded only if the ad exists and is ready, and showAd2 shows it on
 * the UI thread. Playback events go to the AdListener2 as show, completion, close, click and show
 * failure.
 */
package welrilia.platform.adapter.bid.max.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.ads.utils.DebugPanel;

import java.util.concurrent.CountDownLatch;

import ad.config.model.BidPlatformConfig;
import ad.config.model.PlatDistribConfig;
import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;

public class MaxRewardedAdapter extends BidAdController {
    /**
     * Bid value, reset to 0 by each setLatch and set only by a successful load.
     */
    private double revenue;
    private Context context;
    private BidPlatformConfig adConfig;
    private PlatDistribConfig networkInfo;
    /**
     * Replaced on each setLatch and set to null after a failed load.
     */
    private MaxRewardedAd rewardedAd;
    private AdListener2 listener;

    public MaxRewardedAdapter(Context context, BidPlatformConfig adConfig, PlatDistribConfig networkInfo) {
        this.context = context;
        this.adConfig = adConfig;
        this.networkInfo = networkInfo;
    }

    /**
     * Same mapping as the banner adapter: the two network names handled here get fixed ids, and
     * other names leave platId unchanged.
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

    private void logEvent(String event) {
        DebugPanel.LogDByDebug(adConfig.platformId + "------Max Video " + "-" + event);
    }

    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void setListener2(AdListener2 listener2) {
        listener = listener2;
    }

    /**
     * Ignores the bid result; the load ran in setLatch, so this only reports the request and then
     * loaded or failed depending on whether the ad exists and is ready.
     */
    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void loadAd2(com.facebook.biddingkit.gen.BidResult Auction) {
        logEvent(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }

        if (rewardedAd != null && rewardedAd.isReady()) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void attachView(ViewGroup view) {

    }

    /**
     * The context must be an Activity for the cast below. The success, null-ad and failure
     * callbacks each count the latch down, so waiters wake once revenue is settled.
     */
    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void setLatch(CountDownLatch latch) {
        revenue = 0;
        // Only the first comma-separated id is used, e.g. "idA,idB" yields "idA".
        String adUnitId = adConfig.adIdVals.split(",")[0];

        // Destroys the ad object from an earlier round before a new one is fetched and given a
        // listener bound to this latch.
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }

        rewardedAd = MaxRewardedAd.getInstance(adUnitId, (Activity) context);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            // The grant of the reward, not the end of the video, is what reports onAdCompleted;
            // onRewardedVideoCompleted below only logs.
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                logEvent(" onUserRewarded ");
                if (listener != null) {
                    listener.onAdCompleted();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                logEvent(" onAdDisplayed ");
            }

            // Closing the ad is reported to the listener as onAdClosed.
            @Override
            public void onAdHidden(MaxAd ad) {
                logEvent(" onAdHidden ");
                if (listener != null) {
                    listener.onAdClosed();
                }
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
                logEvent(" onAdLoadFailed " + maxError.getMessage());
                // Destroying and nulling here makes a later loadAd2 or showAd2 find no ad.
                if (rewardedAd != null) {
                    rewardedAd.destroy();
                    rewardedAd = null;
                }

                latch.countDown();
            }

            // The MAX error message is passed on as the show-failure reason.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                logEvent(" onAdDisplayFailed ");
                if (listener != null) {
                    listener.onAdShowFailed(maxError.getMessage());
                }
            }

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

                // Example: a reported revenue of 0.004 gives a bid of 400.0.
                revenue = price * 100000;
                resolvePlatId(network);
                latch.countDown();
            }

            // The start of the video, not onAdDisplayed, is what reports onAdShow to the listener.
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                logEvent(" onRewardedVideoStarted ");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                logEvent(" onRewardedVideoCompleted ");
            }
        });

        rewardedAd.loadAd();
    }

    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void destroyAd() {

    }

    /**
     * Shows only if the ad exists and is ready; otherwise nothing happens and the listener is not
     * told.
     */
    @Override // adsdk.bidding.platform.ads.common.BidAdController
    public void showAd2() {
        logEvent(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd();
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
