/*
 * Connects IronSource demand-only interstitial loading and showing to an AdListener2. loadAd2
 * reports onAdRequest, keeps the bid's placement id, registers the callback object and loads the
 * ad with the bid payload. showAd2 shows that placement only if a load has stored it and the SDK
 * reports it ready. setListener2 should be called before loadAd2, or the request event and later
 * callbacks reach no listener. destroyAd and attachView do nothing.
 */
package ads.bidding.adapters.network.ironsource.controller;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.biddingkit.gen.BidResult;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ads.utils.DebugPanel;

import adsdk.bidding.platform.ads.common.AdListener2;

public class IronSourceInterstitialController extends adsdk.bidding.platform.ads.common.BidAdController {

    private static String logTag = "DAU-Bidding-IronSourceInterstController";
    private AdListener2 adListener;
    private String placementId;

    private void logEvent(String msg) {
        msg = logTag + "-" +msg;
        DebugPanel.LogDByDebug(msg);
    }

    /**
     * Each callback logs its event and forwards it only when adListener is set. An open maps to
     * onAdShow, and a show failure passes the callback's string argument on.
     */
    ISDemandOnlyInterstitialListener interstitialListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String s) {
            logEvent("onInterstitialAdReady ");
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String s, IronSourceError ironSourceError) {
            logEvent("onInterstitialAdLoadFailed ");
            if (adListener != null) {
                adListener.onAdLoadFailed();
            }
        }

        @Override
        public void onInterstitialAdOpened(String s) {
            logEvent("onInterstitialAdOpened ");
            if (adListener != null) {
                adListener.onAdShow();
            }
        }

        @Override
        public void onInterstitialAdClosed(String s) {
            logEvent("onInterstitialAdClosed ");

            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {
            logEvent("onInterstitialAdShowFailed ");
            if (adListener != null) {
                adListener.onAdShowFailed(s);
            }
        }

        @Override
        public void onInterstitialAdClicked(String s) {
            logEvent("onInterstitialAdClicked ");
            if (adListener != null) {
                adListener.onAdClick();
            }
        }
    };

    @Override
    public void setListener2(AdListener2 adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd2(BidResult bid) {
        logEvent(" loadAd ");
        if (adListener != null) {
            adListener.onAdRequest();
        }

        // The placement id is kept so that showAd2 checks and shows the same ad. The listener is
        // registered through a static IronSource call before each load.
        placementId = bid.getPlacementId();

        IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
        IronSource.loadISDemandOnlyInterstitialWithAdm(placementId, bid.getPayload());
    }

    @Override
    public void showAd2() {
        logEvent(" showAd ");
        // Without an earlier load there is no placement id, so the call does nothing. It also does
        // nothing, without any listener callback, when the SDK reports the ad as not ready.
        if (TextUtils.isEmpty(placementId))
            return;
        if (IronSource.isISDemandOnlyInterstitialReady(placementId)) {
            IronSource.showISDemandOnlyInterstitial(placementId);
        }
    }

    @Override
    public void destroyAd() {

    }
    @Override
    public void attachView(ViewGroup parent) {

    }
}
