// Stand-in for the Five (LINE Ads) SDK public API (not the real SDK): only the members this project calls.
package com.elvovia.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class FiveAdInterstitial implements FiveAdInterface {
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdViewEventListener viewEventListener;
    private FiveAdState state = FiveAdState.NOT_LOADED;

    public FiveAdInterstitial(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setViewEventListener(FiveAdViewEventListener listener) {
        this.viewEventListener = listener;
    }

    public void loadAdAsync() {
        final boolean fail = FiveAd.failNextLoads;
        state = FiveAdState.LOADING;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                state = FiveAdState.ERROR;
                if (loadListener != null) loadListener.onFiveAdLoadError(this, FiveAdErrorCode.NO_FILL);
                return;
            }
            state = FiveAdState.LOADED;
            if (loadListener != null) loadListener.onFiveAdLoad(this);
        });
    }

    public boolean show() {
        final boolean ready = state == FiveAdState.LOADED;
        if (ready) state = FiveAdState.SHOWING;
        new Handler(Looper.getMainLooper()).post(() -> {
            FiveAdViewEventListener l = viewEventListener;
            if (l == null) return;
            if (!ready) {
                l.onFiveAdViewError(this, FiveAdErrorCode.INVALID_STATE);
                return;
            }
            l.onFiveAdStart(this);
            l.onFiveAdImpression(this);
            l.onFiveAdViewThrough(this);
            state = FiveAdState.CLOSED;
            l.onFiveAdClose(this);
        });
        return ready;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public FiveAdState getState() {
        return state;
    }
}
