package com.facebook.biddingkit.gen;

public enum VungleAdFormat {
    BANNER,
    INTERSTITIAL,
    SPLASH,
    REWARDED_VIDEO
}
