package com.facebook.biddingkit.gen;

public enum TapjoyAdFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
