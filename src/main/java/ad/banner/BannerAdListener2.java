/*
 * Turns AdMob banner events into the adapter's state, its reports and the game's SimpleAdCallback.
 * A failed load clears the loaded flag, reports the failure and posts a BannerReloadTask that
 * retries after 15 seconds, and that task restarts the request timer kept in
 * adapter.bannerStartTime. A successful load marks the banner loaded, shows it if the game already
 * asked for it, records which mediation adapter served it, reports success and reopens the click
 * guard. Clicks and overlay opens share mHasBannerClick, so each loaded ad reports at most one
 * click.
 */
package ad.banner;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ads.utils.DebugPanel;
import com.ads.utils.ErrorMsgManager;

import ad.config.model.BannerConfig;
import ads.listener.SimpleAdCallback;

class BannerAdListener2 extends AdListener {

    /**
     * The adapter whose banner fields this listener reads and writes; BannerReloadTask reaches the
     * adapter through this field too.
     */
    final DAUAdsManagerAdmob adapter;
    final BannerConfig config;
    final SimpleAdCallback callback;
    /**
     * Kept so BannerReloadTask can build its retry request with the same context.
     */
    final Context context;

    BannerAdListener2(DAUAdsManagerAdmob adapter, BannerConfig bannerConfig, SimpleAdCallback adCallback, Context context) {
        this.adapter = adapter;
        this.config = bannerConfig;
        this.callback = adCallback;
        this.context = context;
    }

    @Override
    public void onAdClicked() {
        DebugPanel.LogDByDebug("Admob Banner onAdClicked mHasBannerClick : " + adapter.mHasBannerClick);
        // onAdClicked and onAdOpened can both fire for one tap, so this shared flag lets only the
        // first of them report; onAdLoaded clears it for the next ad.
        if (!adapter.mHasBannerClick) {
            adapter.mHasBannerClick = true;
            // A click report goes out only when the ad was served by the adapter named
            // ADMOB_ADAPTER_NAME, but the game callback fires whatever the source.
            if (TextUtils.equals(adapter.mBannerLoadName, DAUAdsManagerAdmob.ADMOB_ADAPTER_NAME)) {
                adapter.reportClickAd(config);
            }
            callback.onClickAd();
        }
    }

    @Override
    public void onAdClosed() {
        // Code to be executed when the user is about to return
        // to the app after tapping on an ad.
        DebugPanel.LogDByDebug("Admob Banner Closed");
        callback.onCloseAd();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
        // Code to be executed when an ad request fails.
        adapter.mBannerLoaded = false;
        DebugPanel.LogDByDebug("Admob Banner FailedToLoad = " + errorCode.getCode());

        // Retries in 15 * 1000 = 15000 ms on the adapter's handler, and each new failure schedules
        // another retry.
        adapter.mHandler.postDelayed(new BannerReloadTask(this), 15 * 1000);
        // Unlike onAdLoaded, the failure path reports the request without checking which adapter
        // served it.
        adapter.reportRequestAd(config);
        adapter.reportRotaRequestAd(config);
        // Both failure reports pass bannerStartTime, which BannerReloadTask sets when it sends a
        // retry and onAdLoaded sets after a success.
        adapter.reportRotaRequestAdFail(config, adapter.bannerStartTime);
        adapter.reportRequestAdError(config, errorCode.getCode(), errorCode.getMessage(),adapter.bannerStartTime);
        callback.onReceiveAdFailed("Admob Banner FailedToLoad = " + errorCode.getCode());

        ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(errorCode.getCode(), errorCode.getMessage()));

    }

    @Override
    public void onAdImpression() {
        // Code to be executed when an impression is recorded
        // for an ad.
        DebugPanel.LogDByDebug("Admob Banner onAdImpression");
    }

    @Override
    public void onAdLoaded() {
        DebugPanel.LogDByDebug("Admob Banner Loaded");
        adapter.mBannerLoaded = true;
        // If the game called for the banner before it arrived, it is shown now at the stored
        // position.
        if (adapter.mGameShowBanner) {
            DebugPanel.LogDByDebug("admob loaded显示Banner");
            adapter.showBanner(DAUAdsManagerAdmob.mAdPos);
        }
        // Reset first so that a missing ResponseInfo leaves no name from an earlier load.
        adapter.mBannerLoadName = "";
        if (adapter.mBanner.getResponseInfo() != null) {
            adapter.mBannerLoadName = adapter.mBanner.getResponseInfo().getMediationAdapterClassName();
        }
        DebugPanel.LogDByDebug("Admob Banner Loaded name : " + adapter.mBannerLoadName);
        if (TextUtils.equals(adapter.mBannerLoadName, DAUAdsManagerAdmob.ADMOB_ADAPTER_NAME)) {
            adapter.reportRequestAd(config);
            adapter.reportRequestAdScucess(config,adapter.bannerStartTime);
            adapter.reportShowAd(config);
        }
        adapter.reportRotaRequestAd(config);
        callback.onReceiveAdSuccess();
        adapter.reportRotaRequestAdSuccess(config,adapter.bannerStartTime);
        // Set only after the success reports have used the old value, so it now marks the start of
        // the next timing interval.
        adapter.bannerStartTime = System.currentTimeMillis();

        // Reopens the click guard so the new ad can report one click.
        adapter.mHasBannerClick = false;
        callback.onShowAd();

        ErrorMsgManager.getInstance().reportAdSuccess();

    }

    @Override
    public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
        DebugPanel.LogDByDebug("Admob Banner onAdOpened  mHasBannerClick : " + adapter.mHasBannerClick);
        if (!adapter.mHasBannerClick) {
            adapter.mHasBannerClick = true;
            if (TextUtils.equals(adapter.mBannerLoadName, DAUAdsManagerAdmob.ADMOB_ADAPTER_NAME)) {
                adapter.reportClickAd(config);
            }
            callback.onClickAd();
        }
    }
}
