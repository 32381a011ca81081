// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls (readable and obfuscated names both appear in the project).
package com.pubmatic.sdk.openwrap.msvey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBError;

/** Obfuscated name of POBInterstitial. */
public class vnJxy {
    /** Obfuscated name of the interstitial listener. */
    public static abstract class msvey {
        public void onAdReceived(vnJxy ad) {
        }

        public void onAdFailedToLoad(vnJxy ad, com.pubmatic.sdk.common.vnJxy error) {
        }

        public void onAdFailedToShow(vnJxy ad, com.pubmatic.sdk.common.vnJxy error) {
        }

        public void onAdOpened(vnJxy ad) {
        }

        public void onAdClosed(vnJxy ad) {
        }

        public void onAdClicked(vnJxy ad) {
        }

        public void onAdExpired(vnJxy ad) {
        }

        public void onAppLeaving(vnJxy ad) {
        }
    }

    private final String adUnitId;
    private msvey listener;
    private boolean ready;

    public vnJxy(Context context, String pubId, int profileId, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Obfuscated setListener(). */
    public void Br(msvey listener) {
        this.listener = listener;
    }

    /** Obfuscated loadAd(). */
    public void vqQgV() {
        final boolean fail = OpenWrapSDK.failNextLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (fail) {
                listener.onAdFailedToLoad(this, new POBError(1002, "No ads available for " + adUnitId));
                return;
            }
            ready = true;
            listener.onAdReceived(this);
        });
    }

    /** Obfuscated isReady(). */
    public boolean ByZh() {
        return ready;
    }

    /** Obfuscated show(). */
    public void NZ() {
        final boolean wasReady = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!wasReady) {
                listener.onAdFailedToShow(this, new POBError(2002, "Ad is not ready"));
                return;
            }
            listener.onAdOpened(this);
            listener.onAdClosed(this);
        });
    }

    /** Obfuscated destroy(). */
    public void GIH() {
        ready = false;
        listener = null;
    }
}
