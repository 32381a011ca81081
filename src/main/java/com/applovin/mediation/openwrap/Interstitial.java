package com.applovin.mediation.openwrap;

import androidx.annotation.NonNull;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.google.ads.MaxReportManager;
import com.ads.utils.DebugPanel;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;

public class Interstitial extends POBInterstitial.POBInterstitialListener {

    @NonNull
    public MaxInterstitialAdapterListener listener;

    @NonNull
    public POBInterstitial interstitial;

    private String interZoneId;

    public Interstitial(@NonNull POBInterstitial interstitial, @NonNull MaxInterstitialAdapterListener listener, String interZoneId) {
        this.listener = listener;
        this.interstitial = interstitial;
        this.interstitial.setListener(this);
        this.interZoneId = interZoneId;
    }

    public final void log(@NonNull String message) {
        DebugPanel.LogDByDebug("pubmatic Interstitial " + message);
    }

    @Override
    public void onAdClicked(@NonNull POBInterstitial interstitial) {
        log("Interstitial ad clicked");
        listener.onInterstitialAdClicked();
        MaxReportManager.getInstance().reportClickAd(interZoneId);
    }

    @Override
    public void onAdClosed(@NonNull POBInterstitial interstitial) {
        log("Interstitial ad closed");
        listener.onInterstitialAdHidden();
    }

    @Override
    public void onAdFailedToLoad(@NonNull POBInterstitial interstitial, @NonNull POBError error) {
        log("Interstitial ad failed to load with error: " + error.toString());
        MaxAdapterError maxAdapterError = OpenwrapAdapterError.toMaxAdapterError(error);
        listener.onInterstitialAdLoadFailed(maxAdapterError);
        MaxReportManager.getInstance().reportRequestAdError(interZoneId, error.getErrorCode(), maxAdapterError.getErrorMessage());
    }

    @Override
    public void onAdFailedToShow(@NonNull POBInterstitial interstitial, @NonNull POBError error) {
        log("Interstitial ad failed to show with error: " + error.toString());
        MaxAdapterError maxAdapterError = OpenwrapAdapterError.toMaxAdapterError(error);
        listener.onInterstitialAdDisplayFailed(maxAdapterError);
        MaxReportManager.getInstance().reportShowAdAdError(interZoneId, error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onAdOpened(@NonNull POBInterstitial interstitial) {
        log("Interstitial ad opened");
        listener.onInterstitialAdDisplayed();
        MaxReportManager.getInstance().reportShowAd(interZoneId);
    }

    @Override
    public void onAdReceived(@NonNull POBInterstitial interstitial) {
        log("Interstitial ad received");
        listener.onInterstitialAdLoaded();
        MaxReportManager.getInstance().reportRequestAdScucess(interZoneId);
    }
}
