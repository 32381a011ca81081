// Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members this project calls.
package com.google.android.gms.ads;

public class MediaContent {
    private final boolean hasVideoContent;

    public MediaContent(boolean hasVideoContent) { this.hasVideoContent = hasVideoContent; }

    public boolean hasVideoContent() { return hasVideoContent; }
}
