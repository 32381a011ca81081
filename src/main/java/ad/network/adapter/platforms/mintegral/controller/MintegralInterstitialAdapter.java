/*
 * Runs one Mintegral interstitial through a bid-then-load cycle for the bidding framework.
 * setLatch requests a bid, keeps the token and a price scaled by 100, and releases the caller's
 * latch whether the bid succeeds or fails. getBidPrice2 exposes that price and reportBidParams
 * sends the win or loss notice. loadAd2 builds a handler on the UI thread and loads it from the
 * stored token, and showAd2 plays the ad once the handler reports the bid ready. SDK events are
 * relayed to the AdListener2 given through setListener2.
 */
package ad.network.adapter.platforms.mintegral.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ads.utils.DebugPanel;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.weltaria.common.UserAppHelper;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;

/**
 * mintegral interstitial
 */
public class MintegralInterstitialAdapter extends BidAdController {
    private MBBidInterstitialVideoHandler interstitialHandler;
    /**
     * Holds the last bid that had both a token and a price; loadAd2 loads from its token and
     * reportBidParams sends notices through it, and both do nothing while it is null.
     */
    private BidResponsed bidResponse;

    /**
     * Bid price times 100; it is reset to 0 at the start of each setLatch and stays 0 when no
     * usable bid arrives.
     */
    private double bidPrice;

    private Context context;

    private BidPlatformConfig config;
    private AdListener2 listener;

    public MintegralInterstitialAdapter(Context context, BidPlatformConfig config) {
        super();

        this.context = context;
        this.config = config;
    }

    private void logAdEvent(String message) {
        String TAG = config.platformId + "------" + "Mintegral Inter ";
        DebugPanel.LogDByDebug(TAG + "-" + message);
    }


    @Override
    public void setListener2(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd2(final com.facebook.biddingkit.gen.BidResult bid) {
        // context must be an Activity, because loading and showing both cast it to post their work
        // onto the UI thread.
        logAdEvent(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // The placement ID is the third comma-separated field of adIdVals; fewer than three fields
        // throws ArrayIndexOutOfBoundsException here.
        final String placementId = config.adIdVals.split(",")[2];
        // The old handler is dropped at once, while its replacement is built only when the UI
        // thread runs the posted task.
        if (interstitialHandler != null) {
            interstitialHandler = null;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialHandler = new MBBidInterstitialVideoHandler(context, "", placementId);
                interstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
                    @Override
                    public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                        logAdEvent(" onLoadCampaignSuccess ");
                    }

                    @Override
                    public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                        logAdEvent(" onResourceLoadSuccess ");
                        // Loaded is reported only here, after resources arrive and the handler
                        // confirms the bid is ready; otherwise the load counts as failed.
                        if (interstitialHandler.isBidReady()) {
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
                    public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
                        logAdEvent(" onResourceLoadFail " + s);
                        if (listener != null) {
                            listener.onAdLoadFailed();
                        }
                    }

                    @Override
                    public void onAdShow(MBridgeIds mBridgeIds) {
                        logAdEvent(" onAdShow ");
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onShowFail(MBridgeIds mBridgeIds, String s) {
                        logAdEvent(" onShowFail ");
                        if (listener != null) {
                            listener.onAdShowFailed(s);
                        }
                    }

                    @Override
                    public void onAdClicked(MBridgeIds mBridgeIds) {
                        logAdEvent(" onAdClicked ");
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                        logAdEvent(" onAdClose ");
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    // Close-with-reward and end-card events are not passed to the listener.
                    @Override
                    public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

                    }

                    @Override
                    public void onEndcardShow(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void onVideoComplete(MBridgeIds mBridgeIds) {
                        logAdEvent(" onVideoComplete ");
                    }
                });
                // Without a stored bid nothing is loaded, so after onAdRequest no load result
                // reaches the listener.
                if (bidResponse != null) {
                    interstitialHandler.loadFromBid(bidResponse.getBidToken());
                }
            }
        });
    }


    @Override
    public void setLatch(final CountDownLatch latch) {
        String[] idArray = config.adIdVals.split(",");
        bidPrice = 0;
        final String placementId = idArray[2];
        BidManager bidManager = new BidManager("", placementId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String s) {
                logAdEvent("onFailed msg " + s);
                // Counting down on failure as well as on success releases the latch for every bid
                // outcome.
                latch.countDown();
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                logAdEvent("onSuccessed bidResponsed " + bidResponsed);
                if (bidResponsed != null) {
                    // A response without a token or a price is ignored and bidPrice stays 0; for
                    // example a price of "1.25" gives 125.0.
                    if (!TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                        bidPrice = Double.parseDouble(bidResponsed.getPrice()) * 100;
                        bidResponse = bidResponsed;
                    }
                }
                latch.countDown();

            }
        });
        bidManager.bid();
    }

    @Override
    public void reportBidParams(boolean isWin, double priceCents, int lossReason, Map<String, Object> extra) {
        if (bidResponse == null) {
            return;
        }
        // priceCents, lossReason and extra are not used, and every loss is sent with the
        // price-not-highest code.
        if (isWin) {
            bidResponse.sendWinNotice(UserAppHelper.curApp());
        } else {
            bidResponse.sendLossNotice(UserAppHelper.curApp(), BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public void destroyAd() {

    }

    @Override
    public void showAd2() {
        logAdEvent(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Showing is skipped with no listener call when there is no handler or its bid is
                // not ready.
                if (interstitialHandler != null && interstitialHandler.isBidReady()) {
                    interstitialHandler.showFromBid();
                }

            }
        });
    }

    @Override
    public double getBidPrice2() {
        return bidPrice;
    }

    @Override
    public void attachView(ViewGroup view) {
    }
}
