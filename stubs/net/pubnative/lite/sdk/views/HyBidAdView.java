// Stand-in for the HyBid SDK's banner view (not the real SDK): only the members this project calls.
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import net.pubnative.lite.sdk.HyBid;

public class HyBidAdView extends FrameLayout {
    public interface Listener {
        void onAdLoaded();
        void onAdLoadFailed(Throwable error);
        void onAdImpression();
        void onAdClick();
    }

    private Listener listener;
    private boolean autoShowOnLoad = true;
    private boolean loaded;
    private boolean destroyed;
    private Integer bidPoints;

    public HyBidAdView(Context context) {
        super(context);
    }

    public void setAutoShowOnLoad(boolean autoShowOnLoad) {
        this.autoShowOnLoad = autoShowOnLoad;
    }

    public void load(String zoneId, Listener listener) {
        this.listener = listener;
        final boolean fail = HyBid.failNextLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || this.listener == null) return;
            if (fail) {
                this.listener.onAdLoadFailed(new Exception("HyBid stand-in: no fill for zone " + zoneId));
                return;
            }
            loaded = true;
            bidPoints = HyBid.bidPoints;
            this.listener.onAdLoaded();
            if (autoShowOnLoad) show();
        });
    }

    public void show() {
        if (!loaded || destroyed) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onAdImpression();
        });
    }

    public Integer getBidPoints() {
        return bidPoints;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
