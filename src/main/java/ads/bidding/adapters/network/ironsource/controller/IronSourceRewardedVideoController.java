/*
 * Connects IronSource demand-only rewarded video loading and showing to an AdListener2. loadAd2
 * reports onAdRequest, keeps the bid's placement id, registers the callback object and loads the
 * ad with the bid payload. showAd2 shows that placement only if a load has stored it and the SDK
 * reports it available. A listener set through setListener2 before loading receives the request,
 * load, show, click, close and reward events. destroyAd and attachView do nothing.
 */
package ads.bidding.adapters.network.ironsource.controller;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.biddingkit.gen.BidResult;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ads.utils.DebugPanel;

import adsdk.bidding.platform.ads.common.AdListener2;

public class IronSourceRewardedVideoController extends adsdk.bidding.platform.ads.common.BidAdController {

    private static String logTag = "DAU-Bidding-IronSourceRewardedVideoAdController";
    private AdListener2 adListener;
    private String placementId;

    private void logEvent(String msg) {
        msg = logTag + "-" + msg;
        DebugPanel.LogDByDebug(msg);
    }

    /**
     * Each callback logs its event and forwards it only when adListener is set. An open maps to
     * onAdShow, and a show failure passes the callback's string argument on.
     */
    ISDemandOnlyRewardedVideoListener rewardedListener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String s) {
            logEvent("onRewardedVideoAdLoadSuccess ");
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
            logEvent("onRewardedVideoAdLoadFailed ");
            if (adListener != null) {
                adListener.onAdLoadFailed();
            }
        }

        @Override
        public void onRewardedVideoAdOpened(String s) {
            logEvent("onRewardedVideoAdOpened ");
            if (adListener != null) {
                adListener.onAdShow();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String s) {
            logEvent("onRewardedVideoAdClosed ");
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
            logEvent("onRewardedVideoAdShowFailed ");
            if (adListener != null) {
                adListener.onAdShowFailed(s);
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String s) {
            logEvent("onInterstitialAdClicked ");
            if (adListener != null) {
                adListener.onAdClick();
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String s) {
            logEvent("onRewardedVideoAdRewarded ");
            // A reward first reports onAdRewarded with the callback's string argument and then
            // onAdCompleted, so listeners see the reward before completion.
            if (adListener != null) {
                adListener.onAdRewarded(s);
                adListener.onAdCompleted();
            }
        }
    };

    @Override
    public void setListener2(AdListener2 listener) {
        adListener = listener;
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

        IronSource.setISDemandOnlyRewardedVideoListener(rewardedListener);
        IronSource.loadISDemandOnlyRewardedVideoWithAdm(placementId, bid.getPayload());
    }

    @Override
    public void showAd2() {
        logEvent(" showAd ");
        // Without an earlier load there is no placement id, so the call does nothing. It also does
        // nothing, without any listener callback, when the SDK reports the video as unavailable.
        if (TextUtils.isEmpty(placementId))
            return;

        if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)) {
            IronSource.showISDemandOnlyRewardedVideo(placementId);
        }

    }

    @Override
    public void destroyAd() {

    }

    @Override
    public void attachView(ViewGroup parent) {

    }
}
