// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.base;

/** One ad the SDK serves: the stand-in's ads are plain text ads (title and text), or video ads without a file. */
public class AdData {
    private final String title;
    private final String text;
    private final int width;
    private final int height;
    private final boolean isVideoAd;
    private String adType;

    public AdData(String title, String text, int width, int height, boolean isVideoAd) {
        this.title = title;
        this.text = text;
        this.width = width;
        this.height = height;
        this.isVideoAd = isVideoAd;
        this.adType = isVideoAd ? "video" : "txt";
    }

    /** true when the ad comes from the maker's own server (then no SDK logo is shown) */
    public boolean getDbtApiResponse() {
        return true;
    }

    public boolean getIsVideoAd() {
        return isVideoAd;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return null;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }
}
