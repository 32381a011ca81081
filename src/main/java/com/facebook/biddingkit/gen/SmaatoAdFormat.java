package com.facebook.biddingkit.gen;

public enum SmaatoAdFormat {
    BANNER(320, 50),
    INTERSTITIAL(320, 480),
    REWARDED_VIDEO(320, 480);

    private final int width;
    private final int height;

    SmaatoAdFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth(boolean landscape) {
        return landscape && this != BANNER ? height : width;
    }

    public int getHeight(boolean landscape) {
        return landscape && this != BANNER ? width : height;
    }
}
