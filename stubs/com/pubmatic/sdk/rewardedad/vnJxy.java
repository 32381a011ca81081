// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls (readable and obfuscated names both appear in the project).
package com.pubmatic.sdk.rewardedad;

import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.openwrap.core.jdzkE;

/** Obfuscated name of POBRewardedAd (see POBRewardedAd for the readable one). */
public class vnJxy {
    /** Obfuscated name of the rewarded-ad listener. */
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

        public void onReceiveReward(vnJxy ad, jdzkE reward) {
        }
    }

    private final String adUnitId;
    private msvey listener;
    private boolean ready;

    vnJxy(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Obfuscated setListener(). */
    public void DGYe(msvey listener) {
        this.listener = listener;
    }

    public void loadAd() {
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

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!wasReady) {
                listener.onAdFailedToShow(this, new POBError(2002, "Ad is not ready"));
                return;
            }
            listener.onAdOpened(this);
            listener.onReceiveReward(this, new POBReward("coins", 1));
            listener.onAdClosed(this);
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
