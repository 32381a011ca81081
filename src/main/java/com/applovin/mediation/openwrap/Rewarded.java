package com.applovin.mediation.openwrap;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.google.ads.MaxReportManager;
import com.ads.utils.DebugPanel;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

public class Rewarded extends POBRewardedAd.POBRewardedAdListener {

    public final POBRewardedAd rewardedAd;
    public String currency = "";
    public int amount = 0;
    public MaxRewardedAdapterListener listener;

    private String videoZoneId;

    public Rewarded(@NonNull POBRewardedAd rewardedAd, @Nullable Bundle serverParameters, @NonNull MaxRewardedAdapterListener listener, String videoZoneId) {
        this.listener = listener;
        this.rewardedAd = rewardedAd;
        this.rewardedAd.setListener(this);
        if (serverParameters != null) {
            currency = serverParameters.getString("currency", "");
            amount = serverParameters.getInt("amount", 0);
        }
        this.videoZoneId = videoZoneId;

        log("Rewarded ad initialized");
    }

    public final void log(@NonNull String message) {
        DebugPanel.LogDByDebug("pubmatic Rewarded " + message);
    }

    @Override
    public void onAdClicked(@NonNull POBRewardedAd rewardedAd) {
        log("Rewarded ad clicked");
        listener.onRewardedAdClicked();
        MaxReportManager.getInstance().reportClickAd(videoZoneId);
    }

    @Override
    public void onAdClosed(@NonNull POBRewardedAd rewardedAd) {
        log("Rewarded ad closed");
        listener.onRewardedAdHidden();
    }

    @Override
    public void onAdFailedToLoad(@NonNull POBRewardedAd rewardedAd, @NonNull POBError error) {
        log("Rewarded ad failed to load with error: " + error.toString());
        MaxAdapterError maxAdapterError = OpenwrapAdapterError.toMaxAdapterError(error);
        listener.onRewardedAdLoadFailed(maxAdapterError);
        MaxReportManager.getInstance().reportRequestAdError(videoZoneId, error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onAdFailedToShow(@NonNull POBRewardedAd rewardedAd, @NonNull POBError error) {
        log("Rewarded ad failed to show with error: " + error.toString());
        MaxAdapterError maxAdapterError = OpenwrapAdapterError.toMaxAdapterError(error);
        listener.onRewardedAdDisplayFailed(maxAdapterError);
        MaxReportManager.getInstance().reportShowAdAdError(videoZoneId, error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onAdOpened(@NonNull POBRewardedAd rewardedAd) {
        log("Rewarded ad opened");
        listener.onRewardedAdDisplayed();
        listener.onRewardedAdVideoStarted();
        MaxReportManager.getInstance().reportShowAd(videoZoneId);
    }

    @Override
    public void onAdReceived(@NonNull POBRewardedAd rewardedAd) {
        log("Rewarded ad received");
        listener.onRewardedAdLoaded();
        MaxReportManager.getInstance().reportRequestAdScucess(videoZoneId);
    }

    @Override
    public void onReceiveReward(@NonNull POBRewardedAd rewardedAd, @NonNull final POBReward reward) {
        log("Rewarded ad receive reward - " + reward.toString());
        listener.onRewardedAdVideoCompleted();
        if (!reward.getCurrencyType().equals("") && reward.getAmount() != 0) {
            currency = reward.getCurrencyType();
            amount = reward.getAmount();
        }
        listener.onUserRewarded(new MaxReward() {
            @Override
            public int getAmount() {
                return Rewarded.this.amount;
            }

            @Override
            public String getLabel() {
                return Rewarded.this.currency;
            }
        });
        MaxReportManager.getInstance().reportVideoCompleted(videoZoneId);
    }
}
