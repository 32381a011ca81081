// Stand-in for the Bigo Ads SDK (not the real SDK): only the members this project calls.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private AdInteractionListener listener;
    private boolean shown;
    private boolean destroyed;

    InterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (shown || destroyed) {
            if (listener != null) listener.onAdError(new AdError(1002, "Bigo stand-in: ad already shown"));
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdOpened();
            listener.onAdImpression();
            listener.onAdClosed();
        });
    }

    @Override
    public boolean isExpired() {
        return shown || destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
