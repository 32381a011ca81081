// Stand-in for the Bigo Ads SDK (not the real SDK): only the members this project calls.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.BigoAdSdk;

public class BannerAdLoader {
    private final AdLoadListener<BannerAd> listener;

    private BannerAdLoader(AdLoadListener<BannerAd> listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        final boolean fail = BigoAdSdk.failNextLoads;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener == null) return;
            if (fail) {
                listener.onError(new AdError(1001, "Bigo stand-in: no fill for slot " + request.slotId));
                return;
            }
            if (BigoAdSdk.stubContext() == null) {
                listener.onError(new AdError(1000, "Bigo stand-in: SDK not initialized"));
                return;
            }
            BannerAd ad = new BannerAd(BigoAdSdk.stubContext());
            listener.onAdLoaded(ad);
            main.post(ad::onShownInView);
        });
    }

    public static class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
