// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls (readable and obfuscated names both appear in the project).
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.vnJxy;

public class POBBannerView extends FrameLayout {
    /** Obfuscated name of the banner listener. */
    public static abstract class msvey {
        public void onAdReceived(POBBannerView view) {
        }

        public void onAdFailed(POBBannerView view, vnJxy error) {
        }

        public void onAdClicked(POBBannerView view) {
        }

        public void onAdOpened(POBBannerView view) {
        }

        public void onAdClosed(POBBannerView view) {
        }

        public void onAppLeaving(POBBannerView view) {
        }
    }

    /** Readable name of the banner listener: its onAdFailed takes a POBError. */
    public static abstract class POBBannerViewListener extends msvey {
        public void onAdFailed(POBBannerView view, POBError error) {
        }

        @Override
        public void onAdFailed(POBBannerView view, vnJxy error) {
            onAdFailed(view, toPOBError(error));
        }

        private static POBError toPOBError(com.pubmatic.sdk.common.vnJxy error) {
            return error instanceof POBError ? (POBError) error : new POBError(error.vnJxy(), error.GtyQM());
        }
    }

    private String adUnitId;
    private msvey listener;
    private boolean destroyed;

    public POBBannerView(Context context) {
        super(context);
    }

    /** Obfuscated init(pubId, profileId, adUnitId, sizes). */
    public void KlxT(String pubId, int profileId, String adUnitId, POBAdSize... sizes) {
        this.adUnitId = adUnitId;
    }

    public void setListener(msvey listener) {
        this.listener = listener;
    }

    /** Obfuscated loadAd(). */
    public void Kspy() {
        final boolean fail = OpenWrapSDK.failNextLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (fail) {
                listener.onAdFailed(this, new POBError(1002, "No ads available for " + adUnitId));
                return;
            }
            listener.onAdReceived(this);
        });
    }

    /** Obfuscated destroy(). */
    public void TJD() {
        destroyed = true;
        listener = null;
    }
}
