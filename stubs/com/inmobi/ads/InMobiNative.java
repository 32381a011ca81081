// Stand-in for the InMobi SDK (not the real SDK): only the members this project calls.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

public class InMobiNative {
    private final long placementId;
    private final NativeAdEventListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        InMobiSdk.post(() -> {
            if (destroyed || listener == null) return;
            if (InMobiSdk.failNextLoads) {
                loaded = false;
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                return;
            }
            loaded = true;
            AdMetaInfo info = new AdMetaInfo(InMobiSdk.bidFor(placementId), "stand-in");
            listener.onAdFetchSuccessful(this, info);
            listener.onAdLoadSucceeded(this, info);
        });
    }

    public String getAdTitle() { return loaded ? "Stand-in title" : null; }
    public String getAdDescription() { return loaded ? "Stand-in description" : null; }
    public String getAdCtaText() { return loaded ? "Install" : null; }
    public String getAdIconUrl() { return loaded ? "" : null; }

    /** Returns a plain view for the ad; the impression is reported on the main looper. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!loaded) return null;
        View view = new FrameLayout(context);
        InMobiSdk.post(() -> { if (!destroyed && listener != null) listener.onAdImpression(this); });
        return view;
    }

    public void pause() {}
    public void resume() {}
    public void destroy() { destroyed = true; }
}
