/*
 * Connects one bid-capable ad controller to the shared adapter base. It forwards load, show,
 * view-attach, bid-result and destroy calls to the controller. It receives the controller's
 * lifecycle callbacks through one listener that passes them on to an outer listener and to
 * reporting. Flags shared by these callbacks stop repeats: a load outcome goes out once until a
 * new request or load resets it, and a show and a close go out once per showAd. setAdListener
 * registers that listener on the controller, and setConfig supplies the config that logging and
 * full-screen handling read.
 */
package adsdk.core.bid;

import android.view.ViewGroup;

import com.ads.utils.FullScreenViewManager;
import com.ads.utils.DebugPanel;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;
import ads.config.adapter.AdapterBase;
import ad.config.model.AdConfig2;
import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

public class DauBidAdapter extends AdapterBase {
    String TAG = "DAUBidAdapter";
    protected BidAdController mCurrentAdController;
    protected String mPlacementId;
    protected boolean isCheck = false;
    /**
     * Set once a load success or failure has been passed on. preLoadAd, loadAd, onAdRequest and
     * onAdClosed clear it so the next outcome goes out, while setLoadBack sets it directly, which
     * makes later load callbacks return early.
     */
    boolean isLoadBack = false;
    boolean isShown = false;
    protected String mAppId;
    protected BidPlatformConfig bidConfig;
    protected int bidType = 0;
    /**
     * Outer listener that receives the passed-on callbacks; every relay checks it for null first,
     * so reporting still happens without it.
     */
    protected adsdk.bidding.platform.ads.common.AdListener2 controllerBidAdListener;
    private boolean isAdClosed;
    public static int STATE_PREPARE_START = 0;
    public static int STATE_PREPARE_REQUEST = 1;
    public static int STATE_PREPARE_SUCCESS = 2;
    /**
     * Moves to REQUEST in prepareAuction and back to START in showAd.
     */
    protected int mPrepareState = STATE_PREPARE_START;
    protected String mBidToken;
    private double mBidderPrice;
    long lastClickTime;

    public interface PrepareListener {
        void onPrepareSuccess();
    }

