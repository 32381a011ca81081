// Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members this project calls.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.MediaContent;
import java.util.Collections;
import java.util.List;

/** A filled stand-in native ad: text assets, one image, no video. */
public class NativeAd {
    private final Image image = new Image();
    private final MediaContent mediaContent = new MediaContent(false);

    public String getHeadline() { return "Stand-in headline"; }
    public String getBody() { return "Stand-in body"; }
    public String getCallToAction() { return "Install"; }
    public Image getIcon() { return image; }
    public List<Image> getImages() { return Collections.singletonList(image); }
    public MediaContent getMediaContent() { return mediaContent; }
    public void destroy() {}

    public static class Image {
        private final Drawable drawable = new ColorDrawable(Color.GRAY);

        public Drawable getDrawable() { return drawable; }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
