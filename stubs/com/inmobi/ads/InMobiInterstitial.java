// Stand-in for the InMobi SDK (not the real SDK): only the members this project calls.
package com.inmobi.ads;

import android.content.Context;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import java.util.HashMap;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo fetched;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public boolean isReady() { return ready; }

    public void load() {
        InMobiSdk.post(() -> {
            if (InMobiSdk.failNextLoads) {
                ready = false;
                if (listener != null) listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                return;
            }
            fetched = new AdMetaInfo(InMobiSdk.bidFor(placementId), "stand-in");
            ready = true;
            if (listener != null) listener.onAdFetchSuccessful(this, fetched);
            if (listener != null) listener.onAdLoadSucceeded(this, fetched);
        });
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                InMobiSdk.post(() -> {
                    if (InMobiSdk.failNextLoads) {
                        fetched = null;
                        if (listener != null) listener.onAdFetchFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                        return;
                    }
                    fetched = new AdMetaInfo(InMobiSdk.bidFor(placementId), "stand-in");
                    if (listener != null) listener.onAdFetchSuccessful(InMobiInterstitial.this, fetched);
                });
            }

            @Override
            public void load() {
                InMobiSdk.post(() -> {
                    if (fetched == null) {
                        if (listener != null) listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                        return;
                    }
                    ready = true;
                    if (listener != null) listener.onAdLoadSucceeded(InMobiInterstitial.this, fetched);
                });
            }
        };
    }

    /** Shows the ad: will-display, displayed, rewards unlocked, dismissed. */
    public void show() {
        InMobiSdk.post(() -> {
            if (!ready) {
                if (listener != null) listener.onAdDisplayFailed(this);
                return;
            }
            ready = false;
            if (listener == null) return;
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this, fetched);
            listener.onRewardsUnlocked(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
    }
}
