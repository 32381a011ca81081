package com.facebook.biddingkit.bidbean;

import java.util.List;

/** The creative of a server bid: rich media (1) or an image (2), with its trackers. */
public class BidMediaBean {
    private int mediaType;
    private String mediaContent;
    private int w;
    private int h;
    private String imgUrl;
    private String ctaUrl;
    private String[] clicktrackers = new String[0];
    private String[] impressiontrackers = new String[0];

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    public String[] getClicktrackers() {
        return clicktrackers;
    }

    public void setClicktrackers(List<String> clicktrackers) {
        this.clicktrackers = clicktrackers.toArray(new String[0]);
    }

    public String[] getImpressiontrackers() {
        return impressiontrackers;
    }

    public void setImpressiontrackers(List<String> impressiontrackers) {
        this.impressiontrackers = impressiontrackers.toArray(new String[0]);
    }
}
