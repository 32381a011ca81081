// Stand-in for the InMobi SDK (not the real SDK): only the members this project calls.
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import java.util.Map;

/**
 * Carries both the current (two-argument) callbacks and the older one-argument ones the project still
 * overrides; the stand-in calls the current ones, whose defaults forward to the older ones.
 */
public abstract class InterstitialAdEventListener {
    public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info) { onAdReceived(ad); }
    public void onAdFetchFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {}
    public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) { onAdLoadSucceeded(ad); }
    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {}
    public void onAdWillDisplay(InMobiInterstitial ad) {}
    public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) { onAdDisplayed(ad); }
    public void onAdDisplayFailed(InMobiInterstitial ad) {}
    public void onAdDismissed(InMobiInterstitial ad) {}
    public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {}
    public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {}
    public void onUserLeftApplication(InMobiInterstitial ad) {}

    // older one-argument API
    public void onAdReceived(InMobiInterstitial ad) {}
    public void onAdLoadSucceeded(InMobiInterstitial ad) {}
    public void onAdDisplayed(InMobiInterstitial ad) {}
}
