// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.mediation.nativeAds;

import android.graphics.drawable.Drawable;
import android.view.View;

public class MaxNativeAd {
    private final String title;
    private final String body;
    private final String callToAction;
    private final MaxNativeAdImage mainImage;
    private final float mediaContentAspectRatio;
    private View mediaView;
    private View optionsView;

    public MaxNativeAd(String title, String body, String callToAction, MaxNativeAdImage mainImage, float mediaContentAspectRatio) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.mainImage = mainImage;
        this.mediaContentAspectRatio = mediaContentAspectRatio;
    }

    public String getTitle() { return title; }
    public String getBody() { return body; }
    public String getCallToAction() { return callToAction; }
    public MaxNativeAdImage getMainImage() { return mainImage; }
    public float getMediaContentAspectRatio() { return mediaContentAspectRatio; }
    public View getMediaView() { return mediaView; }
    public View getOptionsView() { return optionsView; }

    public static class MaxNativeAdImage {
        private final Drawable drawable;

        public MaxNativeAdImage(Drawable drawable) { this.drawable = drawable; }

        public Drawable getDrawable() { return drawable; }
    }
}
