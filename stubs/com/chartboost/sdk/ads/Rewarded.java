// Stand-in for the Chartboost SDK (not the real SDK): only the members this project calls.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

public class Rewarded {
    private final String location;
    private final RewardedCallback callback;
    private boolean cached;

    public Rewarded(String location, RewardedCallback callback, Mediation mediation) {
        this.location = location;
        this.callback = callback;
    }

    public boolean isCached() { return cached; }

    public void cache() {
        Chartboost.post(() -> {
            if (Chartboost.failNextLoads) {
                cached = false;
                if (callback != null) callback.onAdLoaded(new CacheEvent(location), new CacheError(CacheError.Code.NO_AD_FOUND, new Exception("No ad found")));
                return;
            }
            cached = true;
            if (callback != null) callback.onAdLoaded(new CacheEvent(location), null);
        });
    }

    public void show() {
        Chartboost.post(() -> {
            if (callback == null) return;
            ShowEvent event = new ShowEvent(location);
            callback.onAdRequestedToShow(event);
            if (!cached) {
                callback.onAdShown(event, new ShowError(ShowError.Code.AD_NOT_READY, new Exception("Ad not ready")));
                return;
            }
            cached = false;
            callback.onAdShown(event, null);
            callback.onImpressionRecorded(new ImpressionEvent(location));
            callback.onRewardEarned(new RewardEvent(location, 1));
            callback.onAdDismiss(new DismissEvent(location));
        });
    }
}
