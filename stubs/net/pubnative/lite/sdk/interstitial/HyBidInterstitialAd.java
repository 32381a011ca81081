// Stand-in for the HyBid SDK's interstitial (not the real SDK): only the members this project calls.
package net.pubnative.lite.sdk.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.pubnative.lite.sdk.HyBid;

public class HyBidInterstitialAd {
    public interface Listener {
        void onInterstitialLoaded();
        void onInterstitialLoadFailed(Throwable error);
        void onInterstitialImpression();
        void onInterstitialDismissed();
        void onInterstitialClick();
    }

    private final String zoneId;
    private Listener listener;
    private boolean ready;
    private Integer bidPoints;

    public HyBidInterstitialAd(Context context, String zoneId, Listener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load() {
        final boolean fail = HyBid.failNextLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (fail) {
                listener.onInterstitialLoadFailed(new Exception("HyBid stand-in: no fill for zone " + zoneId));
                return;
            }
            ready = true;
            bidPoints = HyBid.bidPoints;
            listener.onInterstitialLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onInterstitialImpression();
            listener.onInterstitialDismissed();
        });
    }

    public Integer getBidPoints() {
        return bidPoints;
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
