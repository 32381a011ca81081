/*
 * Handles AdMob events for the collapsible banner, following the standard banner listener but with
 * its own state: mCollaspBannerLoaded, mCollaspBannerLoadName, mHasCollaspBannerClick and
 * collaspBannerStartTime. A failure clears the loaded flag, reports it and posts a
 * CollaspBannerReloadTask 15 seconds later. A load records the serving adapter and reports
 * success. Show reporting and the click guard reset happen on impression rather than on load, and
 * an opened overlay only logs, so clicks are counted from onAdClicked alone.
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

class CollaspBannerAdListener extends AdListener {

    final DAUAdsManagerAdmob adapter;
    final BannerConfig config;
    final SimpleAdCallback callback;
    final Context context;

    CollaspBannerAdListener(DAUAdsManagerAdmob adapter, BannerConfig bannerConfig, SimpleAdCallback adCallback, Context context) {
        this.adapter = adapter;
        this.config = bannerConfig;
        this.callback = adCallback;
        this.context = context;
    }

    @Override
    public void onAdClicked() {
        DebugPanel.LogDByDebug("Admob CollaspBanner onAdClicked mHasCollaspBannerClick : " + adapter.mHasCollaspBannerClick);
        // The guard lets one click per impression reach the reports and the callback;
        // onAdImpression clears it.
        if (!adapter.mHasCollaspBannerClick) {
            adapter.mHasCollaspBannerClick = true;
            // Only ads served by ADMOB_ADAPTER_NAME produce a click report.
            if (TextUtils.equals(adapter.mCollaspBannerLoadName, DAUAdsManagerAdmob.ADMOB_ADAPTER_NAME)) {
                adapter.reportClickAd(config);
            }
            callback.onClickAd();
        }
    }

    @Override
    public void onAdClosed() {
        // Code to be executed when the user is about to return
        // to the app after tapping on an ad.
        DebugPanel.LogDByDebug("Admob CollaspBanner Closed");
        callback.onCloseAd();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
        // Code to be executed when an ad request fails.
        adapter.mCollaspBannerLoaded = false;
        DebugPanel.LogDByDebug("Admob CollaspBanner FailedToLoad = " + errorCode.getCode());

        // Retries after 15000 ms, on the same handler the standard banner uses for its retries.
        adapter.mHandler.postDelayed(new CollaspBannerReloadTask(this), 15 * 1000);
        adapter.reportRequestAd(config);
        adapter.reportRotaRequestAd(config);
        adapter.reportRotaRequestAdFail(config, adapter.collaspBannerStartTime);
        // Durations use collaspBannerStartTime, which the reload task sets when it sends a
        // request.
        adapter.reportRequestAdError(config, errorCode.getCode(), errorCode.getMessage(), adapter.collaspBannerStartTime);
        callback.onReceiveAdFailed("Admob CollaspBanner FailedToLoad = " + errorCode.getCode());

        ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(errorCode.getCode(), errorCode.getMessage()));
    }

    @Override
    public void onAdImpression() {
        // Code to be executed when an impression is recorded
        // for an ad.
        DebugPanel.LogDByDebug("Admob CollaspBanner onAdImpression");
        // The show is reported here, on a recorded impression, and only for ads from
        // ADMOB_ADAPTER_NAME.
        if (TextUtils.equals(adapter.mCollaspBannerLoadName, DAUAdsManagerAdmob.ADMOB_ADAPTER_NAME)) {
            adapter.reportShowAd(config);
        }
        // Each impression reopens the click guard for the ad now on screen.
        adapter.mHasCollaspBannerClick = false;
        callback.onShowAd();
    }

    @Override
    public void onAdLoaded() {
        DebugPanel.LogDByDebug("Admob CollaspBanner Loaded");
        adapter.mCollaspBannerLoaded = true;
        // When the game already wants banners, showBanner is called with the stored position as
        // soon as this ad arrives.
        if (adapter.mGameShowBanner) {
            DebugPanel.LogDByDebug("admob loaded显示CollaspBanner");
            adapter.showBanner(DAUAdsManagerAdmob.mAdPos);
        }
        // Cleared first so that a load without ResponseInfo keeps no name from before.
        adapter.mCollaspBannerLoadName = "";
        if (adapter.mCollaspBanner.getResponseInfo() != null) {
            adapter.mCollaspBannerLoadName = adapter.mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
        }
        DebugPanel.LogDByDebug("Admob CollaspBanner Loaded name : " + adapter.mCollaspBannerLoadName);

        if (TextUtils.equals(adapter.mCollaspBannerLoadName, DAUAdsManagerAdmob.ADMOB_ADAPTER_NAME)) {
            adapter.reportRequestAd(config);
            adapter.reportRequestAdScucess(config, adapter.collaspBannerStartTime);
        }
        adapter.reportRotaRequestAd(config);
        callback.onReceiveAdSuccess();
        // Unlike the standard banner listener, this one does not reset collaspBannerStartTime
        // after success; CollaspBannerReloadTask sets it.
        adapter.reportRotaRequestAdSuccess(config, adapter.collaspBannerStartTime);

        ErrorMsgManager.getInstance().reportAdSuccess();
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
        DebugPanel.LogDByDebug("Admob CollaspBanner onAdOpened");
    }
}
