// Stand-in for the Five (LINE Ads) SDK public API (not the real SDK): only the members this project calls.
package com.elvovia.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdViewEventListener viewEventListener;
    private FiveAdState state = FiveAdState.NOT_LOADED;

    public FiveAdCustomLayout(Context context, String slotId, int width) {
        super(context);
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
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (fail) {
                state = FiveAdState.ERROR;
                if (loadListener != null) loadListener.onFiveAdLoadError(this, FiveAdErrorCode.NO_FILL);
                return;
            }
            state = FiveAdState.LOADED;
            if (loadListener != null) loadListener.onFiveAdLoad(this);
            main.post(() -> {
                if (viewEventListener != null) viewEventListener.onFiveAdImpression(this);
            });
        });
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
