// Stand-in for the IronSource SDK (not the real SDK): only the members this project calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyBannerListener;

/** A plain view the caller adds to its container. */
public class ISDemandOnlyBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private ISDemandOnlyBannerListener listener;

    ISDemandOnlyBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) { this.listener = listener; }

    void answerLoad(String instanceId) {
        if (listener == null) return;
        if (IronSource.failNextLoads) {
            listener.onBannerAdLoadFailed(instanceId, IronSourceError.noFill());
            return;
        }
        listener.onBannerAdLoaded(instanceId);
        listener.onBannerAdShown(instanceId);
    }
}