    public void prepareAuction(PrepareListener iBidAdListener) {
        mPrepareState = STATE_PREPARE_REQUEST;
    }

    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
        return null;
    }

    /**
     * Returns 0 when no controller is set, which InmobiBidder treats as no bid because it rejects
     * prices at or below 0.
     */
    public double getBidPrice() {
        if (null == mCurrentAdController) {
            return 0;
        }
        return mCurrentAdController.getBidPrice2();
    }

    public int getPrepareState() {
        return mPrepareState;
    }

    public void setBidderPrice(double bidPrice) {
        mBidderPrice = bidPrice;
    }

    /**
     * Boxes the stored primitive, so this never returns null; it is 0.0 until setBidderPrice is
     * called.
     */
    public Double getBidderPrice() {
        return mBidderPrice;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Marks the adapter as bidding and turns the bid platform config into the distribution config
     * the base class reads.
     */
    public void setConfig(AdConfig2 adConfig, BidPlatformConfig bidConfig) {
        isBid = true;
        adzConfig = adConfig;
        this.adPlatConfig = getPlatConfig(bidConfig);
    }

    /**
     * Copies only the platform id, ad id values and adzPlat, so other PlatDistribConfig fields
     * keep their defaults.
     */
    private PlatDistribConfig getPlatConfig(BidPlatformConfig bidConfig) {
        PlatDistribConfig platConfig = new PlatDistribConfig();
        platConfig.platId = bidConfig.platformId;
        platConfig.adIdVals = bidConfig.adIdVals;
        platConfig.adzPlat = bidConfig.adzPlat;
        return platConfig;
    }

    /**
     * Clears the load flag before handing over the latch, so the coming load outcome is passed on;
     * this latch is the one InmobiBidder.requestBid waits on.
     */
    public void preLoadAd(CountDownLatch latch) {
        isLoadBack = false;
        mCurrentAdController.setLatch(latch);
    }

    public void setLoadBack() {
        isLoadBack = true;
    }

    /**
     * Resets the prepare state and show flag, and the close flag through addFullScreenView, before
     * asking the controller to show, so this showing's first onAdShow and close are both reported.
     */
    public void showAd() {
        mPrepareState = STATE_PREPARE_START;
        isShown = false;
        addFullScreenView();
        mCurrentAdController.showAd2();
    }

    public void loadAd(com.facebook.biddingkit.gen.BidResult bidResult) {
        isLoadBack = false;
        mCurrentAdController.loadAd2(bidResult);
    }
    public void setRootView(ViewGroup viewGroup) {
        mCurrentAdController.attachView(viewGroup);
    }
    @Override
    public void finish() {
        mCurrentAdController.destroyAd();
    }

    @Override
    public void addFullScreenView() {
        isAdClosed = false;
        // Only ad types 1 and 4 get the full-screen overlay; a touch on it closes the ad through
        // customClose, which also removes the overlay.
        if (adzConfig != null && (adzConfig.adzType == 1 || adzConfig.adzType == 4)) {
            FullScreenViewManager.getInstance(ctx).addFullScreenView(new FullScreenViewManager.OnTouchCloseListener() {
                @Override
                public void onTouchCloseAd() {
                    customClose();
                }
            });
        }
    }

    public adsdk.bidding.platform.ads.common.AdListener2 adapterBidAdListener = new adsdk.bidding.platform.ads.common.AdListener2() {
        @Override
        public void onAdLoaded() {
            log(" onAdLoaded isLoadBack : " + isLoadBack);
            // Once one outcome has been passed on, a later success or failure for the same load is
            // dropped until the flag is cleared.
            if (isLoadBack) {
                return;
            }
            isLoadBack = true;
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdLoaded();
            // 上报成功
            reportRequest();
        }

        @Override
        public void onAdLoadFailed() {
            log(" onAdLoadFailed isLoadBack: " + isLoadBack);
            if (isLoadBack) {
                return;
            }
            isLoadBack = true;
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdLoadFailed();
            // 上报失败
            reportRequestAdFail("");
        }

        @Override
        public void onAdClick() {
            log(" onAdClick ");
            // The click time is recorded before passing the click on, and clicks are not
            // deduplicated.
            lastClickTime = System.currentTimeMillis();
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdClick();
            reportClick();
        }

        @Override
        public void onAdCompleted() {
            log(" onAdCompleted ");
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdCompleted();
            reportVideoCompletedAd();
        }

        @Override
        public void onAdClosed() {
            log(" onAdClosed isAdClosed : " + isAdClosed);
            // Clearing the load flag lets the next load's outcome through, while customClose makes
            // sure the close goes out only once.
            isLoadBack = false;
            customClose();
        }

        @Override
        public void onAdRewarded(String rewardInfo) {
            log(" onAdRewarded ");
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdRewarded(rewardInfo);
        }

        @Override
        public void onAdShow() {
            log(" onAdShow ");
            // isShown is set even when the ad is already closed, so a show after a close is
            // dropped and not reported later in that showing.
            if (isShown) {
                return;
            }
            isShown = true;
            if (isAdClosed) {
                return;
            }
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdShow();
            reportBidShow();
        }

        @Override
        public void onAdShowFailed(String msg) {
            log(" onAdShowFailed ");
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdShowFailed(msg);
        }

        @Override
        public void onAdRequest() {
            log(" onAdRequest ");
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdRequest();
            }
            reportRequestAd();
            // The flag is cleared after the request is reported, so the outcome that follows this
            // request is passed on.
            isLoadBack = false;
        }

        @Override
        public void onAdBidAuction() {

        }

        @Override
        public void onAdBidPrice(int code) {

        }
    };

    /**
     * Drops the result without notice when no controller is set.
     */
    public void receiveBidResult(boolean isWin, double bidPrice, int secondBidPrice, Map<String, Object> reward) {
        if (mCurrentAdController != null) {
            mCurrentAdController.reportBidParams(isWin, bidPrice, secondBidPrice, reward);
        }
    }

    public int getBidType() {
        return bidType;
    }

    /**
     * Registers this adapter's own listener on the controller, so every controller callback passes
     * through the dedup and reporting above; this needs a non-null controller.
     */
    public void setAdListener(adsdk.bidding.platform.ads.common.AdListener2 adListener2) {
        this.controllerBidAdListener = adListener2;
        mCurrentAdController.setListener2(adapterBidAdListener);
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    @Override
    public void notifyShowAdError(int errCode, String errMsg) {
        reportShowAdError(errCode, errMsg);
    }

    @Override
    public void notifyClickAd() {

    }

    @Override
    public void notifyShowAd() {

    }

    @Override
    public void notifyRequestAdSuccess() {

    }

    @Override
    public void notifyRequestAdFail(String errMsg) {

    }

    @Override
    public boolean handle(int action) {
        return false;
    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public void onPause() {

    }

    private void log(String msg) {
        // Reads adzConfig.AdType, so logging needs setConfig to have run with a non-null config.
        DebugPanel.LogDByDebug(TAG +  "-" + adzConfig.AdType + "-" + msg);
    }

    @Override
    public void onResume() {

    }

    /**
     * Runs once per showing because isAdClosed is reset only in addFullScreenView; the overlay is
     * removed even when no outer listener is set.
     */
    private void customClose() {
        if (isAdClosed) {
            return;
        }
        isAdClosed = true;
        if (controllerBidAdListener != null) {
            controllerBidAdListener.onAdClosed();
        }
        FullScreenViewManager.getInstance(ctx).removeFullScreenView();
    }
}
