// Stand-in for the HyBid SDK's rewarded ad (not the real SDK): only the members this project calls.
package net.pubnative.lite.sdk.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.pubnative.lite.sdk.HyBid;

public class HyBidRewardedAd {
    public interface Listener {
        void onRewardedLoaded();
        void onRewardedLoadFailed(Throwable error);
        void onRewardedOpened();
        void onReward();
        void onRewardedClosed();
        void onRewardedClick();
    }

    private final String zoneId;
    private final Listener listener;
    private boolean ready;
    private Integer bidPoints;

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load() {
        final boolean fail = HyBid.failNextLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (fail) {
                listener.onRewardedLoadFailed(new Exception("HyBid stand-in: no fill for zone " + zoneId));
                return;
            }
            ready = true;
            bidPoints = HyBid.bidPoints;
            listener.onRewardedLoaded();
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
            listener.onRewardedOpened();
            listener.onReward();
            listener.onRewardedClosed();
        });
    }

    public Integer getBidPoints() {
        return bidPoints;
    }
}
