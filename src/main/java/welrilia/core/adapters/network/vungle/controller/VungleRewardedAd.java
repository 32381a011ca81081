/*
 * Shows a Vungle rewarded video for a bid. loadAd2 takes the placement id and payload and reports
 * ready or failed from Vungle.canPlayAd. showAd2, on the UI thread, checks readiness again and
 * then plays the ad muted. Playback callbacks map to the listener: start to onAdShow, reward to
 * onAdCompleted, end to onAdClosed, click to onAdClick, and error to onAdShowFailed. loadAd2 must
 * run before showAd2 because it sets the shared adId and payload. attachView and destroyAd are
 * empty.
 */
package welrilia.core.adapters.network.vungle.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.BidAdController;
import adsdk.bidding.platform.ads.common.AdListener2;
import ads.bidding.kit.remote.RemoteBid;
import com.ads.utils.DebugPanel;
import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleRewardedAd extends BidAdController {

    /**
     * Must be an Activity, since showAd2 casts it to use runOnUiThread.
     */
    private Context context;
    private BidPlatformConfig settings;
    private AdListener2 listener;
    private String payload;
    private String adId;

    public VungleRewardedAd(Context context, BidPlatformConfig settings) {
        this.context = context;
        this.settings = settings;
    }

    private void log(String log) {
        String TAG = settings.platformId + "------Vungle Video ";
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

        // The placement id is the second entry of the comma-separated list: "app1,VIDEO_A" gives
        // "VIDEO_A". A single entry throws ArrayIndexOutOfBoundsException.
        String[] ids = settings.adIdVals.split(",");
        adId = ids[1];

        // Cleared each time so an old bid payload cannot leak into this load; null is passed when
        // the response is not a RemoteBid.
        payload = null;
        if (bidResponse instanceof RemoteBid) {
            payload = ((RemoteBid) bidResponse).getPayload();
        }

        final AdConfig adConfig = new AdConfig();
        adConfig.setMuted(true);
        // The readiness result alone decides the load outcome, and the listener is called
        // synchronously.
        if (Vungle.canPlayAd(adId, payload)) {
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
    public void showAd2() {
        log(" showAd ");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is no longer playable at show time, the listener gets
                // onAdShowFailed("ad not playable") and nothing is shown.
                if (Vungle.canPlayAd(adId, payload)) {
                    AdConfig adConfig = new AdConfig();
                    adConfig.setMuted(true);
                    Vungle.playAd(adId, payload, adConfig, new PlayAdCallback() {
                        @Override
                        public void onAdEnd(String s, boolean b, boolean b1) {

                        }

                        @Override
                        public void onAdEnd(String s) {
                            log(" onAdEnd ");
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }

                        @Override
                        public void onAdStart(String s) {
                            log(" onAdStart ");
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        // The reward callback is reported as onAdCompleted; it is separate from
                        // onAdEnd, which reports closing.
                        @Override
                        public void onAdRewarded(String s) {
                            log(" onAdRewarded ");
                            if (listener != null) {
                                listener.onAdCompleted();
                            }
                        }

                        @Override
                        public void onAdLeftApplication(String s) {

                        }

                        // Show failures during playback forward the SDK message, which may be
                        // null.
                        @Override
                        public void onError(String s, VungleException e) {
                            log(" onError ");
                            if (listener != null) {
                                listener.onAdShowFailed(e.getMessage());
                            }
                        }

                        @Override
                        public void onAdViewed(String s) {

                        }

                        @Override
                        public void onAdClick(String s) {
                            log(" onAdClicked ");
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }

                        @Override
                        public void creativeId(String s) {

                        }
                    });
                } else {
                    log(" onError ");
                    if (listener != null) {
                        listener.onAdShowFailed("ad not playable");
                    }
                }
            }
        });

    }

    /**
     * Nothing to attach; the SDK plays the video without a host container.
     */
    @Override
    public void attachView(ViewGroup container) {

    }

    @Override
    public void destroyAd() {

    }
}
