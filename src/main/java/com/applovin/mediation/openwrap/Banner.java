package com.applovin.mediation.openwrap;

import androidx.annotation.NonNull;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.google.ads.MaxReportManager;
import com.ads.utils.DebugPanel;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

public class Banner extends POBBannerView.POBBannerViewListener {
    @NonNull
    public MaxAdViewAdapterListener listener;

    @NonNull
    public POBBannerView bannerView;

    private String bannerZoneId;

    public Banner(@NonNull POBBannerView bannerView, @NonNull MaxAdViewAdapterListener listener, String bannerZoneId) {
        this.listener = listener;
        this.bannerView = bannerView;
        this.bannerView.setListener(this);
        this.bannerZoneId = bannerZoneId;

        log("Banner ad initialized");
    }

    public final void log(@NonNull String message) {
        DebugPanel.LogDByDebug("pubmatic banner " + message);
    }

    @Override
    public void onAdClicked(@NonNull POBBannerView bannerView) {
        log("Banner ad clicked");
        listener.onAdViewAdClicked();
        MaxReportManager.getInstance().reportClickAd(bannerZoneId);
    }

    @Override
    public void onAdClosed(@NonNull POBBannerView bannerView) {
        log("Banner ad closed");
        listener.onAdViewAdCollapsed();
    }

    @Override
    public void onAdFailed(@NonNull POBBannerView bannerView, @NonNull POBError error) {
        log("Banner ad failed to load with error: " + error.toString());
        MaxAdapterError maxAdapterError = OpenwrapAdapterError.toMaxAdapterError(error);
        listener.onAdViewAdLoadFailed(maxAdapterError);
        MaxReportManager.getInstance().reportRequestAdError(bannerZoneId, error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onAdOpened(@NonNull POBBannerView bannerView) {
        log("Banner ad opened");
        listener.onAdViewAdExpanded();
    }

    @Override
    public void onAdReceived(@NonNull POBBannerView bannerView) {
        log("Banner ad received");
        listener.onAdViewAdLoaded(bannerView);
        listener.onAdViewAdDisplayed();
        MaxReportManager.getInstance().reportRequestAdScucess(bannerZoneId);
        MaxReportManager.getInstance().reportShowAd(bannerZoneId);
    }
}
