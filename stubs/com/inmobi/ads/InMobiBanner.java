// Stand-in for the InMobi SDK (not the real SDK): only the members this project calls.
package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

/** A plain view the caller adds to its container; loads answer on the main looper. */
public class InMobiBanner extends RelativeLayout {
    public enum AnimationType { ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA, ROTATE_VERTICAL_AXIS }

    private final long placementId;
    private BannerAdEventListener listener;
    private AdMetaInfo fetched;
    private boolean destroyed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) { this.listener = listener; }
    public void setEnableAutoRefresh(boolean enable) {}
    public void setAnimationType(AnimationType type) {}
    public void pause() {}
    public void resume() {}
    public void destroy() { destroyed = true; }

    public void load() {
        InMobiSdk.post(() -> {
            if (destroyed || listener == null) return;
            if (InMobiSdk.failNextLoads) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                return;
            }
            AdMetaInfo info = new AdMetaInfo(InMobiSdk.bidFor(placementId), "stand-in");
            listener.onAdFetchSuccessful(this, info);
            listener.onAdLoadSucceeded(this, info);
        });
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                InMobiSdk.post(() -> {
                    if (destroyed || listener == null) return;
                    if (InMobiSdk.failNextLoads) {
                        fetched = null;
                        listener.onAdFetchFailed(InMobiBanner.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                        return;
                    }
                    fetched = new AdMetaInfo(InMobiSdk.bidFor(placementId), "stand-in");
                    listener.onAdFetchSuccessful(InMobiBanner.this, fetched);
                });
            }

            @Override
            public void load() {
                InMobiSdk.post(() -> {
                    if (destroyed || listener == null) return;
                    if (fetched == null) {
                        listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                        return;
                    }
                    listener.onAdLoadSucceeded(InMobiBanner.this, fetched);
                });
            }
        };
    }
}
