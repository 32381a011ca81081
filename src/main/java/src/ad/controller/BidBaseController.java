/*
 * Adds a bidding layer to an ad controller by delegating to a BidController that
 * BidControllerManager shares among controllers, keyed by the controller's config. initBid must
 * run first: it either creates and registers a new BidController or reuses the registered one, and
 * in both cases installs the caller's listener. Until then every delegating method does nothing
 * and returns a neutral default. Only the controller that created the shared BidController pushes
 * its config to it, and only once, through setBidConifig. The waterfall adapter chosen for showing
 * is kept so that its bid show count can be reset when a bid ad starts.
 */
package ad.controller;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;

import adsdk.bidding.platform.ads.common.AdListener2;
import ads.config.adapter.AdapterBase;
import com.ads.utils.DebugPanel;

public class BidBaseController extends BaseAdController {

    /**
     * True only when this instance created the shared BidController in initBid; it gates
     * setBidConifig so that controllers reusing a registered BidController never push their
     * config.
     */
    private boolean isFirstLoad;
    /**
     * Makes setBidConifig a one-shot per instance: after the first push, later calls only log.
     */
    private boolean hasSetConfig;

    private String TAG = "DAUBaseBidController";
    /**
     * Null until initBid runs, and it may be the same object that another controller with the same
     * config uses.
     */
    private BidController bidController;
    /**
     * Set by setSelectAdapter and may stay null, in which case onBidAdStarted does nothing.
     */
    private AdapterBase mSelectShowAdapter;

    private void log(String s) {
        DebugPanel.LogDByDebug(TAG + "-" + AdType + "-" + s);
    }

    public void bidOnPause() {
        if (bidController == null) {
            return;
        }
        bidController.onPause();
    }

    public void bidOnResume() {
        if (bidController == null) {
            return;
        }
        bidController.onResume();
    }

    public AdapterBase getBidAdapter() {
        if (bidController == null) {
            return null;
        }
        return bidController.getBidAdapter();
    }

    /**
     * Returns null rather than an empty map when initBid has not run, so callers must check for
     * null; getWinPriceMap below behaves the same way.
     */
    public HashMap<String, String> getDefaultPriceMap(double bidNum) {
        if (bidController == null) {
            return null;
        }
        return bidController.getDefaultPriceMap(bidNum);
    }

    public HashMap<String, String> getWinPriceMap() {
        if (bidController == null) {
            return null;
        }
        return bidController.getWinPriceMap();
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * The first controller for a config gets null from the manager, then creates, registers and
     * marks itself with isFirstLoad true. A later controller that the manager maps to the same
     * entry gets that instance back with isFirstLoad false. The listener is set on both paths, so
     * the reusing controller also receives callbacks.
     */
    public void initBid(Context activity, AdListener2 adListener2) {
        BidController thisBidController = BidControllerManager.getInstance().getBidController(config);
        if (thisBidController == null) {
            isFirstLoad = true;
            bidController = new BidController(activity);
            bidController.setBidAdListener(adListener2);
            bidController.setAdType(AdType);
            BidControllerManager.getInstance().putBidController(config, bidController);
        } else {
            bidController = thisBidController;
            bidController.setBidAdListener(adListener2);
            isFirstLoad = false;
        }
        log("initBid isFirstLoad: " + isFirstLoad);

    }

    public boolean isBidCachedAd() {
        if (bidController == null) {
            return false;
        }
        return bidController.isCachedAd();
    }

    /**
     * Unlike the other checks, this one defaults to true when there is no BidController, so an
     * uninitialised controller reads as not ready.
     */
    public boolean isBidNotReady() {
        if (bidController == null) {
            return true;
        }
        return bidController.isNotReady();
    }

    public boolean isBidOpen() {
        if (bidController == null) {
            return false;
        }
        return bidController.isBidOpen();
    }

    public boolean isBidShow() {
        if (bidController == null) {
            return false;
        }
        return bidController.isBidShow();
    }

    public boolean isBidWonFailed() {
        if (bidController == null) {
            return false;
        }
        return bidController.isBidWonFailed();
    }

    /**
     * Forwards the bid amount, the index and whether showing is allowed, and returns false when
     * there is no BidController.
     */
    public boolean isBiddingWon(double bidNum, int idx, boolean isCanShow) {
        if (bidController == null) {
            return false;
        }
        return bidController.isBidWon(bidNum, idx, isCanShow);
    }

    public boolean isSuccessBid() {
        if (bidController == null) {
            return false;
        }
        return bidController.isSuccessBid();
    }

    public void loadBid() {
        if (bidController == null) {
            return;
        }
        bidController.loadBid();
    }

    public void notifyBeforeWinner() {
        if (bidController == null) {
            return;
        }
        bidController.notifyBeforeWinner();
    }

    /**
     * Runs from the bid show callback and resets the selected waterfall adapter's bid show count;
     * without a selected adapter it does nothing.
     */
    public void onBidAdStarted() {
        if (mSelectShowAdapter != null) {
            mSelectShowAdapter.resetBidShowNumCount();
        }
    }

    /**
     * The creator pushes config on its first call only. For example, if the creator calls this
     * twice, config is pushed once; a controller that reused an existing BidController never
     * pushes it.
     */
    public void setBidConifig() {
        if (bidController == null) {
            return;
        }
        log("setBidConifig isFirstLoad: " + isFirstLoad + " hasSetConfig " + hasSetConfig);
        if (isFirstLoad && !hasSetConfig) {
            bidController.setBidConifig(config);
            hasSetConfig = true;
        }
    }

    public void setLoadOutTime(Long loadOutTime) {
        if (bidController == null) {
            return;
        }
        bidController.setLoadOutTime(loadOutTime);
    }

    public void setRequestBid() {
        if (bidController == null) {
            return;
        }
        bidController.startGitBid();
    }

    public void setRootView(ViewGroup frameLayout) {
        if (bidController == null) {
            return;
        }
        bidController.setRootView(frameLayout);
    }

    public void setSelectAdapter(AdapterBase adapter) {
        log("setSelectAdapter dauAdapter : " + adapter);
        this.mSelectShowAdapter = adapter;
    }

    public void showBid() {
        if (bidController == null) {
            return;
        }
        bidController.showBid();
    }

    /**
     * Empty hooks that subclasses may override; InterstitialController overrides close.
     */
    public void onAdStarted(AdapterBase dAUAdapter) {
    }

    public void close() {
    }
}
