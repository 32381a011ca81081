/*
 * Wraps a MAX app-open ad so it can take part in a bid. setLatch starts a fresh load and counts
 * the latch down when the load succeeds or fails. On success it records the bid as the ad revenue
 * times 100000 and maps the winning network to a platform id in the shared PlatDistribConfig.
 * loadAd2 loads nothing: it only tells the listener whether that earlier load left a ready ad.
 * showAd2 shows the ad on the UI thread, and display, hide and click events from the SDK are
 * passed to the AdListener2 set through setListener2.
 */
package welrilia.platform.adapter.bid.max.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.ads.utils.DebugPanel;

import java.util.concurrent.CountDownLatch;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;

public class MaxAppOpenBidder extends BidAdController {
    private Context context;
    private BidPlatformConfig bidConfig;
    private MaxAppOpenAd appOpenAd;
    /**
     * Optional; every forward checks it for null, so events that arrive before setListener2 are
     * dropped.
     */
    private AdListener2 listener;
    private PlatDistribConfig bidPlatform;
    /**
     * Bid value from the latest load; it stays 0 until a load succeeds with a non-null ad.
     */
    private double revenue;

    public MaxAppOpenBidder(Context context, BidPlatformConfig bidConfig, PlatDistribConfig bidPlatform) {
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
        logAd(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // Success here depends on setLatch having finished a load beforehand.
        if (isReady()) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void setLatch(CountDownLatch latch) {
        logAd("preLoadAd");
        // Reset first so a failed or null-ad load bids 0 instead of the previous load's price.
        revenue = 0;
        String id = bidConfig.adIdVals.split(",")[0];
        // Releases the previous ad so each round bids with a new instance.
        if (appOpenAd != null) {
            appOpenAd.destroy();
            appOpenAd = null;
        }
        appOpenAd = new MaxAppOpenAd(id, context);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                logAd(" onAdLoaded ");
                // The latch is still counted down so a waiting auction is not left blocked.
                if (ad == null) {
                    latch.countDown();
                    return;
                }
                String getRevenuePrecision = ad.getRevenuePrecision();
                double getRevenue = ad.getRevenue();
                String getNetworkName = ad.getNetworkName();
                logAd("Max auction success price " + getRevenue + " network " + getNetworkName + " getRevenuePrecision " + getRevenuePrecision);
                // Worked example: a revenue of 0.0125 gives a bid of 1250.0.
                revenue = getRevenue * 100000;
                setPlatIdByNetwork(getNetworkName);
                latch.countDown();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                logAd(" onAdLoadFailed error" + error.getMessage());
                // Dropping the failed ad makes isReady false, so a later loadAd2 reports failure.
                if (appOpenAd != null) {
                    appOpenAd.destroy();
                    appOpenAd = null;
                }
                latch.countDown();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                logAd(" onAdShow ");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                logAd("onAdDisplayFailed errCode: " + error.getCode() +
                        " errMsg: " + error.getMessage());
                if (listener != null) {
                    listener.onAdShowFailed(error.getMessage());
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                logAd(" onAdHidden ");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                logAd(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        appOpenAd.loadAd();
    }

    @Override
    public void destroyAd() {
        logAd("finishAd");
        if (appOpenAd != null) {
            appOpenAd.destroy();
            appOpenAd = null;
        }
    }

    @Override
    public void attachView(ViewGroup container) { }

    // Reports the winning network's platform id
    private void setPlatIdByNetwork(String networkName) {
        // Network names other than the two listed leave platId unchanged.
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
        logAd(" showAd ");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    appOpenAd.showAd();
                }
            }
        });
    }

    @Override
    public double getBidPrice2() {
        return revenue;
    }

    private void logAd(String string) {
        DebugPanel.LogDByDebug("DAU-Bidding-MaxSplashAdController-" + string);
    }

    /**
     * False after destroyAd or a failed load, since both set the ad to null.
     */
    public boolean isReady() {
        return appOpenAd != null && appOpenAd.isReady();
    }
}
